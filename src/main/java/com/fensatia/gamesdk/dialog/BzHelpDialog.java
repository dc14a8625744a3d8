package com.fensatia.gamesdk.dialog;

import app.dialog.HelpDialog;

/**
 * The help screen (app.dialog.HelpDialog).
 */
public class BzHelpDialog extends HelpDialog {
}
