/*
 * Runnable that queries anti-addiction status through the user plugin for every channel except the
 * default one, where it does nothing.
 */
package app.pay;

import com.fensatia.game.sdk.plugin.FensatiaUser;

/**
 * 防沉迷
 */
public class AntiAddictionTask implements Runnable {

    public final SdkBridge manager;

    public AntiAddictionTask(SdkBridge manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (!manager.isDefaultChannel()) {
            FensatiaUser.getInstance().queryAntiAddiction();
        }
    }

}
