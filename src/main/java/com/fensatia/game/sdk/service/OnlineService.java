/*
 * Runs a real-name play-time countdown for the logged-in user. onStartCommand records the session
 * start and asks BzAuthAPI.authAdult whether the user is verified and how much time remains. For
 * an unverified user with time left, a one-second tick on the executor counts down. When the
 * countdown hits zero or is interrupted, the tick posts messages to handler, which sends end
 * reports and shows the re-login dialog. Shared BzConstants flags coordinate this with other SDK
 * dialogs. onDestroy interrupts the countdown and leaves the final report and executor shutdown to
 * the handler.
 */
package com.fensatia.game.sdk.service;

import android.app.AlertDialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.fensatia.game.sdk.BzSDK;
import com.fensatia.gamesdk.base.BzBaseInfo;
import com.fensatia.gamesdk.connect.BzConnectSDK;
import com.fensatia.gamesdk.dialog.BzBindCardDialog;
import com.fensatia.gamesdk.net.api.BzAuthAPI;
import com.fensatia.gamesdk.net.bean.AuthBean;
import com.fensatia.gamesdk.net.callback.BzHttpCallback;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import static com.fensatia.game.sdk.BzConstants.AUTH_SWITCH;
import static com.fensatia.game.sdk.BzConstants.BIND_CARD_DIALOG;
import static com.fensatia.game.sdk.BzConstants.HAVE_TIME;
import static com.fensatia.game.sdk.BzConstants.IS_RESTART;
import static com.fensatia.game.sdk.BzConstants.LOGIN_TYPE;
import static com.fensatia.game.sdk.BzConstants.NEED_AUTH;
import static com.fensatia.game.sdk.BzConstants.SHOWING_TYPE;
import static com.fensatia.game.sdk.BzConstants.SHOW_WARMING_DIALOG;

public class OnlineService extends Service {
    public String TAG = "service";
    private String uid;
    /**
     * Session start in Unix seconds; set on each start command and sent as the start of every
     * later report.
     */
    private long start_time = 0;
    /**
     * Remaining seconds; startTime writes it and the executor's tick reads it, hence volatile.
     * Decrements lock the service, the same monitor startTime holds.
     */
    public volatile long time = 0;
    /**
     * Set by onDestroy and when the countdown ends; while true, ticks stop decrementing. Cleared
     * when an auth request fails.
     */
    public volatile boolean interrupt = false;
    private AlertDialog alertDialog;

    public ScheduledThreadPoolExecutor executor;
    private ScheduledFuture<?> timeTask;

