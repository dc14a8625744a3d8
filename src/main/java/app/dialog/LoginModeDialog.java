/*
 * Login container with two tabs, the phone tab and the account tab rbOne, whose body is swapped
 * inside ll_login_container. The "first" and "num" arguments choose the starting body: the
 * first-login value shows the registration-style phone view, and otherwise num selects account or
 * phone login. onCheckedChanged handles tab changes by clearing the container and rebuilding it.
 * The show methods call rgTitle.check themselves, so a check that actually changes the tab
 * re-enters onCheckedChanged before the method adds its own view.
 */
package app.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.login.ui.AccountLoginView;
import app.login.ui.PhoneLoginView;
import app.login.ui.RegisterView;
import app.sdk.core.SdkUtils;

import com.fensatia.gamesdk.dialog.BzLoginDialog;

public class LoginModeDialog extends BaseDialogFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    public int num;
    public int first;
    public RadioButton rbOne;

    public RadioGroup rgTitle;

    public ImageView ivHelp;

    public LinearLayout ll_login_container;

    public TextView tvVersion;
    @Override
    public String getLayoutName() {
        return "fensatia_login_child";
    }

    @Override
    public void initView(View view) {
        rgTitle = view.findViewById(SdkUtils.getResourceId(activity,"id","fensatia_rg_title"));
        rbOne = view.findViewById(SdkUtils.getResourceId(activity,"id","fensatia_rb_account_login"));
        RadioButton rbTwo = view.findViewById(SdkUtils.getResourceId(activity,"id","fensatia_rb_phone_login"));
        ivHelp = view.findViewById(SdkUtils.getResourceId(activity,"id","fensatia_iv_help"));
        ll_login_container = view.findViewById(SdkUtils.getResourceId(activity,"id","fensatia_ll_login_control"));
        tvVersion = view.findViewById(SdkUtils.getResourceId(activity,"id","fensatia_version"));
        // The phone tab is checked before the listener is attached, so this first selection does
        // not fire onCheckedChanged.
        rgTitle.check(SdkUtils.getResourceId(activity,"id","fensatia_rb_phone_login"));
        rgTitle.setOnCheckedChangeListener(this);
        ivHelp.setOnClickListener(this);
        // The dialog must be created with an arguments Bundle; a missing key reads as 0.
        num = getArguments().getInt("num");
        first = getArguments().getInt("first");
        if(first==BzLoginDialog.FIRST_LOGIN){
            showRegister();
        }else{
            if(num==BzLoginDialog.ACCOUNT_LOGIN){
                showAccountLogin();
            }else{
                showPhoneLogin();
            }
        }
        // The version label is a fixed string set here.
        tvVersion.setText("v1.3.5");
    }

    @Override
    public void onClick(View v) {
        if(v==ivHelp){
            HelpDialog dialog = new HelpDialog();
            dialog.show(getFragmentManager(),"helpDialog");
        }
    }
    /**
     * Returns new params on each call: full width, with height wrapping the child view.
     */
    public final LinearLayout.LayoutParams getLayoutParams(){
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }
    /**
     * 显示账号登录editview界面
     */
    public final void showAccountLogin(){
        rbOne.setText("帐号登录");
        rgTitle.check(SdkUtils.getResourceId(activity,"id","fensatia_rb_account_login"));
        // Checking the tab already ran onCheckedChanged, which added a view: keep only this one.
        ll_login_container.removeAllViews();
        AccountLoginView view = new AccountLoginView(this,activity,ll_login_container,rbOne);
        ll_login_container.addView(view,getLayoutParams());
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        ll_login_container.removeAllViews();
        // Compares the checked id with the phone tab's id, which SdkUtils looks up by name.
        if (group.getCheckedRadioButtonId() == SdkUtils.getResourceId(activity,"id","fensatia_rb_phone_login")) {
            rbOne.setEnabled(true);
            // On the phone tab, first login shows the register body and other logins show the
            // phone login. The check inside those methods hits the tab that is already checked, so
            // no second callback fires.
            if(first==BzLoginDialog.FIRST_LOGIN){
                showRegister();
            }else{
                showPhoneLogin();
            }
        } else {
            // rbOne is disabled while it is selected and is enabled again when the phone tab is
            // chosen.
            rbOne.setEnabled(false);
            if(first==BzLoginDialog.FIRST_LOGIN){
                // On the account tab, first login adds RegisterView directly instead of going
                // through showAccountLogin.
                RegisterView registView = new RegisterView(this,activity,ll_login_container,rbOne);
                ll_login_container.addView(registView,getLayoutParams());
            }else{
                showAccountLogin();
            }

        }
    }
    /**
     * There is no removeAllViews here because both callers leave an empty container: initView has
     * just inflated it, and onCheckedChanged has already cleared it.
     */
    public final void showRegister(){
        rbOne.setText("帐号注册");
        rgTitle.check(SdkUtils.getResourceId(activity,"id","fensatia_rb_phone_login"));
        PhoneLoginView loginView = new PhoneLoginView(this,activity);
        ll_login_container.addView(loginView,getLayoutParams());
    }
    /**
     * 显示电话登录editview界面
     */
    public final void showPhoneLogin(){
        rbOne.setText("帐号登录");
        rgTitle.check(SdkUtils.getResourceId(activity,"id","fensatia_rb_phone_login"));
        PhoneLoginView loginView = new PhoneLoginView(this,activity);
        ll_login_container.addView(loginView,getLayoutParams());
    }
}
