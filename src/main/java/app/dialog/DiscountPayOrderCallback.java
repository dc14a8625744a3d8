/*
 * Turns the order-check reply requested by DiscountPayDialog into an SDK result. Code 200 reports
 * 10 with the server message, any other code reports 11 with it, and a failed request reports 11
 * with the error text.
 */
package app.dialog;

import com.fensatia.game.sdk.BzSDK;
import com.fensatia.gamesdk.net.bean.BaseResponse;
import com.fensatia.gamesdk.net.callback.BzHttpCallback;

public class DiscountPayOrderCallback implements BzHttpCallback {

    @Override
    public void onSuccess(Object data) {
        BaseResponse checkOrderInfo = (BaseResponse) data;
        if (checkOrderInfo.getCode() == 200) {
            BzSDK.getInstance().onResult(10, checkOrderInfo.getMsg());
        } else {
            BzSDK.getInstance().onResult(11, checkOrderInfo.getMsg());
        }
    }

    public DiscountPayOrderCallback(DiscountPayDialog discountPayDialog) { }

    @Override
    public void onFailed(String error) {
        BzSDK.getInstance().onResult(11, error);
    }
}
