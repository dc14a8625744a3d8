/*
 * Posts the base params from BaseHasMap.getBaseParams, as JSON, to sdk/init or sdk/active. The two
 * calls differ only in which bean the reply is read into: InitBean for init and BaseResponse for
 * active.
 */
package com.fensatia.gamesdk.net.api;

import android.app.Activity;

import com.fensatia.gamesdk.net.BaseHasMap;
import com.fensatia.gamesdk.net.BzHttpUtil;
import com.fensatia.gamesdk.net.bean.InitBean;
import com.fensatia.gamesdk.net.callback.BzHttpCallback;
import com.fensatia.gamesdk.net.utils.JsonUtil;

/**
 * Init and first-start activation. Each call hands its callback the parsed reply, also when the
 * callback is a raw BzHttpCallback.
 */
public class BzInitAPI {

    public static void initSDK(Activity activity, final BzHttpCallback callback) {
        // Success and failure both go to the caller's callback unchanged, and the bean carries the
        // InitData switches.
        BzHttpUtil.getInstance().post("sdk/init", JsonUtil.mapToJson(BaseHasMap.getBaseParams(activity)), new BzHttpCallback<InitBean>() {
            @Override
            public void onSuccess(InitBean bean) {
                callback.onSuccess(bean);
            }

            @Override
            public void onFailed(String msg) {
                callback.onFailed(msg);
            }
        });
    }

    public static void active(Activity activity, final BzHttpCallback callback) {
        // Reuses BzLoginAPI's package-private wrapper, so these two classes have to stay in one
        // package.
        BzHttpUtil.getInstance().post("sdk/active", JsonUtil.mapToJson(BaseHasMap.getBaseParams(activity)), BzLoginAPI.baseResponse(callback));
    }
}
