/*
 * Receives the reply to a password-change code request and reports it in toasts on
 * ModifyPasswordDialog's activity. Only response code 200 also starts a 60-second countdown on the
 * dialog's get-code button.
 */
package app.dialog;

import com.fensatia.gamesdk.net.bean.BaseResponse;
import com.fensatia.gamesdk.net.callback.BzHttpCallback;
import com.fensatia.gamesdk.utils.ToastUtil;

import app.util.CodeCountDownTimer;

public class ModifyCodeCallback implements BzHttpCallback {
    public final ModifyPasswordDialog dialog;

    public ModifyCodeCallback(ModifyPasswordDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(Object data) {
        BaseResponse response = (BaseResponse) data;
        if (response.getCode() == 200) {
            ToastUtil.showShort(dialog.activity, response.getMsg());
            // Replaces any timer in the dialog's field, counting 60000 ms in 1000 ms steps.
            dialog.countDownTimer = new CodeCountDownTimer(60000L, 1000L, dialog.btnGetCode);
            dialog.countDownTimer.start();
        } else {
            ToastUtil.showShort(dialog.activity, response.getMsg());
        }
    }

    @Override
    public void onFailed(String msg) {
        ToastUtil.showShort(dialog.activity, msg);
    }
}
