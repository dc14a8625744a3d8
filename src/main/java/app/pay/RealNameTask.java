package app.pay;

import android.app.Activity;

import com.fensatia.game.sdk.plugin.FensatiaUser;

/**
 * 实名注册
 */
public class RealNameTask implements Runnable {
    public final SdkBridge manager;
    public final Activity activity;

    public RealNameTask(SdkBridge manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void run() {
        // Other channels register through FensatiaUser; the default channel shows PayManager's bind
        // card dialog on this activity.
        if (!manager.isDefaultChannel()) {
            FensatiaUser.getInstance().realNameRegister();
        } else {
            PayManager.getInstance().showBindCardDialog(activity);
        }
    }
}
