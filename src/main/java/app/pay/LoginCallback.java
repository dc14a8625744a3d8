/*
 * Finishes an account login: the user data goes into BzBaseInfo.gUser, the uid, name and token are
 * passed to BzSDK, a welcome toast is shown, and handleLoginStatus may then open the phone or
 * ID-card dialog.
 */
package app.pay;

import android.util.Log;

import com.fensatia.gamesdk.base.BzBaseInfo;
import com.fensatia.game.sdk.BzSDK;

import com.fensatia.gamesdk.net.bean.LoginBean;
import com.fensatia.gamesdk.net.callback.BzHttpCallback;
import com.fensatia.gamesdk.net.utils.JsonUtil;

/**
 * Handles the account login response. A refused login (code other than 200) is a failure.
 */
public class LoginCallback implements BzHttpCallback {
    public final LoginFlowListener loginFlowListener;

    public LoginCallback(LoginFlowListener loginFlowListener) {
        this.loginFlowListener = loginFlowListener;
    }

    @Override
    public void onSuccess(Object object) {
        LoginBean loginBean = (LoginBean) object;
        if (loginBean.getCode() != 200) {
            onFailed(loginBean.getMsg());
            return;
        }

        BzBaseInfo.gUser = loginBean.getData();

        BzSDK.getInstance().onLoginResult(JsonUtil.getThirdLoginParam(loginBean.getData().getUid(), loginBean.getData().getUname(), loginBean.getData().getToken()));

        loginFlowListener.loginManager.showWelcomeToast(loginFlowListener.activity, loginBean.getData().getUname());

        // Runs last, so any required binding dialog opens only after the login has been reported.
        loginFlowListener.loginManager.handleLoginStatus(loginFlowListener.activity, loginBean.getData());

    }

    @Override
    public void onFailed(String s) {
        Log.e("fensatia", "error: " + s);
        // Reports result code 5 to the SDK. The refused-login path in onSuccess also ends here, so
        // both cases report the same way.
        BzSDK.getInstance().onResult(5, "fensatia sdk login fail");
    }
}
