/*
 * Stand-in for the channel SDK's entry point (sign-in and billing service). It logs each call it
 * receives under the tag "XGApi" and answers at once through the registered listeners: init
 * succeeds; login answers for the user that the meta-data "xg_login_user" names (default
 * "xg_user_1001") with a session token; pay takes no money and ends its pay flow, so whether the
 * order is paid is the game server's answer (unpaid); logout, exit and role submit succeed.
 */
package com.mch.baselibrary;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.mch.baselibrary.entity.GamePropsInfo;
import com.mch.baselibrary.entity.RealNameInfo;
import com.mch.baselibrary.entity.RolesInfo;
import com.mch.baselibrary.entity.SdkInitResult;
import com.mch.baselibrary.entity.SdkLoginResult;
import com.mch.baselibrary.entity.SdkPayResult;
import com.mch.baselibrary.event.ISdkExitListener;
import com.mch.baselibrary.event.ISdkInitListener;
import com.mch.baselibrary.event.ISdkLoginListener;
import com.mch.baselibrary.event.ISdkLogoutListener;
import com.mch.baselibrary.event.ISdkPayListener;
import com.mch.baselibrary.event.ISdkRealNameListener;
import com.mch.baselibrary.event.ISdkRoleListener;

public class XGApi {
    private static final String TAG = "XGApi";
    private static XGApi instance;

    private ISdkInitListener initListener;
    private ISdkLoginListener loginListener;
    private ISdkPayListener payListener;
    private ISdkLogoutListener logoutListener;
    private ISdkExitListener exitListener;
    private ISdkRoleListener roleListener;

    public static XGApi getInstance() {
        if (instance == null) {
            instance = new XGApi();
        }
        return instance;
    }

    public void setSdkInitListener(ISdkInitListener listener) {
        this.initListener = listener;
    }

    public void setSdkLoginListener(ISdkLoginListener listener) {
        this.loginListener = listener;
    }

    public void setSdkPayListener(ISdkPayListener listener) {
        this.payListener = listener;
    }

    public void setSdkLogoutListener(ISdkLogoutListener listener) {
        this.logoutListener = listener;
    }

    public void setSdkExitListener(ISdkExitListener listener) {
        this.exitListener = listener;
    }

    public void setSdkRoleListener(ISdkRoleListener listener) {
        this.roleListener = listener;
    }

    public void init(Activity activity, boolean landscape) {
        Log.i(TAG, "init " + activity);
        if (initListener != null) {
            initListener.initResult(new SdkInitResult(0, "初始化成功"));
        }
    }

    public void login(Activity activity) {
        String userId = loginUser(activity);
        Log.i(TAG, "login " + userId);
        if (loginListener != null) {
            // The token is made here from the user id and the clock. The SDK's login would get one
            // issued by the channel's service instead.
            String token = "xg-" + userId + "-" + System.currentTimeMillis();
            loginListener.loginResult(new SdkLoginResult(0, "登录成功", userId, token, false, ""));
        }
    }

    public void logout(Activity activity) {
        Log.i(TAG, "logout");
        if (logoutListener != null) {
            logoutListener.logoutResult(0);
        }
    }

    public void pay(Activity activity, GamePropsInfo gamePropsInfo) {
        Log.i(TAG, "pay " + gamePropsInfo);
        if (payListener != null) {
            payListener.payResult(new SdkPayResult(0, "支付流程结束，未扣款"));
        }
    }

    public void exit(Activity activity) {
        Log.i(TAG, "exit");
        if (exitListener != null) {
            exitListener.exitResult(0);
        }
    }

    public void submitRoleInfo(Activity activity, RolesInfo rolesInfo) {
        Log.i(TAG, "submitRoleInfo " + rolesInfo);
        if (roleListener != null) {
            roleListener.submitResult(0);
        }
    }

    public void queryRealname(Activity activity, ISdkRealNameListener listener) {
        Log.i(TAG, "queryRealname");
        listener.submitResult(new RealNameInfo());
    }

    public void onStart(Activity activity) {
        Log.i(TAG, "onStart");
    }

    public void onResume(Activity activity) {
        Log.i(TAG, "onResume");
    }

    public void onPause(Activity activity) {
        Log.i(TAG, "onPause");
    }

    public void onStop(Activity activity) {
        Log.i(TAG, "onStop");
    }

    public void onRestart(Activity activity) {
        Log.i(TAG, "onRestart");
    }

    public void onDestroy(Activity activity) {
        Log.i(TAG, "onDestroy");
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult " + requestCode);
    }

    public void handleIntent(Activity activity, Intent intent) {
        Log.i(TAG, "handleIntent " + intent);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                           int[] grantResults) {
        Log.i(TAG, "onRequestPermissionsResult " + requestCode);
    }

    /**
     * The user this stand-in signs in: meta-data "xg_login_user", else a sample user.
     */
    private String loginUser(Activity activity) {
        try {
            ApplicationInfo info = activity.getPackageManager().getApplicationInfo(
                    activity.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get("xg_login_user") != null) {
                return String.valueOf(info.metaData.get("xg_login_user"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "xg_user_1001";
    }
}
