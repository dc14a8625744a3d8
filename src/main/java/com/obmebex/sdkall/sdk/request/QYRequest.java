/*
 * Connects the generic AllMainRequest flow to a channel SDK reached through XGApi. Each doThird*
 * and lifecycle override forwards to the matching XGApi call, and results come back later through
 * listeners registered in initListener, which turn them into calls on getTargetsdkListener().
 * Login has two stages: the channel login yields a userId and token, which are posted as JSON
 * through checkTokenByServer, and loadData2 then reports the final success or failure. Role data
 * reported through sdkRoleInfo is cached in instance fields and reused by submitRoleInfo and
 * doThirdPay, and doThirdPay stores orderId for the pay listener. doThridInit must run first so
 * the listeners exist, and mCtx must be an Activity because every forwarding call casts it.
 */
package com.obmebex.sdkall.sdk.request;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.mch.baselibrary.XGApi;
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
import com.obmebex.sdkall.constants.Constants;
import com.obmebex.sdkall.entity.Args;
import com.obmebex.sdkall.entity.CallbackInfo;
import com.obmebex.sdkall.entity.ChargeResult;
import com.obmebex.sdkall.entity.QYPayInfo;
import com.obmebex.sdkall.entity.RoleInfos;
import com.obmebex.sdkall.entity.UserInfos;
import com.obmebex.sdkall.frame.AllMainRequest;
import com.obmebex.sdkall.listener.OnThirdSdkListener;
import com.obmebex.sdkall.response.LoginResponse;
import com.obmebex.sdkall.response.Response;
import com.obmebex.sdkall.utils.LogUtil;
import com.obmebex.sdkall.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 渠道SDK请求层
 */
public class QYRequest extends AllMainRequest {

    public static final String TAG = "QYRequest";

    /**
     * Lazily created shared instance returned by getInstance; the context it was built with stays
     * as mCtx for all later calls.
     */
    private static QYRequest instance;
    public boolean isLogin = false;

    private String uid;
    private String token;
    /**
     * Set by doThirdPay and read by the pay listener, so a pay success reports the order ID of the
     * most recent doThirdPay call.
     */
    private String orderId;

    /**
     * Static, so every holder of the class sees the last non-null RoleInfos passed to sdkRoleInfo,
     * even when its serverId was null and nothing was cached.
     */
    public static RoleInfos roleInfos;//最近上报的角色信息
    private RoleInfos roles = new RoleInfos();
    /**
     * This field and the role fields below stay null until sdkRoleInfo receives a report with a
     * non-null serverId, so a pay or role submit before that sends null role values.
     */
    private String roleId ; // 角色id
    private String roleName ;// 角色名字
    private String roleLevel ;// 角色等级
    private String roleVip ;// 角色vip等级
    private String roleBalance ;// 角色游戏内余额
    private String roleServerId ; // 角色所在服务器id
    private String roleServerName ; // 角色所在服务器名称
    private String roleCreatTime ; // 角色创建时间
    private String rolePartyName;

    /**
     * Runs only once, through getInstance, and turns off debug mode and logging before any SDK
     * call is made.
     */
    private QYRequest(Context context) {
        super(context);
        // 设置是否开启调试模式
        Constants.getInstance().setDebug(false);
        // 设置是否开启log日志
        Constants.getInstance().setLogFalg(false);
        // Reads the "com_game_channel" entry from the app's manifest meta-data into the static
        // Constants.channel.
        Constants.channel = Utils.getMeTaData(context, "com_game_channel");
    }


    /**
     * The context argument is used only on the first call; later calls ignore it and return the
     * existing instance.
     */
    public static QYRequest getInstance(Context context) {
        LogUtil.log("------- QuanYouRequest getInstance -------");
        if(instance == null){
            instance = new QYRequest(context);
        }
        return instance;
    }

    @Override
    public void doThridInit(OnThirdSdkListener listener) {
        LogUtil.log("doThridInit");
        // Listeners are registered before init so that the init result, and every later login,
        // pay, logout, exit and role result, has a receiver.
        initListener();
        XGApi.getInstance().init((Activity) mCtx, true);
    }

