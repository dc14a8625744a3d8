/*
 * Links a phone number to the current user. The user first asks for a verification code for the
 * typed number, then submits the number and the code. onClick checks the input, shows toasts for
 * empty fields and passes valid requests to BzLoginAPI with callbacks that hold this dialog. The
 * back icon goes through showBindCardDialog, which may open the shared BzBindCardDialog before
 * closing this one, and every dismiss resets BzConstants.SHOWING_TYPE.
 */
package app.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.fensatia.gamesdk.net.api.BzLoginAPI;
import com.fensatia.gamesdk.utils.ToastUtil;

import com.fensatia.gamesdk.base.BzBaseInfo;
import com.fensatia.game.sdk.BzConstants;
import com.fensatia.gamesdk.dialog.BzBindCardDialog;
import app.sdk.core.SdkUtils;
import app.util.CodeCountDownTimer;

public class BindPhoneDialog extends BaseDialogFragment implements View.OnClickListener {

    public ImageView ivBack;

    public EditText etPhone;

    public EditText etCode;

    public Button btnGetCode;

    public Button btnBind;
    public String phone;
    public CodeCountDownTimer countDownTimer;
    /**
     * Guards against repeated code requests. It is set before getBindCode is called, and only
     * setRequesting puts it back to false; while it is true, further taps only show a "too
     * frequent" toast.
     */
    public boolean isRequesting = false;

    @Override
    public String getLayoutName() {
        return "fensatia_dialog_bind_phone";
    }

    @Override
    public void initView(View view) {
        ivBack = (ImageView) view.findViewById(SdkUtils.getResourceId(activity, "id", "fensatia_bind_iv_back"));
        etPhone = (EditText) view.findViewById(SdkUtils.getResourceId(activity, "id", "fensatia_et_bind_phone_number"));
        etCode = (EditText) view.findViewById(SdkUtils.getResourceId(activity, "id", "fensatia_et_bind_phone_code"));
        btnGetCode = (Button) view.findViewById(SdkUtils.getResourceId(activity, "id", "fensatia_btn_bind_phone_getcode"));
        btnBind = (Button) view.findViewById(SdkUtils.getResourceId(activity, "id", "fensatia_btn_bind_phone"));
        ivBack.setOnClickListener(this);
        btnGetCode.setOnClickListener(this);
        btnBind.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == ivBack) {
            showBindCardDialog();
        } else if (v == btnGetCode) {
            // The trimmed number is kept in the public phone field; empty or all-space input stops
            // here with a toast.
            phone = etPhone.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                ToastUtil.showShort(activity, "电话号码不能为空");
                return;
            }
            if (!isRequesting) {
                isRequesting = true;
                // The flag is raised before the asynchronous request starts, so a second tap
                // during the request is rejected.
                BzLoginAPI.getBindCode(activity, phone, new SendCodeCallback(this));

            } else {
                ToastUtil.showShort(activity, "操作频繁，请稍后再试");
            }
        } else if (v == btnBind) {
            phone = etPhone.getText().toString().trim();
            String code = etCode.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                ToastUtil.showShort(activity, "电话号码不能为空");
                return;
            }
            if (TextUtils.isEmpty(code)) {
                ToastUtil.showShort(activity, "验证码不能为空");
                return;
            }
            // Phone is checked before code, and each failure stops with its own toast. The
            // isRequesting guard does not apply to the bind request.
            BzLoginAPI.bindPhone(activity, phone, code, new VerifyCodeCallback(this));
        }
    }

    /**
     * Static setter that lets code holding the dialog change the request guard; it returns the
     * value it set so callers can use it inline.
     */
    public static boolean setRequesting(BindPhoneDialog dialog, boolean requesting) {
        dialog.isRequesting = requesting;
        return requesting;
    }

    /**
     * If the user's id_card value is 2, the shared bind-card dialog is always shown; otherwise it
     * is shown only when BzConstants.NEED_AUTH is set. Either way the shared instance is created
     * lazily, given mustBind from BzConstants.HAVE_TIME, and this dialog is then dismissed.
     */
    public final void showBindCardDialog() {
        if (BzBaseInfo.gUser.getId_card() == 2) {
            if (BzConstants.BIND_CARD_DIALOG == null) {
                BzConstants.BIND_CARD_DIALOG = new BzBindCardDialog();
            }
            BzConstants.BIND_CARD_DIALOG.mustBind = BzConstants.HAVE_TIME;
            BzConstants.BIND_CARD_DIALOG.show(activity.getFragmentManager(), "bindCardDialog");
            dismiss();
        } else {
            if (BzConstants.NEED_AUTH) {
                if (BzConstants.BIND_CARD_DIALOG == null) {
                    BzConstants.BIND_CARD_DIALOG = new BzBindCardDialog();
                }
                BzConstants.BIND_CARD_DIALOG.mustBind = BzConstants.HAVE_TIME;
                BzConstants.BIND_CARD_DIALOG.show(activity.getFragmentManager(), "bindCardDialog");
            }
            dismiss();
        }
    }
    @Override
    public void dismiss() {
        // Clears the global showing type before closing, so every exit from this dialog resets it,
        // including the one through showBindCardDialog.
        BzConstants.SHOWING_TYPE=0;
        super.dismiss();
    }
}
