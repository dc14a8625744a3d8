/*
 * Handles the reply to the phone login started by PhoneLoginView. On code 200 it stores the user
 * in BzBaseInfo.gUser, saves the account, reports the login parameters to BzSDK, runs
 * LoginManager's welcome and status handling, reports result 39 with the uid, and dismisses the
 * dialog. A non-200 reply and a failed request both toast the message and report result 40.
 */
package app.login.ui;

import com.fensatia.game.sdk.BzSDK;
import app.sdk.core.SdkUtils;
import com.fensatia.gamesdk.base.BzBaseInfo;
import app.pay.LoginManager;

import com.fensatia.gamesdk.net.bean.LoginBean;
import com.fensatia.gamesdk.net.callback.BzHttpCallback;
import com.fensatia.gamesdk.net.utils.JsonUtil;
import com.fensatia.gamesdk.utils.ToastUtil;

public class PhoneRegisterCallback implements BzHttpCallback {

    public final PhoneLoginView owner;
    public final String phone;

    public PhoneRegisterCallback(PhoneLoginView phoneLoginView, String phone) {
        this.owner = phoneLoginView;
        this.phone = phone;
    }

    @Override
    public void onFailed(String msg) {
        ToastUtil.showShort(owner.activity, msg);
        BzSDK.getInstance().onResult(40, "fensatia sdk register failed");
    }

    @Override
    public void onSuccess(Object o) {
        LoginBean loginBean = (LoginBean) o;
        if (loginBean.getCode() == 200) {
            BzBaseInfo.gUser = loginBean.getData();
            // The saved password is taken from getPwd of the returned data, because this page
            // collects only a phone and a code, never a password.
            SdkUtils.saveAccount(owner.activity, phone, loginBean.getData().getPwd());
            BzSDK.getInstance().onLoginResult(JsonUtil.getThirdLoginParam(loginBean.getData().getUid(), loginBean.getData().getUname(), loginBean.getData().getToken()));

            LoginManager.getInstance().showWelcomeToast(owner.activity, loginBean.getData().getUname());

            LoginManager.getInstance().handleLoginStatus(owner.activity, loginBean.getData());

            // 注册成功回调
            BzSDK.getInstance().onResult(39, loginBean.getData().getUid());

            // Dismissed only after every report and save above has run.
            owner.dialog.dismiss();
        } else {
            ToastUtil.showShort(owner.activity, loginBean.getMsg());
            // The same result 40 and fixed message as onFailed, so the SDK sees one failure signal
            // whatever the cause.
            BzSDK.getInstance().onResult(40, "fensatia sdk register failed");
        }
    }
}
