/*
 * Handles the reply to a verification-code request from BindPhoneDialog. On code 200 it starts a
 * 60-second countdown in one-second steps on the get-code button; on any other code it only shows
 * the server message.
 */
package app.dialog;

import app.util.CodeCountDownTimer;

import com.fensatia.gamesdk.net.bean.BaseResponse;
import com.fensatia.gamesdk.net.callback.BzHttpCallback;
import com.fensatia.gamesdk.utils.ToastUtil;

public class SendCodeCallback implements BzHttpCallback {

    public final BindPhoneDialog owner;

    public SendCodeCallback(BindPhoneDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Object object) {
        BaseResponse baseResponse = (BaseResponse) object;
        if (baseResponse.getCode() == 200) {
            ToastUtil.showShort(owner.activity, baseResponse.getMsg());

            // 开始倒计时
            owner.countDownTimer = new CodeCountDownTimer(60000, 1000, owner.btnGetCode);
            owner.countDownTimer.start();

        } else {
            ToastUtil.showShort(owner.activity, baseResponse.getMsg());
        }

        // Clears the owner's requesting flag on every outcome, success or failure, so another code
        // request can be sent.
        BindPhoneDialog.setRequesting(owner, false);
    }

    @Override
    public void onFailed(String s) {
        ToastUtil.showShort(owner.activity, s);
        BindPhoneDialog.setRequesting(owner, false);
    }
}
