package app.pay;

import android.app.Activity;
import android.util.Log;

import com.fensatia.game.sdk.plugin.FensatiaUser;

/**
 * 登录
 */
public class LoginTask implements Runnable {
    public final SdkBridge manager;
    public final Activity activity;

    public LoginTask(SdkBridge manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void run() {
        // Channels other than the default log in through FensatiaUser; the default channel uses
        // LoginManager with this activity.
        if (!manager.isDefaultChannel()) {
            Log.e("nova", "走第三方登录");
            FensatiaUser.getInstance().login();
        } else {
            LoginManager.getInstance().login(activity);
        }
    }
}
