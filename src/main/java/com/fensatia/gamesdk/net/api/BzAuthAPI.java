package com.fensatia.gamesdk.net.api;

import com.fensatia.game.sdk.BzSDK;
import com.fensatia.gamesdk.net.BaseHasMap;
import com.fensatia.gamesdk.net.BzHttpUtil;
import com.fensatia.gamesdk.net.bean.AuthBean;
import com.fensatia.gamesdk.net.callback.BzHttpCallback;
import com.fensatia.gamesdk.net.utils.JsonUtil;

import java.util.HashMap;

/**
 * Play-time reports (anti-addiction).
 */
public class BzAuthAPI {

    /**
     * Reports a session of uid from start_time to end_time (Unix seconds; end_time 0 opens the
     * session). The reply tells whether the user is verified and how much play time is left.
     */
    public static void authAdult(int loginType, String uid, long start_time, long end_time, final BzHttpCallback callback) {
        HashMap<String, String> params = BaseHasMap.getBaseParams(BzSDK.getInstance().getContext());
        params.put("login_type", loginType + "");
        params.put("uid", uid);
        params.put("start_time", start_time + "");
        params.put("end_time", end_time + "");
        BzHttpUtil.getInstance().post("auth/online", JsonUtil.mapToJson(params), new BzHttpCallback<AuthBean>() {
            @Override
            public void onSuccess(AuthBean bean) {
                callback.onSuccess(bean);
            }

            @Override
            public void onFailed(String msg) {
                callback.onFailed(msg);
            }
        });
    }
}