    @Override
    public void doThirdLogin(OnThirdSdkListener listener) {
        LogUtil.log("doThirdLogin");
        // 这里是调的渠道接口
        XGApi.getInstance().login((Activity) mCtx);
    }

    /**
     * check token by plain text <param name="token"></param>
     */
    private void checkToken(String token) {
        Args args = new Args();
        args.args = getJsonStr(token);
        checkTokenByServer(args);
    }

    private String getJsonStr(String token) {
        JSONObject jsonObject = new JSONObject();
        String valueStr;
        try {
            jsonObject.put("token", token);
            valueStr = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            valueStr = "";
        }
        return valueStr;
    }

    /**
     * Called from the login listener after a successful channel login; the parent's
     * checkTokenByServer sends the JSON built below to the server.
     */
    private void checkToken(String userId, String token) {
        Args args = new Args();
        args.args = getJsonStr(userId, token);
        checkTokenByServer(args);
    }

    /**
     * For userId "42" and token "abc" the result is a JSON object holding "userId":"42" and
     * "token":"abc"; on JSONException the args become an empty string and the request is still
     * sent.
     */
    private String getJsonStr(String userId, String token) {
        JSONObject jsonObject = new JSONObject();
        String valueStr;
        try {
            jsonObject.put("userId", userId);
            jsonObject.put("token", token);
            valueStr = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            valueStr = "";
        }
        return valueStr;
    }

    @Override
    public void loadEmptyData2(int what, Response response) {
        // Only hides the dialog and logs, so no login success or failure callback reaches the host
        // from this path.
        hideDialog();
        LogUtil.log("loadEmptyData response code:" + response.getCode()
                + " | msg:" + response.getMessage() + " | what:" + what);
    }

    @Override
    public void loadData2(int what, Response response) {

        hideDialog();
        LogUtil.log("----------- TargetRequest callback -----------");
        LogUtil.log("response code:" + response.getCode() + " | msg:"
                + response.getMessage() + " | what:" + what);
        CallbackInfo callbackInfo = new CallbackInfo();
        // Casts without checking and dereferences getData().getArgs(), so any response delivered
        // here must be a LoginResponse with non-null data and args.
        LoginResponse loginResponse = (LoginResponse) response;
        UserInfos args = loginResponse.getData().getArgs();
        LogUtil.log("args-->>" + args.toString());
        // Only code 15 counts as a passed token check; any other code is passed to onLoginFail
        // with the server's own message and code.
        if(response.getCode() == 15){
            callbackInfo.userId = args.getUserId();
            // The platform user ID is always sent empty; only the server's userId is reported and
            // kept in uid.
            callbackInfo.platformUserId = "";
            uid = args.getUserId();
            LogUtil.log("check token back--->>>" + callbackInfo.userId + " | "
                    + callbackInfo.platformUserId);
            getTargetsdkListener().onLoginSuccess(callbackInfo);
        }else{
            getTargetsdkListener().onLoginFail(response.getMessage(),
                    response.getCode());
        }
    }


    @Override
    public void doThridLogout(OnThirdSdkListener listener) {
        LogUtil.log("------doThridLogout------");
        // The outcome arrives in the logout listener; only reCode 0 reaches the host as
        // onLogoutSuccess.
        XGApi.getInstance().logout((Activity) mCtx);
    }

