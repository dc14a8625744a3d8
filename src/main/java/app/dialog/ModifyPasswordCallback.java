/*
 * Receives the reply to a password change. The server message is shown as a toast either way,
 * response code 200 also closes ModifyPasswordDialog, and a failed request shows only the error
 * text.
 */
package app.dialog;

import com.fensatia.gamesdk.net.bean.BaseResponse;
import com.fensatia.gamesdk.net.callback.BzHttpCallback;
import com.fensatia.gamesdk.utils.ToastUtil;

public class ModifyPasswordCallback implements BzHttpCallback {
    public final ModifyPasswordDialog dialog;

    public ModifyPasswordCallback(ModifyPasswordDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(Object data) {
        // data is cast without a check, so the API must pass a BaseResponse.
        BaseResponse response = (BaseResponse) data;
        if (response.getCode() == 200) {
            ToastUtil.showShort(dialog.activity, response.getMsg());
            dialog.dismiss();
        } else {
            ToastUtil.showShort(dialog.activity, response.getMsg());
        }
    }

    @Override
    public void onFailed(String msg) {
        ToastUtil.showShort(dialog.activity, msg);
    }
}
