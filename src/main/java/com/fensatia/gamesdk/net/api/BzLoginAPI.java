/*
 * Each request follows the same three steps. It builds a parameter map, either the base params or
 * userParams, which adds the uid and token of BzBaseInfo.gUser. It turns the map into JSON with
 * JsonUtil.mapToJson and posts it to a path through BzHttpUtil. A typed wrapper (loginBean,
 * baseResponse or an inline one) fixes the bean the reply is read into and passes it to the
 * caller's raw callback. Login, register, the login and modify codes and the notice use only the
 * base params; binding and role reports use userParams.
 */
package com.fensatia.gamesdk.net.api;

import android.app.Activity;

import com.fensatia.game.sdk.BzSDK;
import com.fensatia.game.sdk.api.BzUserExtraData;
import com.fensatia.gamesdk.base.BzBaseInfo;
import com.fensatia.gamesdk.net.BaseHasMap;
import com.fensatia.gamesdk.net.BzHttpUtil;
import com.fensatia.gamesdk.net.bean.BaseResponse;
import com.fensatia.gamesdk.net.bean.LoginBean;
import com.fensatia.gamesdk.net.bean.NoticeBean;
import com.fensatia.gamesdk.net.callback.BzHttpCallback;
import com.fensatia.gamesdk.net.utils.JsonUtil;

import java.util.HashMap;

/**
 * Account requests of the SDK's own channel: logins and registers answer a LoginBean, the code,
 * bind and password requests a BaseResponse. Binding and role data go with the logged-in
 * account (BzBaseInfo.gUser).
 */
public class BzLoginAPI {

    /**
     * Logs in the device's account, making a new one (data.exists 0) when the device has none.
     */
    public static void quickLogin(Activity activity, BzHttpCallback callback) {
        // No account fields are added, so only the base params go with the request.
        HashMap<String, String> params = BaseHasMap.getBaseParams(activity);
        BzHttpUtil.getInstance().post("user/quick_login", JsonUtil.mapToJson(params), loginBean(callback));
    }

    public static void loginSDK(Activity activity, String account, String password, BzHttpCallback callback) {
        // Sends the same uname and pwd fields as oauthLogin and register; only the path differs.
        HashMap<String, String> params = BaseHasMap.getBaseParams(activity);
        params.put("uname", account);
        params.put("pwd", password);
        BzHttpUtil.getInstance().post("user/login", JsonUtil.mapToJson(params), loginBean(callback));
    }

    /**
     * Login with a saved account (auto-login and the switch screen).
     */
    public static void oauthLogin(Activity activity, String account, String password, BzHttpCallback callback) {
        HashMap<String, String> params = BaseHasMap.getBaseParams(activity);
        params.put("uname", account);
        params.put("pwd", password);
        BzHttpUtil.getInstance().post("user/oauth_login", JsonUtil.mapToJson(params), loginBean(callback));
    }

    public static void register(Activity activity, String account, String password, BzHttpCallback callback) {
        HashMap<String, String> params = BaseHasMap.getBaseParams(activity);
        params.put("uname", account);
        params.put("pwd", password);
        BzHttpUtil.getInstance().post("user/register", JsonUtil.mapToJson(params), loginBean(callback));
    }

    /**
     * Sends an SMS login code to phone.
     */
    public static void getLoginCode(Activity activity, String phone, BzHttpCallback callback) {
        // Uses the base params, unlike getBindCode, because no account is logged in yet at this
        // point.
        HashMap<String, String> params = BaseHasMap.getBaseParams(activity);
        params.put("phone", phone);
        BzHttpUtil.getInstance().post("sms/login_code", JsonUtil.mapToJson(params), baseResponse(callback));
    }

    /**
     * Logs in with phone and its SMS code, registering the phone's account on its first login.
     */
    public static void PhoneRegister(Activity activity, String phone, String code, BzHttpCallback callback) {
        // Answers a LoginBean like the password logins, so the caller handles both kinds of login
        // in the same way.
        HashMap<String, String> params = BaseHasMap.getBaseParams(activity);
        params.put("phone", phone);
        params.put("code", code);
        BzHttpUtil.getInstance().post("user/phone_login", JsonUtil.mapToJson(params), loginBean(callback));
    }

    public static void getBindCode(Activity activity, String phone, BzHttpCallback callback) {
        // Binding acts on the logged-in account, so uid and token come from BzBaseInfo.gUser
        // through userParams.
        HashMap<String, String> params = userParams(activity);
        params.put("phone", phone);
        BzHttpUtil.getInstance().post("sms/bind_code", JsonUtil.mapToJson(params), baseResponse(callback));
    }

    public static void bindPhone(Activity activity, String phone, String code, BzHttpCallback callback) {
        HashMap<String, String> params = userParams(activity);
        params.put("phone", phone);
        params.put("code", code);
        BzHttpUtil.getInstance().post("user/bind_phone", JsonUtil.mapToJson(params), baseResponse(callback));
    }

