package app.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.fensatia.game.sdk.BzConstants;
import app.sdk.core.SdkUtils;

import com.fensatia.gamesdk.net.api.BzLoginAPI;
import com.fensatia.gamesdk.utils.ToastUtil;

/**
 * ID-card binding dialog. mustBind and BzConstants.AUTH_SWITCH decide whether the close button may
 * dismiss it.
 */
public class BindCardDialog extends BaseDialogFragment implements View.OnClickListener {

    public EditText nameEdit;
    public EditText numberEdit;
    public Button bindButton;
    public ImageView closeButton;
    public boolean mustBind;


    @Override
    public void onClick(View view) {
        if (view == closeButton) {
            // Closes when mustBind is true or AUTH_SWITCH is false. handleLoginStatus sets AUTH_SWITCH
            // when verification is required, and a successful bind clears it.
            if (mustBind || !BzConstants.AUTH_SWITCH) {
                // 关闭此对话框
                dismiss();
            } else {
                ToastUtil.showShort(this.activity.getApplication(), "请绑定身份证号");
            }
        } else if (view == bindButton) {
            String name = nameEdit.getText().toString().trim();
            String cardNum = numberEdit.getText().toString().trim();

            // Both fields are trimmed, so whitespace-only input counts as empty. The name is
            // checked before the number.
            if (TextUtils.isEmpty(name)) {
                ToastUtil.showShort(activity, "身份证姓名不能为空");
                return;
            } else if (TextUtils.isEmpty(cardNum)) {
                ToastUtil.showShort(activity, "身份证号码不能为空");
                return;
            }

            // 发起绑定身份证信息
            BzLoginAPI.bindCard(activity, name, cardNum, new BindCardCallback(this));


        }
    }

    @Override
    public String getLayoutName() {
        return "fensatia_dialog_bind_card";
    }

    @Override
    public void initView(View view) {
        closeButton = view.findViewById(SdkUtils.getResourceId(activity, "id", "fensatia_bind_card_iv_back"));
        nameEdit = view.findViewById(SdkUtils.getResourceId(activity, "id", "fensatia_et_bind_card_name"));
        numberEdit = view.findViewById(SdkUtils.getResourceId(activity, "id", "fensatia_et_bind_card_number"));
        bindButton = view.findViewById(SdkUtils.getResourceId(activity, "id", "fensatia_btn_bind_card"));

        closeButton.setOnClickListener(this);
        bindButton.setOnClickListener(this);

        // INVISIBLE hides the button but keeps its layout space. The listener stays attached.
        if (BzConstants.HAVE_TIME) {
            closeButton.setVisibility(View.VISIBLE);
        } else {
            closeButton.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Sets mustBind: true lets the close button dismiss this dialog.
     */
    public void setCancel(boolean cancel) {
        mustBind = cancel;
    }

    /**
     * Every dismiss path resets SHOWING_TYPE to 0, including the one from a successful bind.
     */
    @Override
    public void dismiss() {
        BzConstants.SHOWING_TYPE = 0;
        super.dismiss();
    }
}
