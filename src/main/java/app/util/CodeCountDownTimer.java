package app.util;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Counts down on a button: the seconds left follow the button's own text on every tick, and the
 * text comes back when the time is up.
 */
public class CodeCountDownTimer extends CountDownTimer {
    public final TextView button;
    public final String text;

    public CodeCountDownTimer(long millisInFuture, long countDownInterval, TextView button) {
        super(millisInFuture, countDownInterval);
        this.button = button;
        this.text = button.getText().toString();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setText(text + "(" + (millisUntilFinished / 1000L) + "s)");
    }

    @Override
    public void onFinish() {
        button.setText(text);
    }
}
