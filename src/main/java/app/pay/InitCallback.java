/*
 * Handles the SDK init reply. On code 200, it gives the Logger a log folder if none is set yet,
 * applies the server's log switch, stores the init data in BzBaseInfo.gData, sets AUTH_SWITCH and
 * reports result 1. Any other code, or a failed request, reports result 2.
 */
package app.pay;

import android.os.Environment;
import android.util.Log;

import app.sdk.core.SdkUtils;

import app.util.Logger;

import com.fensatia.game.sdk.BzConstants;
import com.fensatia.game.sdk.BzSDK;
import com.fensatia.gamesdk.base.BzBaseInfo;
import com.fensatia.gamesdk.net.bean.InitBean;
import com.fensatia.gamesdk.net.callback.BzHttpCallback;

import java.io.File;

public class InitCallback implements BzHttpCallback {

    public InitCallback(SdkBridge manager) {
    }

    public void onSuccess(Object data) {
        InitBean dataBean = (InitBean) data;
        if (dataBean.getCode() == 200) {
            // Only switch_log 1 enables logging; for example, 0 or 2 disables it.
            boolean logDisabled = dataBean.getData().getSwitch_log() != 1;
            // The log folder is chosen only once, so a later init keeps an existing folder.
            if (Logger.getLogDir() == null) {
                File cacheDir;
                // getExternalCacheDir can return null even while media is mounted, so it is
                // checked before use; otherwise the internal cache directory is used.
                if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && SdkUtils.getAppContext().getExternalCacheDir() != null) {
                    cacheDir = SdkUtils.getAppContext().getExternalCacheDir();
                } else {
                    cacheDir = SdkUtils.getAppContext().getCacheDir();
                }
                Logger.setLogDir(cacheDir + Logger.getSeparator() + "log" + Logger.getSeparator());
            }
            Logger.disabled = logDisabled;
            // gData is stored before AUTH_SWITCH is read from it and before result 1 is reported,
            // so handlers of that result can read it.
            BzBaseInfo.gData = dataBean.getData();
            // Only bind_idcard 2 sets AUTH_SWITCH. Any other value clears it, so a later init can
            // switch it back.
            if (BzBaseInfo.gData.getBind_idcard() == 2) {
                BzConstants.AUTH_SWITCH = true;
            } else {
                BzConstants.AUTH_SWITCH = false;
            }
            Log.e("nova", "初始化：AUTH_SWITCH:" + BzConstants.AUTH_SWITCH + "------------");
            Log.e("nova", "初始化：" + dataBean.getData().getPay_app_id() + "------------");
            Log.e("nova", "初始化：" + BzBaseInfo.gData.getPay_app_id() + "------------");
            Log.e("nova", "初始化：" + BzBaseInfo.gData.getH5_url() + "------------");
            Log.e("nova", "初始化：" + BzBaseInfo.gData.toString() + "------------");
            BzSDK.getInstance().onResult(1, "nova sdk init success");
            return;
        }
        BzSDK.getInstance().onResult(2, "nova sdk init fail");
    }

    public void onFailed(String msg) {
        Log.e("nova", "初始化失败");
        BzSDK.getInstance().onResult(2, "nova sdk init fail");
    }

}