    @Override
    public void doThirdPay(QYPayInfo payInfo, ChargeResult chargeResult,
                           OnThirdSdkListener listener) {
        LogUtil.log("------- doThirdPay --------");
        LogUtil.log("payInfo = " + payInfo);
        LogUtil.log("chargeResult = " + chargeResult);
        // Saved before the pay call so the asynchronous pay listener can report this order back to
        // the host.
        orderId = chargeResult.orderId;

        GamePropsInfo gameInfo = new GamePropsInfo();
        gameInfo.setPropsId(payInfo.getProductId());//道具id
        gameInfo.setPropsName(payInfo.getProductName());//道具名称
        gameInfo.setPropsDesc(payInfo.getProductName());//道具描述
        // Converts the amount to fen as the comment says; a money value of 6 becomes a price of
        // 600.
        gameInfo.setPropsPrice(payInfo.getMoney() * 100);//道具价格（单位：分）
        gameInfo.setPropsNumber(1);//道具个数
        // These role fields come from the last sdkRoleInfo report that had a non-null serverId.
        gameInfo.setRoleId(roleId);//角色ID
        gameInfo.setRoleName(roleName);// 角色名字
        gameInfo.setRoleLevel(roleLevel);// 角色等级
        gameInfo.setServerId(roleServerId);//服务器Id
        gameInfo.setServerName(roleServerName);//服务器名字
        // The order ID goes in both the game order ID and the extend field.
        gameInfo.setGameOrderId(orderId);
        gameInfo.setExtend(orderId);
        gameInfo.setCount(1);
        gameInfo.setRoleVipLevel("1");
        gameInfo.setPartyName("荣耀圣殿");
        gameInfo.setRoleBalance("5000");
        // The server notify URL comes from the charge result, not from payInfo.
        gameInfo.setPayCallbackUrl(chargeResult.notifyUrl);
        // The pay result is delivered to the pay listener, which reports onPaySuccess or
        // onPayFail.
        XGApi.getInstance().pay((Activity) mCtx, gameInfo);
    }

    @Override
    public void doThridExit(OnThirdSdkListener listener) {
        LogUtil.log("------doThridExit------");
        // Only an exit result of 0 reaches the host as onExitSuccess; other codes are ignored.
        XGApi.getInstance().exit((Activity) mCtx);
    }

    @Override
    public void sdkRoleInfo(RoleInfos r) {
        // The parent method runs before the null check, so it also sees null reports.
        super.sdkRoleInfo(r);
        LogUtil.log("roleInfo = " + r);
        if (r == null){
            return ;
        }
        roleInfos = r;
        // Info types 0, 1 and 2 map to submit types "1", "2" and "3"; for example infoType 1
        // caches the role and calls submitRoleInfo("2"). Any other type is only logged.
        switch (roleInfos.getInfoType()) {
            case 0:
                // A null serverId skips both the caching and the submit for that report, leaving
                // the previous role values in place.
                if (roleInfos.getServerId() != null){
                    roleId = roleInfos.getRoleId();
                    roleServerId = roleInfos.getServerId();
                    roleServerName = roleInfos.getServerName();
                    roleName = roleInfos.getRoleName();
                    roleLevel = roleInfos.getRoleLevel();
                    roleVip = roleInfos.getVip();
                    roleBalance = roleInfos.getBalance();
                    roleCreatTime = roleInfos.getCreateRoleTime();
                    submitRoleInfo("1");
                }
                break;
            case 1:
                if (roleInfos.getServerId() != null){
                    roleId = roleInfos.getRoleId();
                    roleServerId = roleInfos.getServerId();
                    roleServerName = roleInfos.getServerName();
                    roleName = roleInfos.getRoleName();
                    roleLevel = roleInfos.getRoleLevel();
                    roleVip = roleInfos.getVip();
                    roleBalance = roleInfos.getBalance();
                    roleCreatTime = roleInfos.getCreateRoleTime();
                    submitRoleInfo("2");
                }
                break;
            case 2:
                if (roleInfos.getServerId() != null){
                    roleId = roleInfos.getRoleId();
                    roleServerId = roleInfos.getServerId();
                    roleServerName = roleInfos.getServerName();
                    roleName = roleInfos.getRoleName();
                    roleLevel = roleInfos.getRoleLevel();
                    roleVip = roleInfos.getVip();
                    roleBalance = roleInfos.getBalance();
                    roleCreatTime = roleInfos.getCreateRoleTime();
                    submitRoleInfo("3");
                }
                break;
            default:
                LogUtil.log("The InfoType is null");
                break;
        }
    }

