/*
 * Turns the reply of an auth request into a login result. A bean with code 200 hands its token to
 * SdkManager.handleToken. Any other code goes through onFailed, as does a failed request: it shows
 * the message as a toast on the UI thread, clears the owner's logged-in flag and reports error 5
 * to every listener.
 */
package app.sdk.core;

import com.fensatia.game.sdk.verify.BzTokenBean;
import com.fensatia.gamesdk.net.callback.BzHttpCallback;
import com.fensatia.gamesdk.utils.ToastUtil;

public class AuthCallback implements BzHttpCallback {
    public final SdkManager owner;

    public AuthCallback(SdkManager mgr) {
        this.owner = mgr;
    }

    @Override
    public void onSuccess(Object data) {
        // The cast needs a BzTokenBean; requestAuth passes this callback the parsed bean for that
        // reason.
        BzTokenBean bzTokenBean = (BzTokenBean) data;
        if (bzTokenBean.getCode() == 200) {
            SdkManager.handleToken(this.owner, bzTokenBean.getData());
        } else {
            onFailed(bzTokenBean.getMsg());
        }
    }

    @Override
    public void onFailed(final String message) {
        this.owner.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showShort(AuthCallback.this.owner.activity, message);
            }
        });
        // This runs on the calling thread, so the flag is already false before the posted toast
        // appears.
        SdkManager.setLoggedIn(AuthCallback.this.owner, false);
        this.owner.dispatchError(5, "fensatia sdk login fail");
    }
}
