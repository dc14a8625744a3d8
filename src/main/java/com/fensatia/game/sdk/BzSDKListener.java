/*
 * Callbacks the SDK reports through: real-name info, a coded result with its message, and an auth
 * token.
 */
package com.fensatia.game.sdk;

import com.fensatia.game.sdk.verify.BzRealNameInfo;
import com.fensatia.game.sdk.verify.BzToken;

public interface BzSDKListener {
    void onRealNameResult( BzRealNameInfo info);
    void onResult(int code, String msg);

    void onAuthResult(BzToken token);
}
