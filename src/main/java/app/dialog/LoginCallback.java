/*
 * Finishes the account login started from SwitchLoginDialog. On a 200 reply it stores the user
 * globally, saves the dialog's account and password, hands uid, name and token to the SDK, closes
 * the dialog, and lets LoginManager greet the user and process the login state. Any other reply,
 * or a failed request, only shows a toast.
 */
package app.dialog;

import com.fensatia.gamesdk.net.bean.LoginBean;
import com.fensatia.gamesdk.net.callback.BzHttpCallback;
import com.fensatia.gamesdk.net.utils.JsonUtil;
import com.fensatia.gamesdk.utils.ToastUtil;

import com.fensatia.gamesdk.base.BzBaseInfo;
import app.pay.LoginManager;
import com.fensatia.game.sdk.BzSDK;
import app.sdk.core.SdkUtils;

public class LoginCallback implements BzHttpCallback {
    public final SwitchLoginDialog dialog;

    @Override
    public void onSuccess(Object data) {
        LoginBean loginBean = (LoginBean) data;
        if (loginBean.getCode() == 200) {
            BzBaseInfo.gUser = loginBean.getData();
            // Saves the dialog's fields, which hold the pair that was sent, not the text in the
            // account box.
            SdkUtils.saveAccount(dialog.activity, dialog.savedAccount, dialog.savedPassword);
            BzSDK.getInstance().onLoginResult(JsonUtil.getThirdLoginParam(loginBean.getData().getUid(), loginBean.getData().getUname(),
                    loginBean.getData().getToken()));
            dialog.dismiss();
            LoginManager.getInstance().showWelcomeToast(dialog.activity, dialog.savedAccount);
            LoginManager.getInstance().handleLoginStatus(dialog.activity, loginBean.getData());
        } else {
            ToastUtil.showShort(dialog.activity, loginBean.getMsg());
        }
    }

    @Override
    public void onFailed(String error) {
        ToastUtil.showShort(dialog.activity, error);
    }

    public LoginCallback(SwitchLoginDialog switchLoginDialog) {
        this.dialog = switchLoginDialog;
    }
}