    @Override
    public void onCreate() {
        Log.e(TAG, "调用onCreate()");
        // Created before any start command, so startTime has an executor to schedule on.
        executor = new ScheduledThreadPoolExecutor(2);
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.e(TAG, "调用onBind()");
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e(TAG, "调用onStartCommand()");
        // A null intent, as when the system restarts a sticky service, carries no uid, so no
        // session is started.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        start_time = System.currentTimeMillis() / 1000;
        uid = intent.getStringExtra("uid");
        Log.d(TAG,"uid -->"+ uid);
        // With AUTH_SWITCH off no request is sent, so no countdown ever starts.
        if (AUTH_SWITCH) {
            sendApi(start_time,0);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * end 0 marks the opening query, whose reply drives the countdown and dialogs. A nonzero end
     * marks a closing report, whose reply is only logged. Replies with a code other than 200 are
     * ignored.
     */
    private void sendApi(long start_time,long end){
        // Without a logged-in user there is nothing to query, so the re-login warning is shown
        // instead.
        if(BzBaseInfo.gUser==null){
            showWarmDialog();
            return;
        }
        BzAuthAPI.authAdult(LOGIN_TYPE, uid, start_time, end, new BzHttpCallback<AuthBean>() {
            @Override
            public void onSuccess(AuthBean authBean) {
                if (authBean.getCode() == 200) {
                    String state = authBean.getData().getId_code();
                    int game_time = authBean.getData().getGame_time();
                    Log.e(TAG, "state :"+state+" ,game_time:"+game_time);
                    if(end!=0){
                        return;
                    }
                    //1：已认证
                    if (!state.equals("1")) {
                        NEED_AUTH = true;
                        Log.d(TAG,"BzConstants.SHOWING_TYPE =="+SHOWING_TYPE+",BzConstants.IS_RESTART =="+IS_RESTART);
                        // A positive game_time is the countdown length in seconds; zero or less
                        // shows the warning at once.
                        if(game_time>0){
                            //开启实名认证倒计时
                            startTime(game_time);
                            HAVE_TIME = true;
                            // For SHOWING_TYPE 1, 2 or 3 the countdown still runs but no bind
                            // dialog is added.
                            if(SHOWING_TYPE == 1 ||SHOWING_TYPE == 2 ||SHOWING_TYPE == 3){
                                return;
                            }
                            //展示绑定身份弹窗
                            if (BzBaseInfo.gUser.getBind_phone() == 1 && BzBaseInfo.gUser.getId_card() == 1) {
                                if(!IS_RESTART){
                                    // The shared instance is created once and reused, so
                                    // showWarmDialog can dismiss it later.
                                    if(BIND_CARD_DIALOG == null){
                                        BIND_CARD_DIALOG = new BzBindCardDialog();
                                    }
                                    BIND_CARD_DIALOG.setCancel(true);
                                    BIND_CARD_DIALOG.show(BzSDK.getInstance().getContext().getFragmentManager(), "bzBindCardDialog");
                                    IS_RESTART = false;
                                }
                            }
                        } else {
                            showWarmDialog();
                        }
                    }else {
                        NEED_AUTH = false;
                    }
                }
            }

            @Override
            public void onFailed(String error) {
                // A failure marks auth as not needed, so ticks return early and the countdown
                // stops advancing.
                interrupt = false;
                NEED_AUTH = false;
            }

        });
    }
    /**
     * Schedules a 1 s tick starting immediately, in place of the tick of an earlier start. Once
     * onDestroy has shut the executor down, nothing is scheduled.
     */
    private synchronized void startTime(int game_time){
        time = game_time;
        if(!executor.isShutdown()){
            if(timeTask != null){
                timeTask.cancel(false);
            }
            timeTask = executor.scheduleAtFixedRate(new TimeRunnable(), 0, 1000, TimeUnit.MILLISECONDS);
        }
    }
    /**
     * 定时器线程
     */
    private class TimeRunnable implements Runnable{
        @Override
        public void run() {
            // The tick returns without work here but stays scheduled.
            if(!NEED_AUTH){
                return;
            }
            if (time > 0) {
                // While interrupted with time left, every tick posts message 1, one end report per
                // second.
                if(interrupt){
                    handler.sendEmptyMessage(1);
                    Log.e(TAG, "中断计时");
                }else {
                    // The lock stops this decrement from interleaving with startTime resetting
                    // time.
                    synchronized (OnlineService.this) { time--; }
                    Log.e(TAG, "倒计时： "+time);
                }
            }else {
                // Example: game_time 3 drops to 2, 1 and 0 on the ticks at 0, 1 and 2 s; the tick
                // at 3 s posts message 3 once, and setting interrupt prevents repeats.
                if(!interrupt){
                    handler.sendEmptyMessage(3);
                    Log.e(TAG, "结束计时");
                    interrupt = true;
                }
            }
        }
    }
    /**
     * Same tick body as TimeRunnable; startTime schedules TimeRunnable.
     */
    public class CountdownRunnable implements Runnable {
        public CountdownRunnable() {
        }

        @Override
        public void run() {
            if(!NEED_AUTH){
                return;
            }
            if (time > 0) {
                if(interrupt){
                    handler.sendEmptyMessage(1);
                    Log.e(TAG, "中断计时");
                }else {
                    synchronized (OnlineService.this) { time--; }
                    Log.e(TAG, "倒计时： "+time);
                }
            }else {
                if(!interrupt){
                    handler.sendEmptyMessage(3);
                    Log.e(TAG, "结束计时");
                    interrupt = true;
                }
            }
        }
    }
    public void showWarmDialog(){
        // Cleared on every call, even when a check below skips the dialog.
        HAVE_TIME = false;
        if(SHOWING_TYPE == 1 ||SHOWING_TYPE == 2 ||SHOWING_TYPE == 3){
            return;
        }
        // Stays true from show until the dialog is dismissed or cancelled, which keeps a second
        // copy from stacking.
        if(SHOW_WARMING_DIALOG){
            return;
        }
        SHOW_WARMING_DIALOG = true;
        if(BIND_CARD_DIALOG!=null){
            BIND_CARD_DIALOG.dismiss();
        }
        // Built once and reused, so it keeps the context BzSDK returned on the first call. It is
        // not cancelable, so in this code the confirm button is the only way to close it.
        if(alertDialog==null){
            alertDialog = new AlertDialog.Builder(BzSDK.getInstance().getContext()).setIcon(android.R.drawable.ic_dialog_alert).setCancelable(false)
                    .setTitle("请重新登录绑定身份证").setNegativeButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // 点击确定按钮退出登录并关闭此对话框
                            BzConnectSDK.getInstance().logoutSDK(BzSDK.getInstance().getContext());

                            dialog.cancel();
                        }
                    }).create();
        }
        // Both listeners reset the flag, since either cancel or dismiss can end the dialog.
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                SHOW_WARMING_DIALOG = false;
            }
        });
        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                SHOW_WARMING_DIALOG = false;
            }
        });
        alertDialog.show();
    }
    /**
     * Built with the no-argument constructor, so messages run on the main thread where the service
     * is constructed, not on the executor thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 1: interrupted tick; sends an end report stamped with the current time.
                case 1:
                    Log.e(TAG, "发送结束请求1");
                    long endTime = System.currentTimeMillis() / 1000;
                    sendApi(start_time,endTime);
                    break;
                // 2: posted by onDestroy. It reports only when auth is on and needed, then shuts
                // the executor down, which by default also cancels the periodic tick.
                case 2:
                    Log.e(TAG, "发送结束请求2");
                    if(AUTH_SWITCH && NEED_AUTH){
                        long time = System.currentTimeMillis() / 1000;
                        sendApi(start_time,time);
                    }
                    executor.shutdown();
                    break;
                // 3: countdown reached zero; sends the end report and, if the user is still
                // unverified, shows the warning.
                case 3:
                    Log.e(TAG, "发送结束请求3");
                    long end = System.currentTimeMillis() / 1000;
                    sendApi(start_time,end);
                    if(NEED_AUTH){
                        showWarmDialog();
                    }
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        Log.e(TAG, "调用onDestroy()");
        // Set first so ticks stop decrementing before the handler processes message 2.
        interrupt = true;
        handler.sendEmptyMessage(2);
        super.onDestroy();
    }
}
