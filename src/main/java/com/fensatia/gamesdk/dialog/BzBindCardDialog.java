package com.fensatia.gamesdk.dialog;

import app.dialog.BindCardDialog;

/**
 * The ID-card screen (app.dialog.BindCardDialog); the one shown from BzConstants.BIND_CARD_DIALOG.
 */
public class BzBindCardDialog extends BindCardDialog {
}
