package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.telrovo.wssg.R;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import app.pay.LoginManager;
import stub.server.GameServer;

/**
 * Test support shared by every area: the game-server stand-in and the main looper.
 */
public class ServerSupport {

    private static GameServer current;

    /**
     * Starts a fresh game-server stand-in (the one started before, if any, is stopped) and points
     * the app's meta-data bz_server_url at it, so every SDK request of this test reaches it.
     */
    public static GameServer start() {
        if (current != null) {
            current.stop();
        }
        current = GameServer.start();
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        if (info.applicationInfo.metaData == null) {
            info.applicationInfo.metaData = new Bundle();
        }
        info.applicationInfo.metaData.putString("bz_server_url", current.url);
        if (app.getApplicationInfo().metaData != null) {
            app.getApplicationInfo().metaData.putString("bz_server_url", current.url);
        }
        return current;
    }

    /**
     * Runs the main looper's tasks until condition holds or about 10 s have passed; replies
     * arrive on OkHttp's threads and are posted to the main looper.
     */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean() || System.currentTimeMillis() > end) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /**
     * On the first-run login screen that the SDK's login opened: the account tab, its account
     * login form filled in with account's name and password, and the login sent.
     */
    public static void accountLogin(GameServer.Account account) {
        idleUntil(() -> LoginManager.getInstance().loginDialog != null
                && LoginManager.getInstance().loginDialog.getView() != null);
        View screen = LoginManager.getInstance().loginDialog.getView();
        screen.findViewById(R.id.fensatia_rb_account_login).performClick();
        screen.findViewById(R.id.fensatia_btn_account_login).performClick();
        ((EditText) screen.findViewById(R.id.fensatia_et_account)).setText(account.uname);
        ((EditText) screen.findViewById(R.id.fensatia_et_password)).setText(account.pwd);
        screen.findViewById(R.id.fensatia_btn_login).performClick();
    }
}
