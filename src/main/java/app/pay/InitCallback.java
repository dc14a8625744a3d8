package app.pay;

import android.os.Environment;
import android.util.Log;

import app.config.SdkConfig;
import app.sdk.core.GlobalFlags;
import app.sdk.core.SdkManager;
import app.sdk.core.SdkUtils;

import app.util.Logger;

import com.fensatia.gamesdk.net.bean.InitBean;
import com.fensatia.gamesdk.net.callback.BzHttpCallback;

import java.io.File;

/**
 * Applies the init reply: log settings, initData and the auth switch. It then reports code 1 on
 * success, or 2 on a non-200 code or a failed request.
 */
public class InitCallback implements BzHttpCallback {

    public InitCallback(SdkBridge manager) {
    }

    public void onSuccess(Object obj) {
        InitBean dataBean = (InitBean) obj;
        if (dataBean.getCode() == 200) {
            // A switch_log of 1 keeps logging on; any other value disables it.
            boolean log = dataBean.getData().getSwitch_log() != 1;
            // The log directory is set only once. It uses the external cache when storage is
            // mounted and that dir exists, else the internal cache.
            if (Logger.getLogDir() == null) {
                File externalCacheDir;
                if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && SdkUtils.getAppContext().getExternalCacheDir() != null) {
                    externalCacheDir = SdkUtils.getAppContext().getExternalCacheDir();
                } else {
                    externalCacheDir = SdkUtils.getAppContext().getCacheDir();
                }
                Logger.setLogDir(externalCacheDir + Logger.getSeparator() + "log" + Logger.getSeparator());
            }
            Logger.disabled = log;
            SdkConfig.initData = dataBean.getData();
            // Only bind_idcard 2 sets loggedOut. Any other value clears it, so a later init can
            // switch it back.
            if (SdkConfig.initData.getBind_idcard() == 2) {
                GlobalFlags.loggedOut = true;
            } else {
                GlobalFlags.loggedOut = false;
            }
            Log.e("nova", "初始化：AUTH_SWITCH:" + GlobalFlags.loggedOut + "------------");
            Log.e("nova", "初始化：" + dataBean.getData().getPay_app_id() + "------------");
            Log.e("nova", "初始化：" + SdkConfig.initData.getPay_app_id() + "------------");
            Log.e("nova", "初始化：" + SdkConfig.initData.getH5_url() + "------------");
            Log.e("nova", "初始化：" + SdkConfig.initData.toString() + "------------");
            SdkManager.getInstance().dispatchError(1, "nova sdk init success");
            return;
        }
        // A non-200 code is reported the same way as a failed request.
        SdkManager.getInstance().dispatchError(2, "nova sdk init fail");
    }

    public void onFailed(String str) {
        Log.e("nova", "初始化失败");
        SdkManager.getInstance().dispatchError(2, "nova sdk init fail");
    }

}
