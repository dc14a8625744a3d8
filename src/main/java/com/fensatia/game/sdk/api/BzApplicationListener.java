package com.fensatia.game.sdk.api;

import android.content.Context;
import android.content.res.Configuration;

/**
 * An application proxy named in the meta-data FENSATIA_APPLICATION_PROXY_NAME or
 * BZ_Game_Application. BzSDK creates it by its no-argument constructor and calls it from the
 * Application's callbacks.
 */
public interface BzApplicationListener {
    void onBzProxyAttachBaseContext(Context base);

    void onBzProxyCreate();

    void onBzProxyConfigurationChanged(Configuration newConfig);
}
