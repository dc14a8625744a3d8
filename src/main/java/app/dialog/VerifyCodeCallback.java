/*
 * Handles a verification reply for BindPhoneDialog. Code 200 shows the server message and moves on
 * to the ID-card dialog through showBindCardDialog; any other code or a failure only shows a toast
 * and leaves the dialog as it is.
 */
package app.dialog;

import com.fensatia.gamesdk.net.bean.BaseResponse;
import com.fensatia.gamesdk.net.callback.BzHttpCallback;
import com.fensatia.gamesdk.utils.ToastUtil;

public class VerifyCodeCallback implements BzHttpCallback {

    public final BindPhoneDialog owner;

    public VerifyCodeCallback(BindPhoneDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Object object) {
        BaseResponse baseResponse = (BaseResponse) object;
        if (baseResponse.getCode() == 200) {
            ToastUtil.showShort(owner.activity, baseResponse.getMsg());
            owner.showBindCardDialog();
        } else {
            ToastUtil.showShort(owner.activity, baseResponse.getMsg());
        }
    }

    @Override
    public void onFailed(String s) {
        ToastUtil.showShort(owner.activity, s);
    }
}
