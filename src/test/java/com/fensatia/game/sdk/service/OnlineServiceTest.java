/*
 * Exercises the play-time service that a real account login starts, with the auth switch turned on
 * by init. setUp clears the static flags in BzConstants and LoginManager.instance, because they
 * persist between tests, and starts the test game server. loginAndStartService runs init and
 * login, captures the service start intent and builds the service from it. Tests then poll the
 * server's playReports and the static dialog fields to follow the countdown, the bind-card dialog,
 * the relogin alert and the stop and restart calls.
 */
package com.fensatia.game.sdk.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DialogFragment;
import android.content.Intent;

import com.fensatia.game.sdk.BzConstants;
import com.fensatia.game.sdk.api.BzInitListener;
import com.fensatia.game.sdk.verify.BzRealNameInfo;
import com.fensatia.game.sdk.verify.BzToken;
import com.fensatia.gamesdk.BzAPI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import app.pay.LoginManager;
import stub.server.GameServer;
import testsupport.ServerSupport;

/**
 * The play-time service after a real account login on channel 10001, with init's auth switch on
 * (bind_idcard 2) and the game-server stand-in answering the play-time reports.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Listener codes are stored as "kind code" strings; a copy-on-write list lets callbacks append
     * while polling loops read it without extra locking.
     */
    private final List<String> results = new CopyOnWriteArrayList<>();
    private GameServer server;
    private GameServer.Account account;
    private Activity activity;

    @Before
    public void setUp() {
        // These statics keep their values across tests, so each is reset here before a new login
        // can change it.
        BzConstants.NEED_AUTH = false;
        BzConstants.HAVE_TIME = true;
        BzConstants.IS_RESTART = false;
        BzConstants.SHOWING_TYPE = 0;
        BzConstants.SHOW_WARMING_DIALOG = false;
        BzConstants.BIND_CARD_DIALOG = null;
        LoginManager.instance = null;
        server = ServerSupport.start();
        // bind_idcard 2 from init sets BzConstants.AUTH_SWITCH, which loginAndStartService
        // asserts.
        server.bindIdcard = 2;
        account = server.addAccount("player09", "secret09");
    }

    /**
     * BzAPI init, then an account login on the first-run login screen (register tab -> account
     * login); returns the online service the login started.
     */
    private ServiceController<OnlineService> loginAndStartService() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        BzAPI.getInstance().initSDK(activity, null, new GameListener());
        ServerSupport.idleUntil(() -> results.contains("init 1"));
        assertTrue(BzConstants.AUTH_SWITCH);

        BzAPI.getInstance().login(activity);
        // The login screen is driven with the account's credentials; the game must then receive
        // login code 4.
        ServerSupport.accountLogin(account);
        ServerSupport.idleUntil(() -> results.contains("login 4"));
        assertTrue(results.toString(), results.contains("login 4"));

        // Login starts OnlineService with the account uid as an extra; that intent is reused to
        // build the service under test.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(OnlineService.class.getName(), started.getComponent().getClassName());
        assertEquals(account.uid, started.getStringExtra("uid"));
        // Runs onCreate, then onStartCommand with flags 0 and start id 1.
        return Robolectric.buildService(OnlineService.class, started).create().startCommand(0, 1);
    }

    /**
     * Waits until index + 1 reports exist; the assertion gives a readable failure if the report
     * never arrives.
     */
    private Map<String, String> awaitReport(int index) {
        ServerSupport.idleUntil(() -> server.playReports.size() > index);
        assertTrue("no play-time report " + index, server.playReports.size() > index);
        return server.playReports.get(index);
    }

    /**
     * Idles the looper for real elapsed time, so timers in the service get a chance to fire.
     */
    private static void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        ServerSupport.idleUntil(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void unverifiedUserCountsDownToTheReloginDialogWhichLogsOut() {
        // A game time of 2 makes the countdown end quickly: the first report has end_time 0, then
        // the bind-card dialog appears.
        server.gameTime = 2;
        loginAndStartService();
        assertEquals("0", awaitReport(0).get("end_time"));

        ServerSupport.idleUntil(() -> BzConstants.BIND_CARD_DIALOG != null && BzConstants.BIND_CARD_DIALOG.isAdded());
        DialogFragment card = BzConstants.BIND_CARD_DIALOG;
        assertTrue(card.isAdded());
        BzConstants.BIND_CARD_DIALOG.closeButton.performClick();
        ServerSupport.idleUntil(() -> !card.isAdded());
        assertFalse(card.isAdded());

        // Closing the bind-card dialog leads to the relogin alert, and the next report's end_time
        // is no longer 0.
        ServerSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog relogin = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(relogin);
        assertTrue(relogin.isShowing());
        assertEquals("请重新登录绑定身份证", shadowOf(relogin).getTitle().toString());
        assertFalse("0".equals(awaitReport(1).get("end_time")));

        // The negative button logs the account out, which the game sees as logout code 8.
        relogin.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ServerSupport.idleUntil(() -> results.contains("logout 8"));
        assertTrue(results.contains("logout 8"));
        assertFalse(relogin.isShowing());
    }

    @Test
    public void secondStartKeepsOneTickPerSecond() {
        // With 60 s of game time, a restart delivers a second start command (start id 2) to the
        // same service after 1.5 s.
        server.gameTime = 60;
        ServiceController<OnlineService> service = loginAndStartService();
        awaitReport(0);
        idleFor(1500);

        BzAPI.getInstance().onRestart(activity);
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        awaitReport(1);
        ServerSupport.idleUntil(() -> service.get().time >= 59);
        long before = service.get().time;
        idleFor(3000);
        // One tick per second gives about 3 over 3 s and two parallel timers about 6; the limit of
        // 4 allows timing slack while still catching a doubled timer.
        assertTrue("counted down " + (before - service.get().time) + " in 3 s", before - service.get().time <= 4);
    }

    @Test
    public void verifiedUserSeesNothingAndServiceFollowsStopAndRestart() {
        // A verified account gets no auth flag, no dialog and no alert, while stop and restart
        // still stop the service and start it again.
        account.verified = true;
        loginAndStartService();
        awaitReport(0);
        idleFor(1500);
        assertFalse(BzConstants.NEED_AUTH);
        assertNull(BzConstants.BIND_CARD_DIALOG);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        BzAPI.getInstance().onStop(activity);
        assertEquals(OnlineService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        BzAPI.getInstance().onRestart(activity);
        assertEquals(account.uid, shadowOf(app).getNextStartedService().getStringExtra("uid"));
    }

    @Test
    public void failedReportStartsNoCountdown() {
        server.gameTime = 1;
        // With the report failing, nothing starts even though the game time is only 1 s; after 2.5
        // s no auth flag, dialog or alert appears.
        server.failing.add("auth/online");
        loginAndStartService();
        ServerSupport.idleUntil(() -> server.last("auth/online") != null);
        assertNotNull(server.last("auth/online"));
        idleFor(2500);
        assertFalse(BzConstants.NEED_AUTH);
        assertNull(BzConstants.BIND_CARD_DIALOG);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    private class GameListener implements BzInitListener {
        public void onInitResult(int code) {
            results.add("init " + code);
        }

        public void onLoginResult(int code, BzToken token) {
            results.add("login " + code);
        }

        public void onLogoutResult(int code) {
            results.add("logout " + code);
        }

        public void onRegister(int code) {
        }

        public void onBind(int code, String msg) {
        }

        public void onPayResult(int code) {
        }

        public void onExitSDK(int code) {
        }

        public void onRealNameResult(BzRealNameInfo info) {
        }
    }
}

