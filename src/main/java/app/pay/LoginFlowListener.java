/*
 * Carries the LoginManager and the activity to dialogs and callbacks; AutoLoginDialog casts its
 * SwitchListener to this type to reach them.
 */
package app.pay;

import android.app.Activity;

import app.dialog.listener.SwitchListener;

public class LoginFlowListener implements SwitchListener {
    public final LoginManager loginManager;
    public final Activity activity;

    public LoginFlowListener(LoginManager loginManager, Activity activity) {
        this.loginManager = loginManager;
        this.activity = activity;
    }


}
