package com.fensatia.gamesdk.qianyou;

import com.fensatia.game.sdk.api.BzUser;
import com.fensatia.game.sdk.api.BzUserExtraData;

/**
 * Forwards the account calls unchanged to the single QianyouSDK instance and keeps no state of its
 * own. The channel has no anti-addiction query, real-name registration or bind, so those do
 * nothing.
 */
public class QianyouUser implements BzUser {

    @Override
    public void login() {
        QianyouSDK.getInstance().login();
    }

    @Override
    public void logout() {
        QianyouSDK.getInstance().logout();
    }

    @Override
    public void exit() {
        QianyouSDK.getInstance().exit();
    }

    @Override
    public void queryAntiAddiction() {
    }

    @Override
    public void realNameRegister() {
    }

    @Override
    public void bind() {
    }

    @Override
    public void submitExtraData(BzUserExtraData extraData) {
        QianyouSDK.getInstance().submitExtraData(extraData);
    }

    /**
     * Reports no method as supported, whatever name is passed.
     */
    @Override
    public boolean isSupportMethod(String methodName) {
        return false;
    }
}
