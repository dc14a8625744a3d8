/*
 * Drives the login screens and the steps after a successful login. login chooses between the
 * auto-login countdown and the login-mode or switch-account dialog, based on saved preferences. It
 * keeps the two dialog instances in fields so a later call can dismiss or re-show them.
 * doQuickLogin and LoginCallback both end in handleLoginStatus, which opens the phone-binding or
 * ID-card dialog and records which one through BzConstants.SHOWING_TYPE and AUTH_SWITCH.
 */
package app.pay;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.fensatia.gamesdk.base.BzBaseInfo;
import app.dialog.AutoLoginDialog;
import app.dialog.BindCardDialog;
import app.dialog.BindPhoneDialog;
import app.dialog.LoginModeDialog;
import app.dialog.QuickLoginDialog;
import app.dialog.SwitchLoginDialog;
import com.fensatia.game.sdk.BzConstants;
import com.fensatia.gamesdk.dialog.BzBindCardDialog;
import com.fensatia.gamesdk.dialog.BzLoginDialog;
import com.fensatia.game.sdk.BzSDK;
import app.sdk.core.SdkUtils;

import com.fensatia.gamesdk.net.api.BzLoginAPI;
import com.fensatia.gamesdk.net.bean.LoginBean;
import com.fensatia.gamesdk.net.bean.LoginData;
import com.fensatia.gamesdk.net.callback.BzHttpCallback;
import com.fensatia.gamesdk.net.utils.JsonUtil;
import com.fensatia.gamesdk.utils.ToastUtil;

public class LoginManager {
    public LoginModeDialog loginDialog;
    public SwitchLoginDialog switchDialog;
    /**
     * Created on the first getInstance call and then shared, so the dialog fields persist across
     * login calls.
     */
    public static LoginManager instance = null;
    public Fragment currentFragment;

    public static LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void login(Activity activity) {
        // The auto-login and first-login flags are read from baizesdk.xml, while the saved account
        // name comes from zongsisdk.xml.
        SharedPreferences mSharedPreferences = activity.getSharedPreferences("baizesdk.xml", Context.MODE_PRIVATE);

        Boolean isAutoLogin = mSharedPreferences.getBoolean("fensatia_auto_login", false);
        if (isAutoLogin) {
            // 自动切换登录对话框
            String account = activity.getSharedPreferences("zongsisdk.xml", Context.MODE_PRIVATE).getString("fensatia_account", "");
            AutoLoginDialog autoLoginDialog = new AutoLoginDialog(new LoginFlowListener(this, activity), account);

            FragmentTransaction ft = activity.getFragmentManager().beginTransaction();
            // Added with commitAllowingStateLoss, so the transaction does not throw if the
            // activity has already saved its state; the tag is the activity's simple class name.
            ft.add(autoLoginDialog, activity.getClass().getSimpleName());
            ft.commitAllowingStateLoss();
        } else {
            // 新增打开登录对话框
            if (loginDialog == null) {

                // First call: both dialogs are created here, and a non-null loginDialog afterwards
                // marks that this setup is done.
                loginDialog = new LoginModeDialog();
                switchDialog = new SwitchLoginDialog();

                Bundle bundle = new Bundle();
                Boolean isFirst = mSharedPreferences.getBoolean("fensatia_first_login", false);

                // A true fensatia_first_login flag opens the switch-account dialog; a false or
                // missing flag opens the mode dialog with the FIRST_LOGIN argument.
                if (isFirst) {
                    switchDialog.show(activity.getFragmentManager(), "switchLoginDialog");
                } else {
                    bundle.putInt("first", BzLoginDialog.FIRST_LOGIN);
                    loginDialog.setArguments(bundle);
                    loginDialog.show(activity.getFragmentManager(), "loginDialog");
                }
            } else {
                // If the mode dialog is still tagged in the fragment manager, a later call closes
                // it instead of opening another, so repeated calls toggle it.
                currentFragment = activity.getFragmentManager().findFragmentByTag("loginDialog");
                if (currentFragment != null) {
                    ((DialogFragment) currentFragment).dismissAllowingStateLoss();
                } else {
                    Bundle bundle = new Bundle();
                    // It is re-shown only when neither the mode dialog nor the switch dialog is
                    // added.
                    if (!loginDialog.isAdded() && !switchDialog.isAdded()) {
                        Boolean isFirst = mSharedPreferences.getBoolean("fensatia_first_login", false);

                        if (isFirst) {
                            // A fresh screen: a re-added one would get its old account field back.
                            switchDialog = new SwitchLoginDialog();
                            switchDialog.show(activity.getFragmentManager(), "switchLoginDialog");
                        } else {
                            bundle.putInt("first", BzLoginDialog.FIRST_LOGIN);
                            loginDialog.setArguments(bundle);
                            loginDialog.show(activity.getFragmentManager(), "loginDialog");
                        }
                    }
                }
            }
        }
    }

