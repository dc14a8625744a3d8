package app.pay;

import com.fensatia.game.sdk.plugin.FensatiaUser;

/**
 * 绑定
 */
public class BindTask implements Runnable {
    public final SdkBridge manager;

    public BindTask(SdkBridge manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // Only other channels bind through FensatiaUser; the default branch starts no bind.
        if (!manager.isDefaultChannel()) {
            FensatiaUser.getInstance().bind();
        } else {
            PayManager.getInstance().getClass();
        }
    }
}
