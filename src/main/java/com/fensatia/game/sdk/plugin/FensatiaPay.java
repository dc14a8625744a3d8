package com.fensatia.game.sdk.plugin;

import android.util.Log;

import com.fensatia.game.sdk.BzPluginFactory;
import com.fensatia.game.sdk.api.BzPay;
import com.fensatia.game.sdk.api.BzPayParams;

/**
 * Singleton for the pay calls of channels other than the SDK's own. It looks up the BzPay plugin
 * and forwards to it, and does nothing when no plugin is registered.
 */
public class FensatiaPay {

    private static FensatiaPay instance;
    private BzPay payPlugin;

    public static FensatiaPay getInstance() {
        if (instance == null) {
            instance = new FensatiaPay();
        }
        return instance;
    }

    public void init() {
        payPlugin = (BzPay) BzPluginFactory.getInstance().initPlugin(BzPay.PLUGIN_TYPE);
        if (payPlugin != null) {
            Log.e("fensatia", "渠道支付插件初始化");
        } else {
            Log.e("fensatia", "渠道支付插件初始化失败");
        }
    }

    public void pay(BzPayParams payParams) {
        payPlugin = (BzPay) BzPluginFactory.getInstance().initPlugin(BzPay.PLUGIN_TYPE);
        if (payPlugin != null) {
            Log.e("fensatia", "渠道pay");
            payPlugin.pay(payParams);
        }
    }
}
