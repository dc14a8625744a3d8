/*
 * Password-change form with phone number, verification code and new password. The get-code button
 * sends the number to BzLoginAPI.getModifyCode, and ModifyCodeCallback starts the resend countdown
 * on success. The modify button sends all three values to modifyPassword, and
 * ModifyPasswordCallback closes the dialog on success. The callbacks read and write this dialog's
 * public fields, so activity, btnGetCode and countDownTimer must keep their names and types.
 */
package app.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.fensatia.gamesdk.net.api.BzLoginAPI;
import com.fensatia.gamesdk.utils.ToastUtil;

import app.sdk.core.SdkUtils;
import app.util.CodeCountDownTimer;

public class ModifyPasswordDialog extends BaseDialogFragment implements View.OnClickListener {

    public ImageView ivBack;

    public EditText etPhone;

    public EditText etCode;

    public EditText etPwd;

    public Button btnGetCode;

    public Button btnModify;

    public String phone;

    /**
     * Set by ModifyCodeCallback after a successful code request; it is null until then.
     */
    public CodeCountDownTimer countDownTimer;
    @Override
    public String getLayoutName() {
        return "fensatia_dialog_modify_password";
    }

    @Override
    public void initView(View view) {
        ivBack = (ImageView) view.findViewById(SdkUtils.getResourceId(activity, "id", "fensatia_modify_iv_back"));
        etPhone = (EditText) view.findViewById(SdkUtils.getResourceId(activity, "id", "fensatia_et_modify_phone_number"));
        etCode = (EditText) view.findViewById(SdkUtils.getResourceId(activity, "id", "fensatia_et_modify_phone_code"));
        etPwd = (EditText) view.findViewById(SdkUtils.getResourceId(activity, "id", "fensatia_et_modify_pwd"));
        btnGetCode = (Button) view.findViewById(SdkUtils.getResourceId(activity, "id", "fensatia_btn_modify_phone_getcode"));
        btnModify = (Button) view.findViewById(SdkUtils.getResourceId(activity, "id", "fensatia_btn_modify_login"));
        ivBack.setOnClickListener(this);
        btnGetCode.setOnClickListener(this);
        btnModify.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == ivBack) {
            dismiss();
        } else if (v == btnGetCode) {
            phone = etPhone.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                ToastUtil.showShort(activity, "手机号码不能为空");
                return;
            }
            // Each tap with a non-empty number sends a new request.
            BzLoginAPI.getModifyCode(activity, phone, new ModifyCodeCallback(this));
        } else if (v == btnModify) {
            // All fields are read first, then checked in the order phone, code, password; the
            // first empty one stops with its own toast. The password is trimmed like the other
            // fields, so leading and trailing spaces are not sent.
            String code = etCode.getText().toString().trim();
            String pwd = etPwd.getText().toString().trim();
            phone = etPhone.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                ToastUtil.showShort(activity, "手机号码不能为空");
                return;
            }
            if (TextUtils.isEmpty(code)) {
                ToastUtil.showShort(activity, "验证码不能为空");
                return;
            }
            if (TextUtils.isEmpty(pwd)) {
                ToastUtil.showShort(activity, "密码不能为空");
                return;
            }
            BzLoginAPI.modifyPassword(activity, phone, code, pwd, new ModifyPasswordCallback(this));
        }
    }

}
