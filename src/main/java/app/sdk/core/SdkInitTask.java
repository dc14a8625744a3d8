/*
 * Runnable that initializes the core, user and pay plugins in that order, giving the activity to
 * the core. An exception from any of them is printed and skips the ones after it.
 */
package app.sdk.core;

import android.app.Activity;

import com.fensatia.game.sdk.plugin.FensatiaCore;
import com.fensatia.game.sdk.plugin.FensatiaPay;
import com.fensatia.game.sdk.plugin.FensatiaUser;

public class SdkInitTask implements Runnable {
    public final Activity activity;

    public SdkInitTask(SdkManager sdkManager, Activity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        try {
            FensatiaCore.getInstance().init(activity);
            FensatiaUser.getInstance().init();
            FensatiaPay.getInstance().init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
