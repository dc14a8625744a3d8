/*
 * Runs on the Timer thread and only posts a message, so the dialog's handler does the countdown
 * work.
 */
package app.dialog;

import java.util.TimerTask;

public class CountdownTask extends TimerTask {
    public final AutoLoginDialog autoLoginDialog;

    @Override
    public void run() {
        autoLoginDialog.handler.sendEmptyMessage(1);
    }

    public CountdownTask(AutoLoginDialog autoLoginDialog) {
        this.autoLoginDialog = autoLoginDialog;
    }
}
