/*
 * Handles the pay-authorization reply. Code 200 hands the same activity and payment parameters to
 * PayManager.startPay, which requests the order. Any other code shows the message from the
 * response data, and a request failure shows the failure text.
 */
package app.pay;

import android.app.Activity;

import com.fensatia.game.sdk.api.BzPayParams;
import com.fensatia.gamesdk.net.bean.PayAuthBean;
import com.fensatia.gamesdk.net.callback.BzHttpCallback;
import com.fensatia.gamesdk.utils.ToastUtil;

public class PayAuthCallback implements BzHttpCallback {
    public final PayManager payManager;
    public final Activity activity;
    public final BzPayParams payParams;

    public PayAuthCallback(PayManager payManager, Activity activity, BzPayParams payParams) {
        this.payManager = payManager;
        this.activity = activity;
        this.payParams = payParams;
    }

    @Override
    public void onSuccess(Object object) {

        PayAuthBean payAuthBean = (PayAuthBean) object;

        if (payAuthBean.getCode() == 200) {

            payManager.startPay(activity, payParams);
        } else {
            // The message here is read from getData(), not from the top-level response.
            ToastUtil.showShort(activity, payAuthBean.getData().getMsg());
        }
    }

    @Override
    public void onFailed(String s) {
        ToastUtil.showShort(activity, s);
    }
}
