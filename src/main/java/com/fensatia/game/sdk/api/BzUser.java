package com.fensatia.game.sdk.api;

/**
 * The channel's user plugin. FensatiaUser forwards the account calls of channels other than the
 * SDK's own to the plugin registered under PLUGIN_TYPE.
 */
public interface BzUser extends BzPlugin {
    int PLUGIN_TYPE = 1;

    void login();

    void logout();

    void exit();

    void queryAntiAddiction();

    void realNameRegister();

    void bind();

    void submitExtraData(BzUserExtraData extraData);
}
