package app.pay;

import android.app.Activity;

import app.config.SdkConfig;
import app.sdk.core.GlobalFlags;
import app.sdk.core.SdkManager;
import app.sdk.core.SdkUtils;

import com.fensatia.game.sdk.plugin.FensatiaUser;

/**
 * 登出
 */
public class LogoutTask implements Runnable {

    public final SdkBridge manager;
    public final Activity activity;

    public LogoutTask(SdkBridge manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void run() {
        // Other channels hand logout to FensatiaUser. All the local state below is cleared only for
        // the default channel.
        if (!manager.isDefaultChannel()) {
            FensatiaUser.getInstance().logout();
        } else {
            // The online service is stopped and auto login saved as false before the token is
            // cleared.
            SdkManager.getInstance().stopOnlineService(SdkManager.getInstance().activity);
            SdkManager.getInstance().loggedIn = false;
            GlobalFlags.initialized = false;
            SdkUtils.saveBoolean(activity, "fensatia_auto_login", false);
            // Fields are reset on the shared token object before the reference is dropped, so any
            // other holder of it sees them cleared. loginData is cleared only when a token exists.
            if (SdkManager.getInstance().token != null) {
                SdkConfig.loginData = null;
                SdkManager.getInstance().token.setExt(null);
                SdkManager.getInstance().token.setPartner_uid(null);
                SdkManager.getInstance().token.setPartner_uname(null);
                SdkManager.getInstance().token.setAccess_token(null);
                SdkManager.getInstance().token.setSuc(false);
                SdkManager.getInstance().token.setUid(0);
                SdkManager.getInstance().token.setUname(null);
                SdkManager.getInstance().token = null;
            }
            // Code 8 is reported even when no token was held.
            SdkManager.getInstance().dispatchError(8, "nova sdk logout success");
        }
    }
}
