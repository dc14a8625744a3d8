package app.pay;

import android.app.Activity;

import app.sdk.core.SdkUtils;

import com.fensatia.gamesdk.net.bean.BaseResponse;
import com.fensatia.gamesdk.net.callback.BzHttpCallback;

public class ActiveCallback implements BzHttpCallback {
    public final Activity activity;

    public ActiveCallback(SdkBridge manager, Activity activity) {
        this.activity = activity;
    }

    public void onSuccess(Object data) {
        // Only a 200 reply records "fensatia_active" as true. Failures leave it unset and are
        // otherwise ignored.
        if (((BaseResponse) data).getCode() == 200) {
            SdkUtils.saveBoolean(this.activity, "fensatia_active", true);
        }
    }

    public void onFailed(String msg) {
    }
}
