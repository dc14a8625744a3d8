package com.fensatia.gamesdk.connect;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.fensatia.game.sdk.BzSDK;
import com.fensatia.game.sdk.api.BzInitListener;
import com.fensatia.game.sdk.api.BzPayParams;
import com.fensatia.game.sdk.api.BzUserExtraData;
import com.fensatia.gamesdk.base.BzBaseInfo;

import app.pay.AntiAddictionTask;
import app.pay.BindTask;
import app.pay.ExitTask;
import app.pay.InitRetryTask;
import app.pay.LoginTask;
import app.pay.LogoutTask;
import app.pay.OaidCallback;
import app.pay.OpenUrlTask;
import app.pay.PayTask;
import app.pay.RealNameTask;
import app.pay.SdkBridge;
import app.pay.SubmitDataTask;
import app.sdk.core.SdkUtils;
import app.util.OaidListener;

/**
 * The connect layer BzAPI calls: SdkBridge with its actions. Each action runs its app.pay task on
 * the UI thread.
 */
public class BzConnectSDK extends SdkBridge {

    /**
     * The one SdkBridge instance of the process.
     */
    public static BzConnectSDK getInstance() {
        if (!(instance instanceof BzConnectSDK)) {
            instance = new BzConnectSDK();
        }
        return (BzConnectSDK) instance;
    }

    /**
     * Keeps the game's listener, registers this bridge's SDK listener, fills the process-wide
     * values from the manifest meta-data, initialises the channel plugins and then sends the init
     * request, whose result reaches the listener as onInitResult(1) or (2).
     */
    public void initSDK(Activity activity, Bundle extra, BzInitListener listener) {
        this.listener = listener;
        BzSDK.getInstance().setSDKListener(sdkListener);

        SdkUtils.appContext = activity.getApplicationContext();
        BzBaseInfo.gContext = activity.getApplicationContext();
        BzBaseInfo.gChannelId = String.valueOf(BzSDK.getInstance().getLogicChannel());
        BzBaseInfo.gId = SdkUtils.getMetaDataValue(activity, "bz_gid");
        BzBaseInfo.gSubId = SdkUtils.getMetaDataValue(activity, "bz_sub_gid");
        BzBaseInfo.gAdvCid = BzSDK.getInstance().getAdvID();
        BzBaseInfo.gPkgId = BzSDK.getInstance().getPkgID();
        Log.d(tag, "initSDK channel:" + BzBaseInfo.gChannelId + " gid:" + BzBaseInfo.gId + " sub_gid:" + BzBaseInfo.gSubId);

        BzSDK.getInstance().init(activity);

        // No OAID provider is present, so reading the OAID fails at once and starts init; the
        // retry task stays the fallback for an OAID answer that never comes.
        OaidListener oaidListener = new OaidCallback(this, activity);
        oaidListener.onOaidFailed();
        new Handler(Looper.getMainLooper()).postDelayed(new InitRetryTask(this, activity), 3000);
    }

    public void loginSDK(Activity activity) {
        activity.runOnUiThread(new LoginTask(this, activity));
    }

    public void logoutSDK(Activity activity) {
        activity.runOnUiThread(new LogoutTask(this, activity));
    }

    public void queryAntiAddiction(Activity activity) {
        activity.runOnUiThread(new AntiAddictionTask(this));
    }

    public void realNameRegister(Activity activity) {
        activity.runOnUiThread(new RealNameTask(this, activity));
    }

    public void exitSDK() {
        BzSDK.getInstance().runOnMainThread(new ExitTask(this));
    }

    public void submitExtraData(BzUserExtraData extraData) {
        this.extraData = extraData;
        BzSDK.getInstance().runOnMainThread(new SubmitDataTask(this, extraData));
    }

    public void pay(Activity activity, BzPayParams payParams) {
        activity.runOnUiThread(new PayTask(this, activity, payParams));
    }

    public void bind() {
        BzSDK.getInstance().runOnMainThread(new BindTask(this));
    }

    public void openUrl(String url) {
        BzSDK.getInstance().runOnMainThread(new OpenUrlTask(this, url));
    }

    public boolean isFensatia() {
        return isDefaultChannel();
    }
}
