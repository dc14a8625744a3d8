package app.dialog;

import com.fensatia.gamesdk.net.bean.BaseResponse;
import com.fensatia.gamesdk.net.callback.BzHttpCallback;

import app.sdk.core.SdkManager;

public class PayOrderCallback implements BzHttpCallback {

    @Override
    public void onSuccess(Object data) {
        BaseResponse checkOrderInfo = (BaseResponse) data;
        if (checkOrderInfo.getCode() == 200) {
            SdkManager.getInstance().dispatchError(10, checkOrderInfo.getMsg());
        } else {
            SdkManager.getInstance().dispatchError(11, checkOrderInfo.getMsg());
        }
    }

    public PayOrderCallback(PayDialog dialog) { }

    @Override
    public void onFailed(String error) {
        SdkManager.getInstance().dispatchError(11, error);
    }
}
