/*
 * Adds no behaviour to RegisterView; its constructor passes the dialog, activity, container and
 * title view straight to the parent.
 */
package com.fensatia.gamesdk.view;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.dialog.BaseDialogFragment;
import app.login.ui.RegisterView;

/**
 * The account register view (app.login.ui.RegisterView).
 */
public class BzAccountRegisterView extends RegisterView {
    public BzAccountRegisterView(BaseDialogFragment dialog, Activity activity, LinearLayout container, TextView titleText) {
        super(dialog, activity, container, titleText);
    }
}
