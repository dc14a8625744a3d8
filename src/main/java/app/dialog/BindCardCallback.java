package app.dialog;

import com.fensatia.game.sdk.BzConstants;

import com.fensatia.gamesdk.net.bean.BaseResponse;
import com.fensatia.gamesdk.net.callback.BzHttpCallback;
import com.fensatia.gamesdk.utils.ToastUtil;

/**
 * Code 200 clears AUTH_SWITCH, shows the message and dismisses the dialog, which resets SHOWING_TYPE
 * to 0. Other codes and failures only show a toast and keep the dialog open.
 */
public class BindCardCallback implements BzHttpCallback {
    public final BindCardDialog bindCardDialog;

    public BindCardCallback(BindCardDialog bindCardDialog) {
        this.bindCardDialog = bindCardDialog;
    }

    @Override
    public void onSuccess(Object object) {
        BaseResponse baseResponse = (BaseResponse) object;
        if (baseResponse.getCode() == 200) {
            BzConstants.AUTH_SWITCH = false;
            ToastUtil.showShort(bindCardDialog.activity, baseResponse.getMsg());

            // 关闭对话框
            bindCardDialog.dismiss();
        } else {
            ToastUtil.showShort(bindCardDialog.activity, baseResponse.getMsg());
        }
    }

    @Override
    public void onFailed(String s) {
        ToastUtil.showShort(bindCardDialog.activity, s);
    }
}
