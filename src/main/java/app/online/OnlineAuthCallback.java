package app.online;

import android.util.Log;

import app.config.SdkConfig;
import app.dialog.BindCardDialog;
import app.sdk.core.GlobalFlags;
import app.sdk.core.SdkManager;

import com.fensatia.game.sdk.service.OnlineService;
import com.fensatia.gamesdk.net.bean.AuthBean;
import com.fensatia.gamesdk.net.callback.BzHttpCallback;

import java.util.concurrent.TimeUnit;

/**
 * Handles the auth reply for the online-time countdown. Only code 200 and mode 0 are acted on; any
 * other mode or code ignores the reply.
 */
public class OnlineAuthCallback implements BzHttpCallback {
    public final long mode;
    public final OnlineService service;

    public OnlineAuthCallback(OnlineService service, long mode) {
        this.service = service;
        this.mode = mode;
    }

    public void onSuccess(Object obj) {
        AuthBean authBean = (AuthBean) obj;
        if (authBean.getCode() == 200) {
            String id_code = authBean.getData().getId_code();
            int game_time = authBean.getData().getGame_time();
            Log.e(this.service.tag, "倒计时" + id_code + " ,game_time:" + game_time);
            if (this.mode == 0) {
                // An id_code of "1" clears debugEnabled and returns without starting a countdown.
                if (id_code.equals("1")) {
                    GlobalFlags.debugEnabled = false;
                    return;
                }
                GlobalFlags.debugEnabled = true;
                Log.d(this.service.tag, "BzConstants.SHOWING_TYPE ==" + GlobalFlags.maxRetries + ",BzConstants.IS_RESTART ==" + GlobalFlags.initialized);
                // A positive game_time starts a CountdownTask once per second from remainTime;
                // zero or a negative value goes straight to handleTimeUp.
                if (game_time > 0) {
                    service.remainTime = game_time;
                    // scheduleAtFixedRate on a shut-down executor throws
                    // RejectedExecutionException, so this check keeps a late reply from failing.
                    if (!service.scheduler.isShutdown()) {
                        this.service.scheduler.scheduleAtFixedRate(service.new CountdownTask(), 0, 1000, TimeUnit.MILLISECONDS);
                    }
                    GlobalFlags.autoLogin = true;
                    // The bind dialog opens only when maxRetries is not 1, 2 or 3, bind_phone and
                    // id_card both equal 1, and initialized is false.
                    if (!(GlobalFlags.maxRetries == 1 || GlobalFlags.maxRetries == 2 || GlobalFlags.maxRetries == 3 || SdkConfig.loginData.getBind_phone() != 1 || SdkConfig.loginData.getId_card() != 1 || GlobalFlags.initialized)) {
                        if (GlobalFlags.sdkHelper == null) {
                            GlobalFlags.sdkHelper = new BindCardDialog();
                        }
                        GlobalFlags.sdkHelper.fromOnlineService = true;
                        GlobalFlags.sdkHelper.show(SdkManager.getInstance().activity.getFragmentManager(), "bzBindCardDialog");
                        GlobalFlags.initialized = false;
                    }
                    return;
                }
                this.service.handleTimeUp();
            }
        }
    }

    public void onFailed(String str) {
        // A failed request calls actionStart with false and clears debugEnabled.
        OnlineService.actionStart(service, false);
        GlobalFlags.debugEnabled = false;
    }
}
