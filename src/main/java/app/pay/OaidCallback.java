/*
 * When the OAID lookup fails, it marks the manager's init as done and still runs SdkBridge.init,
 * so init goes on without an OAID.
 */
package app.pay;

import android.app.Activity;
import android.util.Log;

import app.util.Logger;
import app.util.OaidListener;

public class OaidCallback implements OaidListener {

    public final SdkBridge manager;
    public final Activity activity;

    public OaidCallback(SdkBridge manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void onOaidFailed() {
        Log.e("nova", "oaid获取失败 ");
        Logger.print("nova初始化2222222222222222222222");
        // With initDone set first, InitRetryTask skips its own init call afterwards.
        SdkBridge.setInitDone(manager, true);
        SdkBridge.init(manager, this.activity);
    }
}
