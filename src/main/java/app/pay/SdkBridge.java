/*
 * Bridges SDK callbacks to the game's BzInitListener. The singleton builds one BzSDKListener. Its
 * onResult maps result codes to listener calls: 1 and 2 for init, 5 for login failure, 8 for
 * logout, 39 for register, 43 for bind, 10 and 11 for pay, and 36 and 37 for exit; other codes are
 * ignored. init sends the init request and the one-time activation request, and isDefaultChannel
 * picks which branch the task classes take.
 */
package app.pay;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.sdk.core.NoticeCallback;
import app.sdk.core.SdkManager;

import app.util.Logger;

import com.fensatia.game.sdk.BzSDKListener;
import com.fensatia.game.sdk.api.BzInitListener;
import com.fensatia.game.sdk.api.BzUserExtraData;
import com.fensatia.game.sdk.verify.BzRealNameInfo;
import com.fensatia.game.sdk.verify.BzToken;
import com.fensatia.gamesdk.base.BzBaseInfo;
import com.fensatia.gamesdk.net.api.BzInitAPI;
import com.fensatia.gamesdk.net.api.BzLoginAPI;

/**
 * Sdk 管理类
 */
public class SdkBridge {
    public String tag;
    public static SdkBridge instance;
    /**
     * Set through setInitDone by OaidCallback; InitRetryTask calls init only while it is false.
     */
    public boolean initDone;
    /**
     * Every callback below dereferences it without a null check, so it must be assigned before any
     * SDK result arrives.
     */
    public BzInitListener listener;
    public BzUserExtraData extraData;

    /**
     * Sends the init request on every call, but sends the activation request only while
     * "fensatia_active" in baizesdk.xml is false.
     */
    public static void init(SdkBridge manager, Activity activity) {
        BzInitAPI.initSDK(activity, new InitCallback(manager));
        if (!activity.getSharedPreferences("baizesdk.xml", Context.MODE_PRIVATE).getBoolean("fensatia_active", false)) {
            BzInitAPI.active(activity, new ActiveCallback(manager, activity));
        }
    }

    public SdkBridge() {
        tag = "nova";
        /*
      多渠道信息回调
     */
        sdkListener = new BzSDKListener() {
            /**
             * 登录结果
             * @param token token
             */
            @Override
            public void onAuthResult(BzToken token) {
                Log.d("nova", "suc: " + token.isSuc());
                Log.d("nova", "uid: " + token.getUid());

                // A successful login reports 4 and then requests the notice through a
                // NoticeCallback on SdkManager's singleton; a failed one reports 5 with the same
                // token.
                if (token.isSuc()) {
                    listener.onLoginResult(4, token);

                    SdkManager sdkManager = SdkManager.getInstance();
                    Log.d("nova", "showNoticeDialog");
                    BzLoginAPI.showNotice(new NoticeCallback(sdkManager));
                } else {
                    listener.onLoginResult(5, token);
                }
            }

            /**
             * 实名认证回调
             * @param info
             */
            @Override
            public void onRealNameResult(BzRealNameInfo info) {
                listener.onRealNameResult(info);
            }

            /**
             * 错误统一处理
             * @param code 错误码
             * @param msg 错误信息
             */
            @Override
            public void onResult(int code, String msg) {
                Logger.log(16, "nova", new Object[]{"BzSDKListener code -->" + code + ", msg-->" + msg});
                switch (code) {
                    case 1:
                        listener.onInitResult(1);
                        break;
                    case 2:
                        listener.onInitResult(2);
                        break;
                    case 5:
                        // Result 5 arrives without a token, so a new empty BzToken is passed in
                        // its place.
                        listener.onLoginResult(5, new BzToken());
                        break;
                    case 8:
                        listener.onLogoutResult(8);
                        break;
                    case 39:
                        listener.onRegister(39);
                        break;
                    case 43:
                        listener.onBind(43, msg);
                        break;
                    case 10:
                        listener.onPayResult(10);
                        break;
                    case 11:
                        listener.onPayResult(11);
                        break;
                    case 36:
                        listener.onExitSDK(36);
                        break;
                    case 37:
                        listener.onExitSDK(37);
                        break;

                    default:
                        break;
                }
            }

        };

    }

    public boolean isDefaultChannel() {
        Log.d("nova", "ChannelId:" + BzBaseInfo.gChannelId);
        // A null or empty channel id is replaced by an empty string, so the equals below cannot
        // throw; such an id is never the default channel.
        if (TextUtils.isEmpty(BzBaseInfo.gChannelId)) {
            Log.e("nova", "ChannelId is null");
            BzBaseInfo.gChannelId = "";
        }
        // For example, "10001" returns true, while "10002" or an empty id returns false.
        return BzBaseInfo.gChannelId.equals("10001");
    }

    /**
     * @return 单例
     */
    public static SdkBridge getInstance() {
        if (instance == null) {
            instance = new SdkBridge();
        }
        return instance;
    }

    /**
     * A static setter that takes its target explicitly and returns the value it stored.
     */
    public static boolean setInitDone(SdkBridge manager, boolean initDone) {
        manager.initDone = initDone;
        return initDone;
    }

    public BzSDKListener sdkListener;
}
