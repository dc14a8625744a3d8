/*
 * Stand-in for the aggregator SDK's base class of a channel adapter (sign-in and billing service).
 * The aggregator calls the adapter's do* and lifecycle methods; the adapter reports through the
 * target listener. The aggregator's server token check is played here in memory: a user id with a
 * token answers code 15 for that user through loadData2, anything else answers code 16.
 */
package com.obmebex.sdkall.frame;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obmebex.sdkall.entity.Args;
import com.obmebex.sdkall.entity.ChargeResult;
import com.obmebex.sdkall.entity.QYPayInfo;
import com.obmebex.sdkall.entity.RoleInfos;
import com.obmebex.sdkall.entity.UserInfos;
import com.obmebex.sdkall.listener.OnThirdSdkListener;
import com.obmebex.sdkall.response.LoginResponse;
import com.obmebex.sdkall.response.Response;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AllMainRequest {
    protected Context mCtx;
    private OnThirdSdkListener targetsdkListener;

    public AllMainRequest(Context context) {
        this.mCtx = context;
    }

    public OnThirdSdkListener getTargetsdkListener() {
        return targetsdkListener;
    }

    public void setTargetsdkListener(OnThirdSdkListener listener) {
        this.targetsdkListener = listener;
    }

    public void hideDialog() {
    }

    public void checkTokenByServer(Args args) {
        String userId = null;
        String token = null;
        try {
            JSONObject json = new JSONObject(args.args);
            userId = json.optString("userId");
            token = json.optString("token");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(token)) {
            loadData2(1, new LoginResponse(15, "验证成功", new UserInfos(userId)));
        } else {
            loadData2(1, new LoginResponse(16, "token验证失败", new UserInfos(userId)));
        }
    }

    public void sdkRoleInfo(RoleInfos roleInfos) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public abstract void doThridInit(OnThirdSdkListener listener);

    public abstract void doThirdLogin(OnThirdSdkListener listener);

    public abstract void doThridLogout(OnThirdSdkListener listener);

    public abstract void doThirdPay(QYPayInfo payInfo, ChargeResult chargeResult, OnThirdSdkListener listener);

    public abstract void doThridExit(OnThirdSdkListener listener);

    public abstract void loadEmptyData2(int what, Response response);

    public abstract void loadData2(int what, Response response);

    public abstract void onResume(Activity context);

    public abstract void onPause(Activity context);

    public abstract void sdkDestroy();

    public abstract void onReStart(Activity context);

    public abstract void onStart(Activity context);

    public abstract void onStop(Activity context);

    public abstract void onActivityResult(Activity context, int requestCode, int resultCode, Intent data);

    public abstract void onNewIntent(Activity context, Intent intent);

    public abstract void sdkSwitchUser();

    public abstract void saveChargeData(Boolean pay);

    public abstract boolean isexitbyExitView();

    public abstract void showFlaot(Activity context);

    public abstract void hideFlaot(Activity context);

    public abstract void setcurrentmCtx(Activity context);

    public abstract String getSDKVersionName();

    public abstract String getTargetPlatgormId();
}