    /**
     * Real-name registration: the holder's name and ID-card number.
     */
    public static void bindCard(Activity activity, String name, String cardNum, BzHttpCallback callback) {
        // The name and ID-card number go as given; this method does no format check.
        HashMap<String, String> params = userParams(activity);
        params.put("name", name);
        params.put("id_card", cardNum);
        BzHttpUtil.getInstance().post("user/bind_card", JsonUtil.mapToJson(params), baseResponse(callback));
    }

    /**
     * Sends the SMS code for a new password to the phone bound to an account.
     */
    public static void getModifyCode(Activity activity, String phone, BzHttpCallback callback) {
        // Carries no uid or token: the account is named only by the phone among the base params.
        HashMap<String, String> params = BaseHasMap.getBaseParams(activity);
        params.put("phone", phone);
        BzHttpUtil.getInstance().post("sms/modify_code", JsonUtil.mapToJson(params), baseResponse(callback));
    }

    /**
     * Base params plus phone, code and new password, so no session is needed; pairs with the code
     * from getModifyCode for the same phone.
     */
    public static void modifyPassword(Activity activity, String phone, String code, String password, BzHttpCallback callback) {
        HashMap<String, String> params = BaseHasMap.getBaseParams(activity);
        params.put("phone", phone);
        params.put("code", code);
        params.put("pwd", password);
        BzHttpUtil.getInstance().post("user/modify_password", JsonUtil.mapToJson(params), baseResponse(callback));
    }

    /**
     * Reports the game's role data (create, level up, login) for the logged-in account.
     */
    public static void submitExtraData(BzUserExtraData data, BzHttpCallback callback) {
        // getContext() is passed where an Activity is required, so its declared type must be
        // assignable to Activity for this to compile.
        HashMap<String, String> params = userParams(BzSDK.getInstance().getContext());
        params.put("data_type", data.getDataType());
        // Numeric fields such as the server id and money are turned into strings with + "" because
        // the map holds only strings.
        params.put("server_id", data.getServerID() + "");
        params.put("server_name", data.getServerName());
        params.put("role_id", data.getRoleID());
        params.put("role_name", data.getRoleName());
        params.put("role_level", data.getRoleLevel());
        params.put("money_num", data.getMoneyNum() + "");
        params.put("role_create_time", data.getRoleCreateTime());
        params.put("vip", data.getVip());
        params.put("party_id", data.getPartyID());
        params.put("party_name", data.getPartyName());
        BzHttpUtil.getInstance().post("role/report", JsonUtil.mapToJson(params), baseResponse(callback));
    }

    /**
     * Whether the notice is open (data.is_open "1") and the path of its page.
     */
    public static void showNotice(final BzHttpCallback callback) {
        // Carries only the base params, so the notice can be fetched before any login.
        HashMap<String, String> params = BaseHasMap.getBaseParams(BzSDK.getInstance().getContext());
        // An inline wrapper of the same shape as loginBean, here reading the reply as a
        // NoticeBean.
        BzHttpUtil.getInstance().post("sdk/notice", JsonUtil.mapToJson(params), new BzHttpCallback<NoticeBean>() {
            @Override
            public void onSuccess(NoticeBean bean) {
                callback.onSuccess(bean);
            }

            @Override
            public void onFailed(String msg) {
                callback.onFailed(msg);
            }
        });
    }

    /**
     * Base params, plus uid and token when an account is logged in.
     */
    private static HashMap<String, String> userParams(Activity activity) {
        HashMap<String, String> params = BaseHasMap.getBaseParams(activity);
        // With no logged-in user the uid and token keys are left out instead of sent empty, so the
        // request goes with the base params only.
        if (BzBaseInfo.gUser != null) {
            params.put("uid", BzBaseInfo.gUser.getUid());
            params.put("token", BzBaseInfo.gUser.getToken());
        }
        return params;
    }

    /**
     * The caller's callback is raw, so it gets the LoginBean as a plain object and has to cast it
     * to read data.
     */
    private static BzHttpCallback<LoginBean> loginBean(final BzHttpCallback callback) {
        return new BzHttpCallback<LoginBean>() {
            @Override
            public void onSuccess(LoginBean bean) {
                callback.onSuccess(bean);
            }

            @Override
            public void onFailed(String msg) {
                callback.onFailed(msg);
            }
        };
    }

    /**
     * Hands a raw callback the reply parsed as a BaseResponse.
     */
    static BzHttpCallback<BaseResponse> baseResponse(final BzHttpCallback callback) {
        // Package-private rather than private so that BzInitAPI.active can reuse it.
        return new BzHttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse bean) {
                callback.onSuccess(bean);
            }

            @Override
            public void onFailed(String msg) {
                callback.onFailed(msg);
            }
        };
    }
}
