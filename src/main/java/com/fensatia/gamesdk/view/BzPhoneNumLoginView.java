/*
 * Adds nothing to PhoneLoginView and forwards the dialog and activity to its constructor.
 */
package com.fensatia.gamesdk.view;

import android.app.Activity;

import app.dialog.BaseDialogFragment;
import app.login.ui.PhoneLoginView;

/**
 * The phone login view (app.login.ui.PhoneLoginView).
 */
public class BzPhoneNumLoginView extends PhoneLoginView {
    public BzPhoneNumLoginView(BaseDialogFragment dialog, Activity activity) {
        super(dialog, activity);
    }
}
