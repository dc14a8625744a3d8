package app.dialog.listener;

/**
 * What AutoLoginDialog is handed for one login flow; LoginFlowListener carries the LoginManager
 * and Activity behind it.
 */
public interface SwitchListener {
}
