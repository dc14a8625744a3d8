package com.fensatia.game.sdk.net;

import com.fensatia.game.sdk.BzSDK;
import com.fensatia.game.sdk.verify.BzTokenBean;
import com.fensatia.gamesdk.net.BaseHasMap;
import com.fensatia.gamesdk.net.BzHttpUtil;
import com.fensatia.gamesdk.net.callback.BzHttpCallback;
import com.fensatia.gamesdk.net.utils.JsonUtil;

import java.util.HashMap;

/**
 * The SDK's auth request: a login's payload (ext) is exchanged for the SDK user's token.
 */
public class BzProxyImplApi {

    public static void auth(String ext, BzHttpCallback<BzTokenBean> callback) {
        HashMap<String, String> authParams = BaseHasMap.getBaseParams(BzSDK.getInstance().getContext());
        authParams.put("ext", ext);
        BzHttpUtil.getInstance().post("auth/bzgame", JsonUtil.mapToJson(authParams), callback);
    }
}