    @Override
    public void onResume(Activity context) {
        // The lifecycle forwards below pass the Activity given by the host, while sdkDestroy and
        // the permission result use the stored mCtx.
        XGApi.getInstance().onResume(context);
    }

    @Override
    public void onPause(Activity context) {
        XGApi.getInstance().onPause(context);
    }

    @Override
    public void sdkDestroy() {
        XGApi.getInstance().onDestroy((Activity) mCtx);
    }

    @Override
    public void onReStart(Activity context) {
        XGApi.getInstance().onRestart(context);
    }

    @Override
    public void onStart(Activity context) {
        XGApi.getInstance().onStart(context);
    }

    @Override
    public void onStop(Activity context) {
        XGApi.getInstance().onStop(context);
    }

    @Override
    public void onActivityResult(Activity context, int requestCode,
                                 int resultCode, Intent data) {
        XGApi.getInstance().onActivityResult(context, requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Activity context, Intent intent) {
        // The new intent is forwarded to the SDK's handleIntent.
        XGApi.getInstance().handleIntent(context, intent);
    }

    @Override
    public void sdkSwitchUser() {
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // The parent handles the permission result before it is forwarded to the SDK.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        XGApi.getInstance().onRequestPermissionsResult((Activity) mCtx, requestCode, permissions, grantResults);
    }

    @Override
    public void saveChargeData(Boolean pay) {
    }

    @Override
    public boolean isexitbyExitView() {
        return true;
    }

    @Override
    public void showFlaot(Activity context) {
    }

    @Override
    public void hideFlaot(Activity context) {
    }

    @Override
    public void setcurrentmCtx(Activity context) {
    }


    /**
     * Every callback returns at once on a null result object; an error code of 0 means success,
     * and other codes map to fixed host error codes.
     */
    private void initListener() {
        // 初始化sdk结果回调
        XGApi.getInstance().setSdkInitListener(new ISdkInitListener() {
            @Override
            public void initResult(SdkInitResult sdkInitResult) {
                if (sdkInitResult == null) {
                    return;
                }
                // On failure the SDK's message is only logged; the host receives the fixed text
                // "初始化失败" with code -12.
                if (sdkInitResult.getErrorCode() == 0) {
                    LogUtil.log("------- target sdk init success --------");
                    getTargetsdkListener().onInitSucces();
                } else {
                    LogUtil.log("------- target sdk init fail --------" + sdkInitResult.getErrorMesage());
                    getTargetsdkListener().onInitFail("初始化失败", -12);
                }
            }
        });

        //注册SDK登录结果回调接口
        XGApi.getInstance().setSdkLoginListener(new ISdkLoginListener() {
            @Override
            public void loginResult(SdkLoginResult sdkLoginResult) {
                if (sdkLoginResult == null){
                    return;
                }
                if(sdkLoginResult.getErrorCode() == 0){
                    String userId = sdkLoginResult.getUserId();
                    String token = sdkLoginResult.getToken();
                    LogUtil.log("登录成功：userId:"+userId);
                    // A successful channel login does not yet report success; the host hears
                    // onLoginSuccess only after the server token check returns code 15 in
                    // loadData2.
                    checkToken(userId,token);

                    // The real-name flag and birthday are only logged and are not passed to the
                    // host.
                    Boolean userCertification =sdkLoginResult.isUserCertification();
                    String userBirthday =sdkLoginResult.getUserBirthday();
                    if(userCertification){
                        LogUtil.log( "该用户已经实名认证，生日为："+userBirthday);
                    }
                }else{
                    LogUtil.log("onFailed-trace = "+sdkLoginResult.getErrorMesage());
                    // The SDK error message is only logged; the host receives a fixed message with
                    // code -26.
                    getTargetsdkListener().onLoginFail("登录失败",
                            -26);
                }
            }
        });

        //注册SDK支付回调结果接口
        XGApi.getInstance().setSdkPayListener(new ISdkPayListener() {
            @Override
            public void payResult(SdkPayResult sdkPayResult) {
                if (sdkPayResult == null){
                    return;
                }
                if(sdkPayResult.getErrorCode() == 0){
                    LogUtil.log("支付成功" );
                    // The ID reported is the one stored by the latest doThirdPay, not a value read
                    // from sdkPayResult.
                    getTargetsdkListener().onPaySuccess(orderId);
                }else{
                    LogUtil.log("支付失败 = "+sdkPayResult.getErrorMesage());
                    getTargetsdkListener().onPayFail("支付失败", -36);
                }
            }
        });

        //注册SDK注销回调结果接口
        XGApi.getInstance().setSdkLogoutListener(new ISdkLogoutListener() {
            @Override
            public void logoutResult(int reCode) {
                // A non-zero logout code is only logged, so the host receives no failure callback.
                if (reCode == 0) {
                    LogUtil.log("---------注销成功----------");
                    LogUtil.log("----setLogoutNotifier");
                    getTargetsdkListener().onLogoutSuccess();
                } else {
                    LogUtil.log("---------注销失败----------");
                }
            }
        });
        //注册退出回调结果接口
        XGApi.getInstance().setSdkExitListener(new ISdkExitListener() {
            @Override
            public void exitResult(int reCode) {
                if (reCode == 0) {
                    LogUtil.log("exitResult");
                    getTargetsdkListener().onExitSuccess();
                }
            }
        });
        //注册角色提交回调结果接口
        XGApi.getInstance().setSdkRoleListener(new ISdkRoleListener() {
            @Override
            public void submitResult(int reCode) {
                // The role submit outcome is only logged and never forwarded to the host.
                if (reCode == 0){
                    LogUtil.log("上传\u2ec6\u2f8a信息成功");
                }else {
                    LogUtil.log("上传\u2ec6\u2f8a信息失败");
                }
            }
        });
    }

    /**
     * Builds the role record from the fields cached by sdkRoleInfo, which passes "1", "2" or "3"
     * as submitType; balance, VIP level, guild, party, profession and friend list are fixed values
     * rather than cached ones.
     */
    public void submitRoleInfo(String submitType){
        RolesInfo rolesInfo = new RolesInfo();
        rolesInfo.setRoleId(roleId);
        rolesInfo.setRoleName(roleName);
        rolesInfo.setLeval(roleLevel);
        rolesInfo.setBalance("1");
        rolesInfo.setRoleCombat("9999");
        rolesInfo.setVipLevel("1");
        rolesInfo.setZoneId(roleServerId);
        rolesInfo.setZoneName(roleServerName);
        rolesInfo.setGuildName("测试公会");
        rolesInfo.setSubmitType(submitType);
        rolesInfo.setRoleGender("男");
        rolesInfo.setPartyId("123");
        rolesInfo.setPartyRoleName("帮主");
        rolesInfo.setPartyRoleId("1");
        rolesInfo.setProfessionId("1");
        rolesInfo.setProfession("法师");
        rolesInfo.setFriendList("[{\"roleid\":\"1\",\"intimacy\":\"0\",\"nexusid\":\"600\",\"nexusname\":\"情侣\"},{\"roleid\":\"2\",\"intimacy\":\"0\",\"nexusid\":\"200\",\"nexusname\":\"仇人\"}]");
        rolesInfo.setRoleCreateTime(roleCreatTime);
        // The result arrives in the role listener set up in initListener.
        XGApi.getInstance().submitRoleInfo((Activity) mCtx, rolesInfo);
    }

    private void queryRealName(){
        XGApi.getInstance().queryRealname((Activity) mCtx, new ISdkRealNameListener() {
            @Override
            public void submitResult(RealNameInfo realNameInfo) {
                int state =realNameInfo.stauts;


            }
        });
    }

    @Override
    public String getSDKVersionName() {
        return "1.1.5";
    }

    @Override
    public String getTargetPlatgormId() {
        // Returns a fixed platform ID string that does not change at runtime.
        return "500057";
    }
}
