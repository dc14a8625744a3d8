package com.fensatia.game.sdk.api;

/**
 * The channel's pay plugin. FensatiaPay hands it the order that the SDK's server created.
 */
public interface BzPay extends BzPlugin {
    int PLUGIN_TYPE = 2;

    void pay(BzPayParams payParams);
}
