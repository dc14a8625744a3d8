package app.pay;

import android.app.Activity;
import android.util.Log;

import com.fensatia.game.sdk.BzConstants;
import com.fensatia.game.sdk.api.BzPayParams;
import com.fensatia.gamesdk.net.api.BzPayAPI;

/**
 * @Description: 支付
 */
public class PayTask implements Runnable {
    public final Activity activity;
    public final BzPayParams payParams;

    public PayTask(SdkBridge manager, Activity activity, BzPayParams payParams) {
        this.activity = activity;
        this.payParams = payParams;
    }

    @Override
    public void run() {
        Log.e("nova", "AUTH_SWITCH ==" + BzConstants.AUTH_SWITCH);
        // When AUTH_SWITCH is true (InitCallback sets it when bind_idcard is 2), the price goes
        // through checkAuth first and PayAuthCallback decides whether to pay. Otherwise payment
        // starts directly.
        if (BzConstants.AUTH_SWITCH) {
            PayManager payManager = PayManager.getInstance();
            BzPayAPI.checkAuth(activity, "" + payParams.getPrice(), new PayAuthCallback(payManager, activity, payParams));
        } else {
            PayManager.getInstance().startPay(activity, payParams);
        }
    }
}