    public void showWelcomeToast(Context context, String username) {
        ToastUtil.showShort(context, username + ",欢迎进入游戏");
    }


    /**
     * Requests a quick login. On code 200 it reports the login, branches on whether the account is
     * new, then closes loginModeDialog in both branches. A non-200 code or a request failure
     * reports both 5 (login failed) and 40 (register failed).
     */
    public void doQuickLogin(Activity activity, DialogFragment loginModeDialog) {

        BzLoginAPI.quickLogin(activity, new BzHttpCallback() {

            @Override
            public void onSuccess(Object o) {
                LoginBean loginBean = (LoginBean) o;
                if (loginBean.getCode() == 200) {
                    // 登录成功
                    BzSDK.getInstance().onLoginResult(JsonUtil.getThirdLoginParam(loginBean.getData().getUid(), loginBean.getData().getUname(), loginBean.getData().getToken()));
                    // The new-account branch sets SHOWING_TYPE to 3. handleLoginStatus sets 1 or 2,
                    // and BindCardDialog.dismiss resets it to 0.
                    if (loginBean.getData().getExists() == 0) {
                        // An exists value of 0 marks a newly created account. Its name and
                        // password are saved through SdkUtils.saveAccount, QuickLoginDialog is
                        // shown, the SDK service starts and result 39 carries the uid. The binding
                        // checks in handleLoginStatus are skipped on this path.
                        BzBaseInfo.gUser = loginBean.getData();
                        SdkUtils.saveAccount(activity, loginBean.getData().getUname(), loginBean.getData().getPwd());
                        // 注册成功
                        BzConstants.SHOWING_TYPE = 3;
                        // 显示快速登录成功提示
                        QuickLoginDialog dialog = new QuickLoginDialog();
                        dialog.show(activity.getFragmentManager(), "quickLoginDialog");
                        BzSDK.getInstance().startService(activity);
                        BzSDK.getInstance().onResult(39, loginBean.getData().getUid());
                    } else {
                        BzBaseInfo.gUser = loginBean.getData();
                        showWelcomeToast(activity, loginBean.getData().getUname());
                        // 处理登录状态
                        handleLoginStatus(activity, loginBean.getData());
                    }

                    // 关闭登录对话框
                    loginModeDialog.dismiss();
                } else {
                    BzSDK.getInstance().onResult(5, "fensatia sdk login fail");
                    BzSDK.getInstance().onResult(40, "fensatia sdk register failed");
                }
            }

            @Override
            public void onFailed(String s) {
                Log.e("fensatia", "error: " + s);
                BzSDK.getInstance().onResult(5, "fensatia sdk login fail");
                BzSDK.getInstance().onResult(40, "fensatia sdk register failed");
            }
        });
    }


    /**
     * Checks bind_phone before id_card, so a value of 2 in both opens only the phone dialog. If
     * neither is 2, nothing opens and the flags stay unchanged. SHOWING_TYPE becomes 1 for the
     * phone dialog and 2 for the ID-card one.
     */
    public void handleLoginStatus(Activity activity, LoginData loginData) {
        // 只需要绑定手机号
        if (loginData.getBind_phone() == 2) {
            BzConstants.SHOWING_TYPE = 1;
            BindPhoneDialog bindPhoneDialog = new BindPhoneDialog();
            bindPhoneDialog.show(activity.getFragmentManager(), "bindPhoneDialog");
        } else if (loginData.getId_card() == 2) {
            // 必须认证
            BzConstants.AUTH_SWITCH = true;
            BzConstants.SHOWING_TYPE = 2;
            // One BindCardDialog is kept in BzConstants.BIND_CARD_DIALOG and reused on later calls.
            if (BzConstants.BIND_CARD_DIALOG == null) {
                BzConstants.BIND_CARD_DIALOG = new BzBindCardDialog();
            }
            // mustBind is refreshed from HAVE_TIME on every call, because the same dialog object
            // may be shown again after an earlier login.
            BzConstants.BIND_CARD_DIALOG.mustBind = BzConstants.HAVE_TIME;

            BzConstants.BIND_CARD_DIALOG.show(activity.getFragmentManager(), "bindCardDialog");
        }
    }
}
