/*
 * Adds no behaviour to AccountLoginView; its constructor hands the dialog, activity, container and
 * title view to the parent unchanged.
 */
package com.fensatia.gamesdk.view;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.dialog.BaseDialogFragment;
import app.login.ui.AccountLoginView;

/**
 * The account login view (app.login.ui.AccountLoginView).
 */
public class BzAccountLoginView extends AccountLoginView {
    public BzAccountLoginView(BaseDialogFragment dialog, Activity activity, LinearLayout container, TextView titleText) {
        super(dialog, activity, container, titleText);
    }
}
