/*
 * Shows the account name and password again with the app icon, saves one screenshot after the
 * first layout, and counts down six seconds before closing itself. Its dismiss override opens the
 * shared BzBindCardDialog when BzConstants.NEED_AUTH is set and then resets SHOWING_TYPE. The
 * countdown's finish and any other close both run that override.
 */
package app.dialog;

import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;

import com.fensatia.gamesdk.base.BzBaseInfo;
import com.fensatia.game.sdk.BzConstants;
import com.fensatia.gamesdk.dialog.BzBindCardDialog;
import app.sdk.core.SdkUtils;
import app.util.ScreenshotUtil;
import com.fensatia.gamesdk.utils.ToastUtil;

public class SaveScreenshotsDialog extends BaseDialogFragment {
    public TextView tvCountdown;
    public TextView tvAccount;
    public TextView tvPassword;
    public ImageView iconView;
    public Countdown countdown;
    @Override
    public String getLayoutName() {
        return "fensatia_dialog_save_screenshots";
    }

    @Override
    public void initView(View view) {
        tvCountdown = (TextView) view.findViewById(SdkUtils.getResourceId(activity, "id", "fensatia_tv_countdown"));
        iconView = view.findViewById(SdkUtils.getResourceId(activity, "id", "fensatia_icon"));
        // The drawable id is found by the name "icon" through SdkUtils.
        iconView.setImageDrawable(getResources().getDrawable(SdkUtils.getResourceId(activity, "drawable", "icon")));
        tvAccount = (TextView) view.findViewById(SdkUtils.getResourceId(activity, "id", "fensatia_tv_save_account"));
        tvAccount.setText(BzBaseInfo.gUser.getUname());
        tvPassword = (TextView) view.findViewById(SdkUtils.getResourceId(activity, "id", "fensatia_tv_save_password"));
        tvPassword.setText(BzBaseInfo.gUser.getPwd());
        (countdown = new Countdown(tvCountdown, 6000L, 1000L)).start();
        tvAccount.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                try {
                    ScreenshotUtil.saveScreenshot(activity);
                } catch (IOException e) {
                    e.printStackTrace();
                    ToastUtil.showShort(activity, "保存失败");
                }
                tvAccount.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    /**
     * An inner, non-static class, so onFinish can call this dialog's dismiss override. Each tick
     * writes the remaining whole seconds followed by a fixed suffix.
     */
    public class Countdown extends CountDownTimer {
        public TextView label;

        public Countdown(TextView label, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.label = label;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            label.setText((millisUntilFinished / 1000L) + "S后登录");
        }

        @Override
        public void onFinish() {
            dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks and onFinish once the fragment is destroyed, so dismiss
        // does not run on a dialog that is already gone.
        countdown.cancel();
    }

    @Override
    public void dismiss() {
        // The shared bind-card dialog is created lazily, given mustBind from HAVE_TIME, and shown
        // before this dialog closes.
        if (BzConstants.NEED_AUTH) {
            if(BzConstants.BIND_CARD_DIALOG == null)
            {
                BzConstants.BIND_CARD_DIALOG = new BzBindCardDialog();
            }
            BzConstants.BIND_CARD_DIALOG.mustBind = BzConstants.HAVE_TIME;
            BzConstants.BIND_CARD_DIALOG.show(activity.getFragmentManager(), "bindCardDialog");
        }
        BzConstants.SHOWING_TYPE=0;
        super.dismiss();
    }
}
