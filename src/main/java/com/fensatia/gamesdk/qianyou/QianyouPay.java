package com.fensatia.gamesdk.qianyou;

import com.fensatia.game.sdk.api.BzPay;
import com.fensatia.game.sdk.api.BzPayParams;

/**
 * Forwards the pay call unchanged to the single QianyouSDK instance and keeps no state of its own.
 */
public class QianyouPay implements BzPay {

    @Override
    public void pay(BzPayParams payParams) {
        QianyouSDK.getInstance().pay(payParams);
    }

    /**
     * Reports no method as supported, whatever name is passed.
     */
    @Override
    public boolean isSupportMethod(String methodName) {
        return false;
    }
}
