/*
 * Handles the reply to an account login started by AccountLoginView. On code 200 it stores the
 * returned user in BzBaseInfo.gUser, saves the typed credentials, reports the uid, name and token
 * to BzSDK, runs LoginManager's welcome toast and status handling, and finally dismisses the
 * owner's dialog. A non-200 reply and a failed request both report result code 5 to BzSDK with the
 * message and toast it.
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

public class LoginCallback implements BzHttpCallback {

    public final AccountLoginView owner;
    /**
     * These hold the trimmed inputs as sent, and they are saved only after a 200 reply.
     */
    public final String username;
    public final String password;

    public LoginCallback(AccountLoginView accountLoginView, String account, String password) {
        this.owner = accountLoginView;
        this.username = account;
        this.password = password;
    }

    @Override
    public void onFailed(String msg) {
        BzSDK.getInstance().onResult(5, msg);
        ToastUtil.showShort(owner.activity, msg);
    }

    @Override
    public void onSuccess(Object o) {
        LoginBean loginBean = (LoginBean) o;
        if (loginBean.getCode() == 200) {
            BzBaseInfo.gUser = loginBean.getData();
            SdkUtils.saveAccount(owner.activity, username, password);
            BzSDK.getInstance().onLoginResult(JsonUtil.getThirdLoginParam(loginBean.getData().getUid(), loginBean.getData().getUname(), loginBean.getData().getToken()));
            LoginManager.getInstance().showWelcomeToast(owner.activity, loginBean.getData().getUname());
            LoginManager.getInstance().handleLoginStatus(owner.activity, loginBean.getData());
            // The dialog is dismissed last, after the user, the saved account and the SDK report
            // are all in place.
            owner.dialog.dismiss();
        } else {
            BzSDK.getInstance().onResult(5, loginBean.getMsg());
            ToastUtil.showShort(owner.activity, loginBean.getMsg());
        }
    }
}
