/*
 * Sends the game's account actions to the BzUser plugin from BzPluginFactory. Every method, init
 * included, asks the factory for the plugin again and stores the answer in userPlugin, so none of
 * the forwarding methods depends on init having run first. The only state is that field, and each
 * call overwrites it. init forwards nothing; it only logs whether a plugin was found.
 */
package com.fensatia.game.sdk.plugin;

import android.util.Log;

import com.fensatia.game.sdk.BzPluginFactory;
import com.fensatia.game.sdk.api.BzUser;
import com.fensatia.game.sdk.api.BzUserExtraData;

/**
 * Singleton for the account calls of channels other than the SDK's own. Each method looks up the
 * BzUser plugin and forwards to it, and does nothing when no plugin is registered.
 */
public class FensatiaUser {

    private static FensatiaUser instance;
    /**
     * The plugin from the most recent lookup by any method, or null when the factory returned
     * none.
     */
    private BzUser userPlugin;

    /**
     * Creates the single instance lazily on the first call and returns the same one afterwards.
     */
    public static FensatiaUser getInstance() {
        if (instance == null) {
            instance = new FensatiaUser();
        }
        return instance;
    }

    /**
     * The only method that logs when no plugin is found; the forwarding methods return silently in
     * that case.
     */
    public void init() {
        userPlugin = (BzUser) BzPluginFactory.getInstance().initPlugin(BzUser.PLUGIN_TYPE);
        if (userPlugin != null) {
            Log.e("fensatia", "渠道用户插件初始化");
        } else {
            Log.e("fensatia", "渠道用户插件初始化失败");
        }
    }

    public void login() {
        // Looks the plugin up again instead of reading the field, so a null left by an earlier
        // lookup is not reused here.
        userPlugin = (BzUser) BzPluginFactory.getInstance().initPlugin(BzUser.PLUGIN_TYPE);
        if (userPlugin != null) {
            Log.e("fensatia", "渠道login");
            userPlugin.login();
        }
    }

    public void logout() {
        userPlugin = (BzUser) BzPluginFactory.getInstance().initPlugin(BzUser.PLUGIN_TYPE);
        if (userPlugin != null) {
            Log.e("fensatia", "渠道logout");
            userPlugin.logout();
        }
    }

    public void exit() {
        userPlugin = (BzUser) BzPluginFactory.getInstance().initPlugin(BzUser.PLUGIN_TYPE);
        if (userPlugin != null) {
            Log.e("fensatia", "渠道exit");
            userPlugin.exit();
        }
    }

    public void queryAntiAddiction() {
        userPlugin = (BzUser) BzPluginFactory.getInstance().initPlugin(BzUser.PLUGIN_TYPE);
        if (userPlugin != null) {
            Log.e("fensatia", "渠道queryAntiAddiction");
            userPlugin.queryAntiAddiction();
        }
    }

    public void realNameRegister() {
        userPlugin = (BzUser) BzPluginFactory.getInstance().initPlugin(BzUser.PLUGIN_TYPE);
        if (userPlugin != null) {
            Log.e("fensatia", "渠道realNameRegister");
            userPlugin.realNameRegister();
        }
    }

    public void bind() {
        userPlugin = (BzUser) BzPluginFactory.getInstance().initPlugin(BzUser.PLUGIN_TYPE);
        if (userPlugin != null) {
            Log.e("fensatia", "渠道bind");
            userPlugin.bind();
        }
    }

    /**
     * extraData goes to the plugin unchanged; this method does not read or check it.
     */
    public void submitExtraData(BzUserExtraData extraData) {
        userPlugin = (BzUser) BzPluginFactory.getInstance().initPlugin(BzUser.PLUGIN_TYPE);
        if (userPlugin != null) {
            Log.e("fensatia", "渠道submitExtraData");
            userPlugin.submitExtraData(extraData);
        }
    }
}
