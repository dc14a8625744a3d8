/*
 * Runs SdkBridge.init again for the given manager and activity, but only while the manager's
 * initDone is still false.
 */
package app.pay;

import android.app.Activity;

import app.util.Logger;

public class InitRetryTask implements Runnable {
    public final SdkBridge manager;
    public final Activity activity;

    public InitRetryTask(SdkBridge manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!manager.initDone) {
            Logger.print("nova初始化3333333333333");
            SdkBridge.init(manager, activity);
        }
    }
}
