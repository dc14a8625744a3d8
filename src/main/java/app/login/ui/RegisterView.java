/*
 * Shows the account registration page, which AccountLoginView swaps into the dialog's container.
 * Its login button swaps back by building a fresh AccountLoginView in the same container and
 * resetting the title. The register button checks the account length, then the password length,
 * then the agreement flag, and only then calls BzLoginAPI.register with a RegisterCallback that
 * logs in on success. Quick login and the agreement dialog behave as on the other login pages.
 */
package app.login.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.sdk.core.SdkUtils;
import app.pay.LoginManager;
import app.dialog.AgreementDialog;
import app.dialog.BaseDialogFragment;

import com.fensatia.gamesdk.net.api.BzLoginAPI;
import com.fensatia.gamesdk.utils.ToastUtil;

/**
 * 自定义注册布局 继承FrameLayout
 *
 */
public class RegisterView extends FrameLayout implements View.OnClickListener {

    public Button loginButton;
    public Button registerButton;
    public Button quickLoginButton;

    public EditText accountInput;
    public EditText passwordInput;

    /**
     * With this view passed as the inflate root, rootView is this view itself.
     */
    public View rootView;
    public BaseDialogFragment dialog;
    public Activity activity;
    /**
     * Shared with AccountLoginView; each switch builds a new page rather than reusing the old one.
     */
    public LinearLayout container;
    public TextView titleText;

    public CheckBox agreementCheck;
    /**
     * Starts true and changes only when the checkbox is toggled.
     */
    public boolean agreed = true;
    public TextView agreementText;


    /**
     * 带有四个参数的构造函数
     *
     * @param dialog    登录对话框
     * @param activity  activity
     * @param container 容器
     * @param titleText 标题
     *
     */
    public RegisterView(BaseDialogFragment dialog, Activity activity, LinearLayout container,
                        TextView titleText) {
        super(activity);
        this.activity = activity;
        this.dialog = dialog;
        this.container = container;
        this.titleText = titleText;

        // Every id below is found by resource name, so each must exist in this layout.
        rootView = inflate(activity, SdkUtils.getResourceId(activity, "layout", "fensatia_register_account"), this);
        initViews();
    }

    /**
     * 初始化界面视图
     */
    public final void initViews() {
        // 注册账号
        accountInput = (EditText) rootView.findViewById(SdkUtils.getResourceId(activity, "id", "fensatia_et_register_account"));
        passwordInput = (EditText) rootView
                .findViewById(SdkUtils.getResourceId(activity, "id", "fensatia_et_register_password"));

        agreementCheck = (CheckBox) rootView.findViewById(SdkUtils.getResourceId(activity, "id", "fensatia_register_cb_agreement"));

        agreementText = (TextView) rootView.findViewById(SdkUtils.getResourceId(activity, "id", "fensatia_register_tv_agreement"));

        registerButton = (Button) rootView.findViewById(SdkUtils.getResourceId(activity, "id", "fensatia_btn_register"));
        loginButton = (Button) rootView.findViewById(SdkUtils.getResourceId(activity, "id", "fensatia_btn_account_login"));
        quickLoginButton = (Button) rootView.findViewById(SdkUtils.getResourceId(activity, "id", "fensatia_btn_quick_login"));

        // All four clickable views share onClick, which tells them apart by reference.
        loginButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        quickLoginButton.setOnClickListener(this);
        agreementText.setOnClickListener(this);
        // Mirrors the checkbox into agreed, which only the register branch reads.
        agreementCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    agreed = true;
                } else {
                    agreed = false;
                }
            }
        });
    }

    /**
     * 获取子视图的LayoutParams
     *
     * @return 布局参数
     */
    private LinearLayout.LayoutParams getChildViewParams() {
        // Same sizing as AccountLoginView uses: full container width, wrap-content height.
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onClick(View v) {
        // The new login page reads the saved accounts again in its constructor and fills its
        // inputs from them.
        if (v == loginButton) {
            // 帐号登录
            // 设置标题
            titleText.setText("帐号登录");
            // 移除上一个视图，展示账号登录布局
            container.removeAllViews();
            AccountLoginView accountLoginView = new AccountLoginView(dialog, activity, container,
                    titleText);
            container.addView(accountLoginView, getChildViewParams());

        } else if (v == quickLoginButton) {

            // Quick login is handed to LoginManager with the same dialog.
            LoginManager.getInstance().doQuickLogin(activity, dialog);

        } else if (v == registerButton) {
            // Both values are trimmed before the length checks, so surrounding spaces do not
            // count.
            final String account = accountInput.getText().toString().trim();
            final String password = passwordInput.getText().toString().trim();
            // Allowed account lengths are 6 to 12 characters: "abcde" (5) is rejected, "abcdef"
            // (6) passes, and a 13-character name is rejected.
            if (TextUtils.isEmpty(account) || account.length() < 6 || account.length() > 12) {
                ToastUtil.showShort(activity, "用户名不能少于6位或者大于12位");
            } else if (TextUtils.isEmpty(password) || password.length() < 6) {
                ToastUtil.showShort(activity, "密码不能少于6位");
            } else {
                // The agreement is checked only after both fields pass, so field errors are shown
                // first.
                if (agreed) {
                    // The callback gets the checked account and password to save once the server
                    // accepts the registration.
                    BzLoginAPI.register(activity, account, password, new RegisterCallback(this, account, password));
                } else {
                    ToastUtil.showShort(activity, "请勾选用户协议");
                }
            }
        } else if (v == agreementText) {
            // Shown through the activity's fragment manager under the same tag as on the other
            // pages.
            AgreementDialog agreementDialog = new AgreementDialog();
            agreementDialog.show(activity.getFragmentManager(), "agreementDialog");
        }
    }
}
