package app.pay;

import com.fensatia.game.sdk.BzSDK;
import com.fensatia.game.sdk.plugin.FensatiaUser;

/**
 * @Description: 游戏退出
 */
public class ExitTask implements Runnable {
    public final SdkBridge manager;

    public ExitTask(SdkBridge manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // Other channels exit through FensatiaUser; the default channel only reports code 36 as exit
        // success.
        if (!manager.isDefaultChannel()) {
            FensatiaUser.getInstance().exit();
        } else {
            BzSDK.getInstance().onResult(36, "nova sdk exit success");
        }

    }
}
