/*
 * Handles the reply to an auth request made for an OnlineService. On a 200 reply in mode 0, it
 * sets NEED_AUTH from id_code. When game_time is positive, it loads that time into the service,
 * schedules the service's CountdownRunnable every second on the service's executor, sets HAVE_TIME
 * and may show the bind-card dialog. Otherwise it calls the service's showWarmDialog. A failed
 * request clears the service's interrupt flag and NEED_AUTH.
 */
package app.online;

import android.util.Log;

import com.fensatia.game.sdk.BzConstants;
import com.fensatia.game.sdk.BzSDK;
import com.fensatia.game.sdk.service.OnlineService;
import com.fensatia.gamesdk.base.BzBaseInfo;
import com.fensatia.gamesdk.dialog.BzBindCardDialog;
import com.fensatia.gamesdk.net.bean.AuthBean;
import com.fensatia.gamesdk.net.callback.BzHttpCallback;

import java.util.concurrent.TimeUnit;

public class OnlineAuthCallback implements BzHttpCallback {
    /**
     * Only 0 is handled; with any other mode, a 200 reply changes nothing.
     */
    public final long mode;
    public final OnlineService service;

    public OnlineAuthCallback(OnlineService service, long mode) {
        this.service = service;
        this.mode = mode;
    }

    public void onSuccess(Object data) {
        // The cast has no check, so the HTTP layer must hand this callback an AuthBean.
        AuthBean authBean = (AuthBean) data;
        if (authBean.getCode() == 200) {
            String id_code = authBean.getData().getId_code();
            int game_time = authBean.getData().getGame_time();
            Log.e(this.service.TAG, "倒计时" + id_code + " ,game_time:" + game_time);
            if (this.mode == 0) {
                // An id_code of "1" clears NEED_AUTH and returns without starting a countdown.
                if (id_code.equals("1")) {
                    BzConstants.NEED_AUTH = false;
                    return;
                }
                BzConstants.NEED_AUTH = true;
                Log.d(this.service.TAG, "BzConstants.SHOWING_TYPE ==" + BzConstants.SHOWING_TYPE + ",BzConstants.IS_RESTART ==" + BzConstants.IS_RESTART);
                // A positive game_time starts a CountdownRunnable once per second from time;
                // zero or a negative value goes straight to showWarmDialog.
                if (game_time > 0) {
                    // time is stored before the runnable is scheduled with zero initial delay, so
                    // the first tick already counts from game_time.
                    service.time = game_time;
                    // Scheduling on a shut-down executor would throw RejectedExecutionException,
                    // so in that case the countdown is skipped while HAVE_TIME below is still set.
                    if (!service.executor.isShutdown()) {
                        this.service.executor.scheduleAtFixedRate(service.new CountdownRunnable(), 0, 1000, TimeUnit.MILLISECONDS);
                    }
                    BzConstants.HAVE_TIME = true;
                    // The bind dialog opens only when SHOWING_TYPE is not 1, 2 or 3, bind_phone and
                    // id_card both equal 1, and IS_RESTART is false.
                    if (!(BzConstants.SHOWING_TYPE == 1 || BzConstants.SHOWING_TYPE == 2 || BzConstants.SHOWING_TYPE == 3 || BzBaseInfo.gUser.getBind_phone() != 1 || BzBaseInfo.gUser.getId_card() != 1 || BzConstants.IS_RESTART)) {
                        // One dialog instance is created and then reused by later replies.
                        if (BzConstants.BIND_CARD_DIALOG == null) {
                            BzConstants.BIND_CARD_DIALOG = new BzBindCardDialog();
                        }
                        BzConstants.BIND_CARD_DIALOG.setCancel(true);
                        BzConstants.BIND_CARD_DIALOG.show(BzSDK.getInstance().getContext().getFragmentManager(), "bzBindCardDialog");
                        BzConstants.IS_RESTART = false;
                    }
                    return;
                }
                this.service.showWarmDialog();
            }
        }
    }

    public void onFailed(String msg) {
        // A failed request clears interrupt and NEED_AUTH.
        service.interrupt = false;
        BzConstants.NEED_AUTH = false;
    }
}
