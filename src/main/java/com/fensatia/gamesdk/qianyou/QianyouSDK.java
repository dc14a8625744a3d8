/*
 * Bridges the game's BzInternalAPI to the QYManager platform SDK. init reads the sub gid and rate
 * meta-data, builds the pay notify URL and registers this object as the SDK listener; the
 * lifecycle calls are then passed straight to QYManager. login, pay, logout and exit start
 * platform flows whose results come back through the SDKListener callbacks, which turn them into
 * BzInternalAPI result codes. pay keeps the order ID in mOrder so that onPay can ask the server
 * about that order. The server's answer is posted to mHandler, which reports 10 for a completed
 * pay or 11 for a failed one.
 */
package com.fensatia.gamesdk.qianyou;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.fensatia.game.sdk.api.BzCoreAdapter;
import com.fensatia.game.sdk.api.BzInternalAPI;
import com.fensatia.game.sdk.api.BzPayParams;
import com.fensatia.game.sdk.api.BzUserExtraData;
import com.fensatia.game.sdk.verify.BzToken;
import com.fensatia.gamesdk.net.bean.CheckBean;
import com.fensatia.gamesdk.net.callback.BzHttpCallback;
import com.fensatia.gamesdk.utils.BzUtils;
import com.fensatia.gamesdk.utils.LogUtils;
import com.obmebex.sdkall.QYManager;
import com.obmebex.sdkall.entity.CallbackInfo;
import com.obmebex.sdkall.entity.QYPayInfo;
import com.obmebex.sdkall.entity.RoleInfos;
import com.obmebex.sdkall.entity.SdkInitInfo;
import com.obmebex.sdkall.listener.SDKListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description :千游SDK
 */
public class QianyouSDK extends BzCoreAdapter implements SDKListener {
    private static String TAG = "QianyouSDK";
    private static QianyouSDK mInstance;
    /**
     * Order ID of the latest pay call. onPay checks this order, so a second pay before the first
     * reports back replaces it.
     */
    private String mOrder;
    /**
     * Read from the bz_sub_gid meta-data in init and appended to the notify URL. It is 0 when the
     * entry is absent.
     */
    private int gid;
    private Activity mActivity;
    private String url = "";
    /**
     * Read from the rate meta-data in init and copied unchanged into each QYPayInfo. It is 0 when
     * the entry is absent.
     */
    private int rate;
    /**
     * Set at the end of init. onDestroy, onNewIntent and onActivityResult do nothing until then,
     * while onStart, onPause, onResume, onStop and onRestart call QYManager regardless.
     */
    private boolean isInit = false;

    /**
     * The no-argument Handler binds to the looper of the thread that created this singleton. Pay
     * results are therefore reported on that thread, whichever thread ran the checkOrder callback.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Log.i(TAG, "支付成功:" + mOrder);
                    BzInternalAPI.onResult(10, "支付完成");
                    break;
                case 2:
                    BzInternalAPI.onResult(11, "支付失败");
                    break;
            }
        }
    };

    private QianyouSDK() {
    }

    /**
     * Creates the singleton lazily under a class lock, so concurrent first calls share one
     * instance.
     */
    public static QianyouSDK getInstance() {
        synchronized (QianyouSDK.class) {
            if (mInstance == null) {
                mInstance = new QianyouSDK();
            }
            return mInstance;
        }
    }

    @Override
    public void onInit(int code) {
        // Only logs the result. BzInternalAPI is never told, and isInit is already true once init
        // has returned.
        if (code == 0) {
            LogUtils.d(TAG, "初始化成功");
        } else {
            LogUtils.d(TAG, "初始化失败" + code);
        }
    }


    @Override
    public void onLogin(Object object, int code) {
        // Only code 0 is forwarded for server login.
        if (code == 0) {
            // The platform object is cast to CallbackInfo, and its four fields are packed into
            // JSON for BzInternalAPI.onLoginResult. That call's callback reports 4 on success, or
            // 5 with the server message on failure.
            CallbackInfo callbackInfo = (CallbackInfo) object;
            String uid = callbackInfo.userId;    //渠道分配给用户的用户ID
            String pid = callbackInfo.platformId;    //SDK平台id
            String timestamp = callbackInfo.timestamp;
            String sign = callbackInfo.sign; //获取sign
            BzInternalAPI.onLoginResult(encodeLoginResult(uid, pid, timestamp, sign), new BzHttpCallback<BzToken>() {
                @Override
                public void onSuccess(BzToken bzToken) {
                    BzInternalAPI.onResult(4, "登录成功");
                }

                @Override
                public void onFailed(String message) {
                    BzInternalAPI.onResult(5, "登录失败" + message);
                }
            });
        } else {
            LogUtils.d(TAG, "\n" + object.toString());
            // Any non-zero platform code reports 5, with the code appended to the message; for
            // example, -1 gives a message ending in -1.
            BzInternalAPI.onResult(5, "登录失败" + code);
        }
    }


