/*
 * Shows the phone-and-code login page. The get-code button sends the trimmed phone through
 * BzLoginAPI.getLoginCode, and GetCodeCallback then starts countDownTimer on getCodeButton. The
 * login button checks the phone and code, then the agreement flag, and calls
 * BzLoginAPI.PhoneRegister with a PhoneRegisterCallback. The fields are public because both
 * callbacks read activity, dialog, getCodeButton or countDownTimer from this view.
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
import android.widget.TextView;

import app.sdk.core.SdkUtils;
import app.pay.LoginManager;
import app.dialog.AgreementDialog;
import app.dialog.BaseDialogFragment;
import app.util.CodeCountDownTimer;

import com.fensatia.gamesdk.net.api.BzLoginAPI;
import com.fensatia.gamesdk.utils.ToastUtil;

public class PhoneLoginView extends FrameLayout implements View.OnClickListener {

    public EditText phoneInput;
    public EditText codeInput;
    public Button getCodeButton;
    public Button phoneLoginButton;
    public Button quickLoginButton;


    public BaseDialogFragment dialog;
    public Activity activity;

    public View rootView;
    /**
     * Assigned by GetCodeCallback after each successful code request, and this view never reads
     * it.
     */
    public CodeCountDownTimer countDownTimer;

    /**
     * Starts true and follows the checkbox only after it has been toggled.
     */
    public boolean agreed = true;
    public CheckBox agreementCheck;
    public TextView agreementText;


    /**
     * 带有两个参数的构造函数
     *
     * @param dialog   登录对话框
     * @param activity activity
     */
    public PhoneLoginView(BaseDialogFragment dialog, Activity activity) {
        super(activity);
        this.activity = activity;
        this.dialog = dialog;

        // With this view as the inflate root, rootView is this view itself.
        rootView = inflate(activity, SdkUtils.getResourceId(activity, "layout", "fensatia_login_phonenum"), this);
        initViews();
    }

    /**
     * 初始化界面视图
     */
    public final void initViews() {
        phoneInput = (EditText) rootView.findViewById(SdkUtils.getResourceId(activity, "id", "fensatia_et_phone_number"));
        codeInput = (EditText) rootView.findViewById(SdkUtils.getResourceId(activity, "id", "fensatia_et_phone_code"));
        getCodeButton = (Button) rootView.findViewById(SdkUtils.getResourceId(activity, "id", "fensatia_btn_phone_getcode"));
        phoneLoginButton = (Button) rootView.findViewById(SdkUtils.getResourceId(activity, "id", "fensatia_btn_phone_login"));
        quickLoginButton = (Button) rootView.findViewById(SdkUtils.getResourceId(activity, "id", "fensatia_btn_phone_quick"));

        agreementCheck = (CheckBox) rootView.findViewById(SdkUtils.getResourceId(activity, "id", "fensatia_phone_cb_agreement"));

        agreementText = (TextView) rootView.findViewById(SdkUtils.getResourceId(activity, "id", "fensatia_phone_tv_agreement"));


        // All four clickable views share onClick, which tells them apart by reference.
        getCodeButton.setOnClickListener(this);
        phoneLoginButton.setOnClickListener(this);
        quickLoginButton.setOnClickListener(this);
        agreementText.setOnClickListener(this);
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
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        if (v == quickLoginButton) {
            LoginManager.getInstance().doQuickLogin(activity, dialog);
        } else if (v == getCodeButton) {
            // Only trimmed here; the length check exists only on the login path, so any entry,
            // even empty, is sent to the code request.
            final String phone = phoneInput.getText().toString().trim();
            BzLoginAPI.getLoginCode(activity, phone, new GetCodeCallback(this));
        } else if (v == phoneLoginButton) {
            final String phone = phoneInput.getText().toString().trim();
            final String code = codeInput.getText().toString().trim();
            // Length is counted in characters after trimming. An 11-character entry passes; a 10-
            // or 12-character entry, or an empty one, gets the toast.
            if (TextUtils.isEmpty(phone) || phone.length() != 11) {
                ToastUtil.showShort(activity, "手机号不能为空或者不合法");
            } else if (TextUtils.isEmpty(code)) {
                ToastUtil.showShort(activity, "验证码不能为空");
            } else {
                // The agreement check comes after both field checks, so invalid input is reported
                // before a missing agreement.
                if(agreed){
                    // The callback gets the phone so it can be saved as the account name on
                    // success.
                    BzLoginAPI.PhoneRegister(activity, phone, code, new PhoneRegisterCallback(this, phone));
                }else{
                    ToastUtil.showShort(activity,"请勾选用户协议");
                }
            }
        } else if (v == agreementText){
            // Shown through the activity's fragment manager under the same tag the other login
            // pages use.
            AgreementDialog agreementDialog = new AgreementDialog();
            agreementDialog.show(activity.getFragmentManager(),"agreementDialog");
        }
    }

}
