/*
 * Static entry points that hand each call unchanged to the BzSDK singleton, so a plugin needs no
 * reference to it.
 */
package com.fensatia.game.sdk.api;

import com.fensatia.game.sdk.BzSDK;
import com.fensatia.game.sdk.verify.BzToken;
import com.fensatia.gamesdk.net.callback.BzHttpCallback;

/**
 * What a channel plugin calls back into the SDK with.
 */
public class BzInternalAPI {

    public static void onResult(int code, String msg) {
        BzSDK.getInstance().onResult(code, msg);
    }

    public static void onLoginResult(String data, BzHttpCallback<BzToken> callback) {
        BzSDK.getInstance().onLoginResult(data, callback);
    }

    /**
     * Maps to BzSDK.check; the callback is a raw type here, so its result type is unchecked.
     */
    public static void checkOrder(String orderId, BzHttpCallback callback) {
        BzSDK.getInstance().check(orderId, callback);
    }
}