    @Override
    public void onLogout(int code) {
        // Only code 0 is reported, as code 8; every other code is dropped without any result.
        if (code == 0) {
            LogUtils.d(TAG, "\n注销成功");
            BzInternalAPI.onResult(8, "注销成功");
        }
    }


    @Override
    public void onExit(int code) {
        Log.e(TAG, "exitcode:" + code);
        // On code 0 the SDK is destroyed and the process killed, so nothing after this line runs.
        // Any other code leaves the game running.
        if (code == 0) {
            QYManager.getInstace().sdkDestroy();
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    @Override
    public void onPay(int code) {
        LogUtils.d(TAG, "支付流程onPay -->" + code);
        if (code == 0) {
            LogUtils.d(TAG, "\n支付流程完成");
            // The platform's code 0 alone does not count as paid; the server is asked for the
            // status of mOrder first.
            BzInternalAPI.checkOrder(mOrder, new BzHttpCallback<CheckBean>() {
                @Override
                public void onSuccess(CheckBean checkBean) {
                    LogUtils.d(TAG, "支付完成");
                    boolean success = false;
                    Log.i(TAG, "checkOrder onSuccess -->" + checkBean.getCode());
                    // Only a response code of 200 with a status of 2 or 3 counts as paid. For
                    // example, code 200 with status 1, or code 500, both post message 2.
                    if (checkBean.getCode() == 200) {
                        Log.i(TAG, "status :" + checkBean.getData().getStatus());
                        success = (checkBean.getData().getStatus() == 3 || checkBean.getData().getStatus() == 2);
                    }
                    if (success) {
                        mHandler.sendEmptyMessage(1);
                    } else {
                        Log.e(TAG, "支付失败:");
                        mHandler.sendEmptyMessage(2);
                    }
                }


                @Override
                public void onFailed(String message) {
                    LogUtils.d(TAG, "支付失败" + message);
                    mHandler.sendEmptyMessage(2);
                }
            });
        } else {
            // A non-zero code (failed or cancelled) reaches the caller as a failed pay.
            LogUtils.d(TAG, "\n支付失败或者退出支付页面");
            mHandler.sendEmptyMessage(2);
        }
    }

    @Override
    public void init(Activity context) {
        Log.d(TAG, "init");
        this.mActivity = context;
        // BzUtils returns 0 for a missing entry, so the notify URL would then end in /sub_gid/0.
        gid = BzUtils.getIntFromMetaData(context,"bz_sub_gid");
        rate = BzUtils.getIntFromMetaData(context,"rate");
        url = "https://srvapi.example/pay/qianyou_pay/notify/sub_gid/"+gid;
        SdkInitInfo sdkInitInfo = new SdkInitInfo();
        sdkInitInfo.setmCtx(context);
        // Registers this object as the listener, so the platform's init result arrives in onInit.
        QYManager.getInstace().init(sdkInitInfo, this);
        sdkInitInfo.setmCtx(context);
        // Set whatever code onInit later receives.
        isInit = true;
    }

    @Override
    public void onStart(Activity activity) {
        QYManager.getInstace().onStart(activity);
    }

    @Override
    public void onPause(Activity activity) {
        QYManager.getInstace().onPause(activity);
    }

    @Override
    public void onResume(Activity activity) {
        QYManager.getInstace().onResume(activity);
    }

    @Override
    public void onStop(Activity activity) {
        QYManager.getInstace().onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        if (isInit) {
            QYManager.getInstace().sdkDestroy();
        }
    }

    @Override
    public void onRestart(Activity activity) {
        QYManager.getInstace().onReStart(activity);
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (isInit) {
            QYManager.getInstace().onNewIntent(mActivity, intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (isInit) {
            QYManager.getInstace().onActivityResult(mActivity, requestCode, resultCode, data);
        }
    }

    public void login() {
        Log.d(TAG, "login()");
        QYManager.getInstace().login();
    }

    public void logout() {
        Log.d(TAG, "logout()");
        QYManager.getInstace().logout();
    }

    public void exit() {
        Log.d(TAG, "exit()");
        QYManager.getInstace().sdkExit();
    }

    public void pay(BzPayParams bzPayParams) {
        // Stored before the platform pay starts, so onPay has the order to check when it fires.
        mOrder = bzPayParams.getOrderID();
        QYPayInfo qyPayInfo = new QYPayInfo();
        qyPayInfo.setCpOrderId(bzPayParams.getOrderID());//CP订单号
        qyPayInfo.setRoleId(bzPayParams.getRoleId());//角色ID
        qyPayInfo.setRoleName(bzPayParams.getRoleName());//角色名称
        // The order ID also goes in as the callback string, alongside the CP order ID.
        qyPayInfo.setCallBackStr(bzPayParams.getOrderID());
        qyPayInfo.setProductId(bzPayParams.getProductId()); //商品ID
        // The cast drops any fraction; a price of 6.99 is sent as 6.
        qyPayInfo.setMoney((int) bzPayParams.getPrice());
        qyPayInfo.setPayType(1);
        qyPayInfo.setMoreCharge(0);
        qyPayInfo.setProductName(bzPayParams.getProductName()); //商品名称
        qyPayInfo.setGameGold(bzPayParams.getProductName());
        qyPayInfo.setExStr(bzPayParams.getExtension());
        qyPayInfo.setNoticeUrl(url);
        qyPayInfo.setRate(rate);
        Log.d(TAG, "pay -->" + qyPayInfo.toString());
        QYManager.getInstace().pay(qyPayInfo);
    }

    public void submitExtraData(BzUserExtraData bzUserExtraData) {
        //角色信息信息
        RoleInfos roleInfos = new RoleInfos();
        // The data type maps as create 0, login 1 and lvup 2. Any other value leaves setInfoType
        // uncalled, and a null data type throws a NullPointerException on equals.
        if (bzUserExtraData.getDataType().equals("create")) {
            roleInfos.setInfoType(0);
        } else if (bzUserExtraData.getDataType().equals("lvup")) {
            roleInfos.setInfoType(2);
        } else if (bzUserExtraData.getDataType().equals("login")) {
            roleInfos.setInfoType(1);
        }
        roleInfos.setRoleName(bzUserExtraData.getRoleName());
        roleInfos.setRoleId(bzUserExtraData.getRoleID());
        roleInfos.setRoleLevel(bzUserExtraData.getRoleLevel());
        // The server ID and level-up time are concatenated with an empty string so they are sent
        // as strings.
        roleInfos.setServerId(bzUserExtraData.getServerID() + "");
        roleInfos.setServerName(bzUserExtraData.getServerName());
        roleInfos.setCreateRoleTime(bzUserExtraData.getRoleCreateTime());
        roleInfos.setRoleUpLevelTime(bzUserExtraData.getRoleLevelUpTime() + "");
        // A null or empty party name is replaced with "无帮派", and a null or empty VIP with "1". The
        // balance is always sent as "0".
        if(TextUtils.isEmpty(bzUserExtraData.getPartyName())){
            roleInfos.setPartyName("无帮派");
        }else{
            roleInfos.setPartyName(bzUserExtraData.getPartyName());
        }
        if(TextUtils.isEmpty(bzUserExtraData.getVip())){
            roleInfos.setVip("1");
        }else{
            roleInfos.setVip(bzUserExtraData.getVip());
        }
        roleInfos.setBalance("0");

        Log.d(TAG, "submitExtraData -->" + roleInfos.toString());
        //上报角色信息
        QYManager.getInstace().sdkRoleInfo(roleInfos);

    }

    /*自定义登录载荷*/
    private String encodeLoginResult(String uid, String pid, String timestamp, String sign) {
        // Builds a JSON object with the keys userId, platformId, timestamp and sign.
        // JSONObject.put with a null value removes the key, so null fields are left out. On a
        // JSONException, whatever was added so far is still returned.
        JSONObject obj = new JSONObject();
        try {
            obj.put("userId", uid);
            obj.put("platformId", pid);
            obj.put("timestamp", timestamp);
            obj.put("sign", sign);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }
}
