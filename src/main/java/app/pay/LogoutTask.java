/*
 * Logs the user out. Other channels hand this to the user plugin. The default channel stops the
 * SDK service, marks the SDK logged out, clears IS_RESTART, turns off auto login in preferences,
 * blanks and drops the current user, then reports result 8.
 */
package app.pay;

import android.app.Activity;

import app.sdk.core.SdkUtils;

import com.fensatia.game.sdk.BzConstants;
import com.fensatia.game.sdk.BzSDK;
import com.fensatia.game.sdk.plugin.FensatiaUser;
import com.fensatia.gamesdk.base.BzBaseInfo;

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
            BzSDK.getInstance().stopService(BzSDK.getInstance().getContext());
            BzSDK.getInstance().setLogin(false);
            BzConstants.IS_RESTART = false;
            SdkUtils.saveBoolean(activity, "fensatia_auto_login", false);
            // Blanking the user object's fields before setUserNull also empties it for any code
            // still holding a reference to it. With no user, this block is skipped, but result 8
            // is still reported.
            if (BzSDK.getInstance().getUser() != null) {
                BzBaseInfo.gUser = null;
                BzSDK.getInstance().getUser().setExt(null);
                BzSDK.getInstance().getUser().setPartner_uid(null);
                BzSDK.getInstance().getUser().setPartner_uname(null);
                BzSDK.getInstance().getUser().setAccess_token(null);
                BzSDK.getInstance().getUser().setSuc(false);
                BzSDK.getInstance().getUser().setUid(0);
                BzSDK.getInstance().getUser().setUname(null);
                BzSDK.getInstance().setUserNull();
            }
            BzSDK.getInstance().onResult(8, "nova sdk logout success");
        }
    }
}
