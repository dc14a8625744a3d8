/*
 * Stand-in for the aggregator SDK's entry point (sign-in and billing service). init builds the
 * project's channel adapter QYRequest with the game's activity, and each call goes on to it. What
 * the adapter reports through its target listener is relayed to the game's SDKListener, code 0 for
 * success: a login carries the verified user with the aggregator's platform id, a timestamp and an
 * MD5 signature of the three; a pay order is the game's own order id. Calls before init do nothing.
 */
package com.obmebex.sdkall;

import android.app.Activity;
import android.content.Intent;

import com.obmebex.sdkall.entity.CallbackInfo;
import com.obmebex.sdkall.entity.ChargeResult;
import com.obmebex.sdkall.entity.QYPayInfo;
import com.obmebex.sdkall.entity.RoleInfos;
import com.obmebex.sdkall.entity.SdkInitInfo;
import com.obmebex.sdkall.frame.AllMainRequest;
import com.obmebex.sdkall.listener.OnThirdSdkListener;
import com.obmebex.sdkall.listener.SDKListener;
import com.obmebex.sdkall.sdk.request.QYRequest;
import com.obmebex.sdkall.utils.LogUtil;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class QYManager {
    private static QYManager instance;
    private AllMainRequest request;
    private SDKListener sdkListener;

    private OnThirdSdkListener targetListener = new OnThirdSdkListener() {
        @Override
        public void onInitSucces() {
            sdkListener.onInit(0);
        }

        @Override
        public void onInitFail(String message, int code) {
            sdkListener.onInit(code);
        }

        @Override
        public void onLoginSuccess(CallbackInfo callbackInfo) {
            callbackInfo.platformId = request.getTargetPlatgormId();
            callbackInfo.timestamp = String.valueOf(System.currentTimeMillis() / 1000);
            callbackInfo.sign = md5(callbackInfo.userId + callbackInfo.platformId + callbackInfo.timestamp);
            sdkListener.onLogin(callbackInfo, 0);
        }

        @Override
        public void onLoginFail(String message, int code) {
            sdkListener.onLogin(message, code);
        }

        @Override
        public void onPaySuccess(String orderId) {
            sdkListener.onPay(0);
        }

        @Override
        public void onPayFail(String message, int code) {
            sdkListener.onPay(code);
        }

        @Override
        public void onLogoutSuccess() {
            sdkListener.onLogout(0);
        }

        @Override
        public void onExitSuccess() {
            sdkListener.onExit(0);
        }
    };

    public static QYManager getInstace() {
        if (instance == null) {
            instance = new QYManager();
        }
        return instance;
    }

    public void init(SdkInitInfo sdkInitInfo, SDKListener listener) {
        LogUtil.log("QYManager init");
        this.sdkListener = listener;
        request = QYRequest.getInstance(sdkInitInfo.getmCtx());
        request.setTargetsdkListener(targetListener);
        request.doThridInit(targetListener);
    }

    public void login() {
        if (request != null) {
            request.doThirdLogin(targetListener);
        }
    }

    public void logout() {
        if (request != null) {
            request.doThridLogout(targetListener);
        }
    }

    public void sdkExit() {
        if (request != null) {
            request.doThridExit(targetListener);
        }
    }

    public void pay(QYPayInfo payInfo) {
        if (request != null) {
            ChargeResult chargeResult = new ChargeResult();
            chargeResult.orderId = payInfo.getCpOrderId();
            chargeResult.notifyUrl = payInfo.getNoticeUrl();
            request.doThirdPay(payInfo, chargeResult, targetListener);
        }
    }

    public void sdkRoleInfo(RoleInfos roleInfos) {
        if (request != null) {
            request.sdkRoleInfo(roleInfos);
        }
    }

    public void onStart(Activity activity) {
        if (request != null) {
            request.onStart(activity);
        }
    }

    public void onPause(Activity activity) {
        if (request != null) {
            request.onPause(activity);
        }
    }

    public void onResume(Activity activity) {
        if (request != null) {
            request.onResume(activity);
        }
    }

    public void onStop(Activity activity) {
        if (request != null) {
            request.onStop(activity);
        }
    }

    public void onReStart(Activity activity) {
        if (request != null) {
            request.onReStart(activity);
        }
    }

    public void sdkDestroy() {
        if (request != null) {
            request.sdkDestroy();
        }
    }

    public void onNewIntent(Activity activity, Intent intent) {
        if (request != null) {
            request.onNewIntent(activity, intent);
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (request != null) {
            request.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes());
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }
}
