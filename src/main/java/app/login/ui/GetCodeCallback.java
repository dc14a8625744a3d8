/*
 * Handles the reply to PhoneLoginView's verification code request: it toasts the server message,
 * and on code 200 starts a countdown on the view's get-code button.
 */
package app.login.ui;

import com.fensatia.gamesdk.net.bean.BaseResponse;
import com.fensatia.gamesdk.net.callback.BzHttpCallback;
import com.fensatia.gamesdk.utils.ToastUtil;
import app.util.CodeCountDownTimer;

public class GetCodeCallback implements BzHttpCallback {

    public final PhoneLoginView owner;

    public GetCodeCallback(PhoneLoginView phoneLoginView) {
        this.owner = phoneLoginView;
    }

    @Override
    public void onFailed(String msg) {
        ToastUtil.showShort(owner.activity, msg);
    }

    @Override
    public void onSuccess(Object o) {
        BaseResponse baseResponse = (BaseResponse) o;
        if (baseResponse.getCode() == 200) {
            ToastUtil.showShort(owner.activity, baseResponse.getMsg());
            // The timer runs 60000 ms in 1000 ms ticks, 60 ticks in all. It is stored on the
            // owner, replacing any earlier timer reference.
            owner.countDownTimer = new CodeCountDownTimer(60000L, 1000L, owner.getCodeButton);
            owner.countDownTimer.start();
        } else {
            ToastUtil.showShort(owner.activity, baseResponse.getMsg());
        }
    }
}
