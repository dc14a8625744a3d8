package com.fensatia.game.sdk.api;

import com.fensatia.game.sdk.verify.BzRealNameInfo;
import com.fensatia.game.sdk.verify.BzToken;

/**
 * The game's listener, given to BzAPI.initSDK. Every result the SDK reports reaches it through
 * BzConnectSDK's SDK listener.
 */
public interface BzInitListener {
    void onInitResult(int code);

    void onLoginResult(int code, BzToken token);

    void onLogoutResult(int code);

    void onRegister(int code);

    void onBind(int code, String msg);

    void onPayResult(int code);

    void onExitSDK(int code);

    void onRealNameResult(BzRealNameInfo info);
}
