/*
 * Counts down about three seconds and then logs in with the saved account and password, unless the
 * user taps the switch button first. A Timer task posts one handler message per second. The
 * handler lowers countdownMillis and, once it drops below zero, stops the timers, closes the
 * dialog and starts the login. The switch button shows its own countdown text through
 * CodeCountDownTimer, and cancelTimers must run on every exit so no login fires after the dialog
 * is gone.
 */
package app.dialog;

import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.dialog.listener.SwitchListener;
import app.pay.LoginCallback;
import app.pay.LoginFlowListener;
import app.sdk.core.SdkUtils;
import app.util.CodeCountDownTimer;

import com.fensatia.gamesdk.net.api.BzLoginAPI;

import java.util.Timer;
import java.util.TimerTask;

public class AutoLoginDialog extends BaseDialogFragment implements View.OnClickListener {
    public Button switchButton;
    public TextView autoAccountText;
    public SwitchListener listener;
    public String account;
    public long countdownMillis = 3000;
    public Timer timer;
    public TimerTask timerTask;

    /**
     * Handles messages on the thread that created the dialog, not on the Timer thread. Ticks
     * arrive at 0, 1, 2 and 3 s and the value goes 2000, 1000, 0, -1000, so login starts on the
     * fourth tick. The listener must be a LoginFlowListener or the cast fails.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if ((countdownMillis -= 1000) < 0) {
                cancelTimers();
                dismissAllowingStateLoss();
                LoginFlowListener flow = (LoginFlowListener) listener;
                String account = SdkUtils.getSavedString(flow.activity, "fensatia_account");
                String password = SdkUtils.getSavedString(flow.activity, "fensatia_password");
                BzLoginAPI.oauthLogin(flow.activity, account, password, new LoginCallback(flow));
            }
        }
    };


    @Override
    public String getLayoutName() {
        return "fensatia_dialog_auto_login";
    }

    @Override
    public void initView(View view) {
        switchButton = view.findViewById(SdkUtils.getResourceId(activity, "id", "fensatia_btn_switch"));
        autoAccountText = view.findViewById(SdkUtils.getResourceId(activity, "id", "fensatia_tv_auto_account"));
        autoAccountText.setText(account);
        switchButton.setOnClickListener(this);
        // 开始3秒登陆倒计时
        CodeCountDownTimer countdownTimer = new CodeCountDownTimer(3000, 1000, switchButton);
        countdownTimer.start();

        // 定时任务
        timer = new Timer();
        timerTask = new CountdownTask(this);
        timer.schedule(timerTask, 0, 1000);
    }


    @Override
    public void onClick(View view) {
        if (view == switchButton) {
            // The timers are cancelled before the switch dialog opens, so the pending auto-login
            // cannot fire behind it.
            cancelTimers();
            LoginFlowListener flow = (LoginFlowListener) listener;
            SwitchLoginDialog switchDialog = new SwitchLoginDialog();
            switchDialog.show(flow.activity.getFragmentManager(), "switchLoginDialog");
            dismiss();
        }
    }

    public AutoLoginDialog(SwitchListener listener, String account) {
        this.listener = listener;
        this.account = account;
    }

    public final void cancelTimers() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelTimers();
    }

    @Override
    public void onStart() {
        super.onStart();
        //设置窗口的大小
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        if (getDialog() == null || getDialog().getWindow() == null) {
            return;
        }
        // Takes the shorter screen side for both sizes, giving 80% by 50% instead of the base
        // square; a 1080 x 2340 portrait screen yields 864 x 540.
        if (dm.widthPixels > dm.heightPixels) {
            getDialog().getWindow().setLayout((int) (dm.heightPixels * 0.8), (int) (dm.heightPixels * 0.5));
        } else {
            getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.8), (int) (dm.widthPixels * 0.5));
        }
    }
}
