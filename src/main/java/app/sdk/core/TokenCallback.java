/*
 * Typed wrapper for a token reply that informs the wrapped callback first and the manager second.
 * On code 200 the delegate gets the token before handleToken records it and notifies the
 * listeners. Any other code goes to onFailed, which informs the delegate, clears the login flag
 * and shows the message as a toast on the UI thread. Unlike AuthCallback, it sends no error code
 * to the listeners.
 */
package app.sdk.core;

import com.fensatia.game.sdk.verify.BzTokenBean;
import com.fensatia.gamesdk.net.callback.BzHttpCallback;
import com.fensatia.gamesdk.utils.ToastUtil;

public class TokenCallback implements BzHttpCallback<BzTokenBean> {
    public final BzHttpCallback delegate;
    public final SdkManager owner;

    public TokenCallback(SdkManager mgr, BzHttpCallback cb) {
        this.owner = mgr;
        this.delegate = cb;
    }

    @Override
    public void onSuccess(BzTokenBean bzTokenBean) {
        if (bzTokenBean.getCode() == 200) {
            this.delegate.onSuccess(bzTokenBean.getData());
            SdkManager.handleToken(this.owner, bzTokenBean.getData());
        } else {
            onFailed(bzTokenBean.getMsg());
        }
    }

    @Override
    public void onFailed(final String message) {
        this.delegate.onFailed(message);
        // The flag is cleared after the delegate has already seen the failure, and before the
        // toast is shown.
        SdkManager.setLoggedIn(this.owner, false);
        this.owner.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showShort(TokenCallback.this.owner.activity, message);
            }
        });
    }
}
