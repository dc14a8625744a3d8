/*
 * setUp clears the SDK's static state, starts the GameServer, builds a resumed Activity, then
 * calls initSDK and waits for the init callback. Screens are dialog fragments found by tag, and
 * their views by resource-id name through SdkUtils. click idles the main looper, but server
 * answers come later, so checks wait through ServerSupport.idleUntil. The listener turns what
 * reaches the game into strings in game, and result(n) waits for the n-th one. Assertions read
 * those strings, the latest toast, the server's accounts and requests, and saved files.
 */
package app.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.dialog.LoginModeDialog;
import app.dialog.SwitchLoginDialog;
import app.pay.LoginManager;
import app.sdk.core.SdkUtils;

import com.fensatia.game.sdk.BzConstants;
import com.fensatia.game.sdk.BzSDK;
import com.fensatia.game.sdk.api.BzInitListener;
import com.fensatia.game.sdk.verify.BzRealNameInfo;
import com.fensatia.game.sdk.verify.BzToken;
import com.fensatia.gamesdk.BzAPI;
import com.fensatia.gamesdk.entity.LoginInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stub.server.GameServer;
import testsupport.ServerSupport;

/**
 * Login on the SDK's own channel (10001): BzAPI.login as the game calls it, the screens driven by
 * their views, against the game-server stand-in; the game's results are what it records.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {
    private GameServer server;
    private ActivityController<Activity> controller;
    private Activity activity;
    /**
     * Stays 0 until onInitResult arrives; setUp waits on this.
     */
    private int initResult;
    /** What reached the game: "login 4 <uid>", "login 5", "register 39". */
    private final List<String> game = new ArrayList<>();

    private final BzInitListener listener = new BzInitListener() {
        public void onInitResult(int code) { initResult = code; }
        // The token is read only for success code 4, so other codes do not touch it.
        public void onLoginResult(int code, BzToken token) { game.add("login " + code + (code == 4 ? " " + token.getUid() : "")); }
        public void onLogoutResult(int code) { }
        public void onRegister(int code) { game.add("register " + code); }
        public void onBind(int code, String msg) { }
        public void onPayResult(int code) { }
        public void onExitSDK(int code) { }
        public void onRealNameResult(BzRealNameInfo info) { }
    };

    @Before
    public void setUp() {
        // With storage mounted, the screenshot tests get a writable Pictures folder, and the
        // external-storage check of the first test is meaningful.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        server = ServerSupport.start();
        // SDK singletons and constants outlive each test, so the login manager, the bind-card
        // dialog, the auth flags and the logged-in flag are reset before each run.
        LoginManager.instance = null;
        BzConstants.BIND_CARD_DIALOG = null;
        BzConstants.AUTH_SWITCH = false;
        BzConstants.NEED_AUTH = false;
        BzSDK.getInstance().setLogin(false);
        // setup() drives the activity to resumed, which showing dialog fragments needs.
        controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
        BzAPI.getInstance().initSDK(activity, null, listener);
        // Init talks to the server, so the test waits for the callback before logging in.
        ServerSupport.idleUntil(() -> initResult != 0);
    }

    private DialogFragment screen(String tag) {
        // Waiting until the fragment is resumed ensures its view has been inflated before
        // findViewById runs.
        ServerSupport.idleUntil(() -> activity.getFragmentManager().findFragmentByTag(tag) != null
                && activity.getFragmentManager().findFragmentByTag(tag).isResumed());
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
    }

    private boolean showing(String tag) {
        // Idling first lets pending dismiss transactions finish. Only presence is checked, not the
        // resumed state.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getFragmentManager().findFragmentByTag(tag) != null;
    }

    private <T extends View> T view(String tag, String id) {
        // The SDK's ids are looked up by name at run time, so a renamed id fails here with the tag
        // and id in the message.
        T view = screen(tag).getView().findViewById(SdkUtils.getResourceId(activity, "id", id));
        assertNotNull(tag + " has no " + id, view);
        return view;
    }

    private String text(String tag, String id) {
        return ((TextView) view(tag, id)).getText().toString();
    }

    private void type(String tag, String id, String text) {
        ((TextView) view(tag, id)).setText(text);
    }

    private void click(String tag, String id) {
        // Idling runs what the click posted to the main thread; replies from the server still need
        // idleUntil.
        view(tag, id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the game's n-th result and returns it. */
    private String result(int n) {
        // Entries are 1-based; for example, after register, result(2) waits for the login that
        // follows "register 39".
        ServerSupport.idleUntil(() -> game.size() >= n);
        return game.get(n - 1);
    }

    /** The game's n-th result is the login (code 4) of the server's account uname. */
    private void assertLogin(int n, String uname) {
        String got = result(n);
        // The expected uid comes from the server's own record of that account.
        assertEquals("login 4 " + server.accounts.get(uname).uid, got);
    }

    private String toast() {
        // Only the newest toast is visible, so an earlier toast in the same step is lost.
        return ShadowToast.getTextOfLatestToast();
    }

    /** First run: the login screen opens on the phone tab; its account tab is the register view. */
    private void register(String uname, String pwd) {
        // This needs no saved account; otherwise login shows the auto-login or switch screen
        // instead of the phone tab.
        BzAPI.getInstance().login(activity);
        assertNotNull(view("loginDialog", "fensatia_et_phone_number"));
        assertEquals("帐号注册", text("loginDialog", "fensatia_rb_account_login"));
        click("loginDialog", "fensatia_rb_account_login");
        type("loginDialog", "fensatia_et_register_account", uname);
        type("loginDialog", "fensatia_et_register_password", pwd);
        click("loginDialog", "fensatia_btn_register");
    }

    @Test
    public void firstRunRegistersOnTheLoginScreen() {
        register("player01", "secret1");

        assertLogin(2, "player01");
        // Registration is reported to the game before the login it triggers.
        assertEquals("register 39", game.get(0));
        assertEquals("secret1", server.accounts.get("player01").pwd);
        assertFalse(showing("loginDialog"));
        // the saved accounts, passwords included, stay in the app's own files
        assertFalse(new File(Environment.getExternalStorageDirectory(), "baizedata.txt").exists());
        assertEquals("player01", ((LoginInfo) SdkUtils.readSavedAccounts().get(0)).getU());
    }

    @Test
    public void accountLoginFailsWithToastThenLogsIn() {
        server.addAccount("player02", "secret2");
        BzAPI.getInstance().login(activity);
        click("loginDialog", "fensatia_rb_account_login");
        // This button swaps the register view for the account login view, whose fields follow.
        click("loginDialog", "fensatia_btn_account_login");
        type("loginDialog", "fensatia_et_account", "player02");
        type("loginDialog", "fensatia_et_password", "wrong22");
        click("loginDialog", "fensatia_btn_login");
        // A wrong password reaches the game as code 5, and the screen stays open, so the retry
        // below reuses it.
        assertEquals("login 5", result(1));
        assertEquals("账号或密码错误", toast());

        type("loginDialog", "fensatia_et_password", "secret2");
        click("loginDialog", "fensatia_btn_login");
        assertLogin(2, "player02");
        assertEquals("player02,欢迎进入游戏", toast());
    }

    @Test
    public void phoneLoginWithSmsCode() {
        BzAPI.getInstance().login(activity);
        type("loginDialog", "fensatia_et_phone_number", "13800000001");
        click("loginDialog", "fensatia_btn_phone_getcode");
        // The countdown starts only once the server has answered, by which time server.smsCodes
        // holds the code for this number.
        ServerSupport.idleUntil(() -> text("loginDialog", "fensatia_btn_phone_getcode").startsWith("获取验证码("));
        assertEquals("获取验证码(60s)", text("loginDialog", "fensatia_btn_phone_getcode"));
        type("loginDialog", "fensatia_et_phone_code", server.smsCodes.get("13800000001"));
        click("loginDialog", "fensatia_btn_phone_login");

        assertLogin(2, "13800000001");
    }

    @Test
    public void quickLoginShowsNewAccountAndSavesItsScreenshot() {
        BzAPI.getInstance().login(activity);
        // Quick login makes a new account on the server; its name and password are read back from
        // the quick screen.
        click("loginDialog", "fensatia_btn_phone_quick");

        String uname = text("quickLoginDialog", "fensatia_tv_quick_account");
        assertEquals(server.accounts.get(uname).pwd, text("quickLoginDialog", "fensatia_tv_quick_password"));
        assertLogin(2, uname);
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The screenshot is written in the background, so the test waits for the file.
        ServerSupport.idleUntil(() -> pictures.list() != null && pictures.list().length > 0);
        assertTrue(pictures.list()[0].endsWith(".png"));

        click("quickLoginDialog", "fensatia_btn_enter_game");
        // Entering the game opens the save screen for the same account.
        assertEquals(uname, text("saveScreensDialog", "fensatia_tv_save_account"));
    }

    /** The new account's screenshot can't be written (Pictures takes no files): the quick and save screens say so. */
    @Test
    public void failedScreenshotOfNewAccountIsToasted() throws Exception {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Pictures is empty, so delete succeeds; the link that replaces it points into /proc,
        // where writing the png fails.
        assertTrue(pictures.delete());
        Files.createSymbolicLink(pictures.toPath(), Paths.get("/proc/self"));
        BzAPI.getInstance().login(activity);
        click("loginDialog", "fensatia_btn_phone_quick");
        screen("quickLoginDialog");
        assertEquals("保存失败", toast());
        // Resetting makes the next assertion see the save screen's toast, not the quick screen's.
        ShadowToast.reset();
        click("quickLoginDialog", "fensatia_btn_enter_game");
        screen("saveScreensDialog");
        assertEquals("保存失败", toast());
        // its countdown ends after the activity is gone
        controller.pause().stop().destroy();
        // Seven seconds lets the countdown's delayed work run after destroy; the test only needs
        // that to pass without an exception.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
    }

    @Test
    public void nextLoginAutoLogsInWithSavedAccountAfterThreeSeconds() {
        register("player03", "secret3");
        // Waits for the first login to finish, so the saved account is in place before login is
        // called again.
        result(2);

        BzAPI.getInstance().login(activity);
        // The auto-login screen is tagged with the activity's simple class name.
        assertEquals("player03", text(activity.getClass().getSimpleName(), "fensatia_tv_auto_account"));
        assertLogin(3, "player03");
        // server.last returns the parameters of the latest request on that path.
        assertEquals("player03", server.last("user/oauth_login").get("uname"));
    }

    @Test
    public void switchScreenPicksAndDeletesSavedAccounts() throws InterruptedException {
        server.addAccount("player04", "secret4");
        server.addAccount("player05", "secret5");
        // what two earlier logins saved, the later one newer
        SdkUtils.saveAccount(activity, "player04", "secret4");
        // The pause gives the two saves different times, so player05 counts as newer.
        Thread.sleep(5);
        SdkUtils.saveAccount(activity, "player05", "secret5");

        BzAPI.getInstance().login(activity);
        click(activity.getClass().getSimpleName(), "fensatia_btn_switch");
        // The switch screen opens on the newest saved account.
        assertEquals("player05", text("switchLoginDialog", "fensatia_tv_switch_account"));
        click("switchLoginDialog", "fensatia_iv_drop_down");
        SwitchLoginDialog dialog = (SwitchLoginDialog) screen("switchLoginDialog");
        ListView list = dialog.historyList;
        assertEquals(2, list.getAdapter().getCount());
        ((SwitchLoginDialog.HistoryAdapter.HistoryViewHolder) list.getAdapter().getView(0, null, list).getTag()).deleteButton.performClick();
        assertEquals(1, list.getAdapter().getCount());
        ((SwitchLoginDialog.HistoryAdapter.HistoryViewHolder) list.getAdapter().getView(0, null, list).getTag()).accountText.performClick();
        assertEquals("player04", text("switchLoginDialog", "fensatia_tv_switch_account"));

        click("switchLoginDialog", "fensatia_btn_switch_login");
        assertLogin(1, "player04");
        // Exactly one oauth_login request was sent for the switch.
        assertEquals(1, server.count("user/oauth_login"));
        List<LoginInfo> saved = SdkUtils.readSavedAccounts();
        // The deletion is kept on disk, so only player04 stays saved.
        assertEquals(1, saved.size());
        assertEquals("player04", saved.get(0).getU());
    }

    /** After a logout the switch screen shows the newest account that logged in, and logs that one in. */
    @Test
    public void switchScreenOpensAccountLoginAndShowsTheAccountItLogsIn() {
        server.addAccount("player10", "secret10");
        register("player13", "secret13");
        assertLogin(2, "player13");
        BzAPI.getInstance().logout(activity);
        // After a logout, login opens the switch screen rather than the countdown.
        BzAPI.getInstance().login(activity);
        assertEquals("player13", text("switchLoginDialog", "fensatia_tv_switch_account"));
        click("switchLoginDialog", "fensatia_btn_switch_account_login");
        // A single child means only the account login view is shown, without the register view.
        assertEquals(1, ((LoginModeDialog) screen("loginDialog")).ll_login_container.getChildCount());
        // The account field is prefilled with the account last logged in.
        assertEquals("player13", text("loginDialog", "fensatia_et_account"));
        type("loginDialog", "fensatia_et_account", "player10");
        type("loginDialog", "fensatia_et_password", "secret10");
        click("loginDialog", "fensatia_btn_login");
        assertLogin(3, "player10");

        BzAPI.getInstance().logout(activity);
        BzAPI.getInstance().login(activity);
        // The switch screen now follows the newer login, player10.
        assertEquals("player10", text("switchLoginDialog", "fensatia_tv_switch_account"));
        click("switchLoginDialog", "fensatia_btn_switch_login");
        assertLogin(4, "player10");
    }

    /** Login called again keeps the switch screen single; its failed login toasts; login again closes the login screen. */
    @Test
    public void loginAgainKeepsOneSwitchScreenAndClosesTheLoginScreen() {
        SdkUtils.saveAccount(activity, "player15", "secret15");
        // With auto-login off, the saved account opens the switch screen instead of the countdown.
        SdkUtils.saveBoolean(activity, "fensatia_auto_login", false);
        BzAPI.getInstance().login(activity);
        screen("switchLoginDialog");
        BzAPI.getInstance().login(activity);
        shadowOf(Looper.getMainLooper()).idle();
        // A second login call while the switch screen is up adds no second fragment.
        assertEquals(1, activity.getFragmentManager().getFragments().size());
        // Paths listed in server.failing fail, and the server's error text is shown as a toast.
        server.failing.add("user/oauth_login");
        click("switchLoginDialog", "fensatia_btn_switch_login");
        ServerSupport.idleUntil(() -> "server error".equals(toast()));
        assertEquals("server error", toast());

        click("switchLoginDialog", "fensatia_btn_switch_account_login");
        screen("loginDialog");
        // Calling login while the login screen is open closes it.
        BzAPI.getInstance().login(activity);
        assertFalse(showing("loginDialog"));
    }

    /** The activity goes during the auto-login countdown: no login is sent. */
    @Test
    public void autoLoginStopsWhenItsActivityIsDestroyed() {
        SdkUtils.saveAccount(activity, "player16", "secret16");
        BzAPI.getInstance().login(activity);
        screen(activity.getClass().getSimpleName());
        controller.pause().stop().destroy();
        // Four seconds outlasts the three-second countdown.
        long end = System.currentTimeMillis() + 4000;
        ServerSupport.idleUntil(() -> System.currentTimeMillis() > end);
        assertEquals(0, server.count("user/oauth_login"));
    }

    @Test
    public void refusedAutoLoginReachesTheGameAsFailure() {
        // player11 is not on the server, so the auto-login with the saved password is refused.
        SdkUtils.saveAccount(activity, "player11", "stale11");
        BzAPI.getInstance().login(activity);
        assertEquals("login 5", result(1));
    }

    @Test
    public void helpShowsServiceQqAndModifiesPassword() {
        GameServer.Account account = server.addAccount("player06", "secret6");
        // The account's phone must match the number typed below for the SMS code to change its
        // password.
        account.phone = "13900000006";
        BzAPI.getInstance().login(activity);
        click("loginDialog", "fensatia_iv_help");
        click("helpDialog", "fensatia_iv_service");
        // Both help icons open an alert; only their message text is checked.
        assertEquals("如遇到游戏问题请您联系客服QQ：800000001", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        click("helpDialog", "fensatia_iv_make_phone");
        assertEquals("暂无此功能，请您联系客服QQ：800000001", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        click("helpDialog", "fensatia_iv_modify");
        type("modifyDialog", "fensatia_et_modify_phone_number", "13900000006");
        click("modifyDialog", "fensatia_btn_modify_phone_getcode");
        ServerSupport.idleUntil(() -> server.smsCodes.containsKey("13900000006"));
        type("modifyDialog", "fensatia_et_modify_phone_code", server.smsCodes.get("13900000006"));
        type("modifyDialog", "fensatia_et_modify_pwd", "newpass6");
        click("modifyDialog", "fensatia_btn_modify_login");
        // The test waits both for the server's password to change and for the modify screen to
        // close.
        ServerSupport.idleUntil(() -> "newpass6".equals(account.pwd) && !showing("modifyDialog"));
        assertEquals("密码修改成功", toast());
    }

    @Test
    public void agreementPageOpensFromTheLoginScreen() {
        BzAPI.getInstance().login(activity);
        click("loginDialog", "fensatia_phone_tv_agreement");
        // The WebView loads the agreement from the server's base url.
        assertEquals(server.url + "sdk/agreement",
                shadowOf((android.webkit.WebView) view("agreementDialog", "fensatia_agreement_webview")).getLastLoadedUrl());
        click("agreementDialog", "fensatia_agreement_iv_back");
        assertFalse(showing("agreementDialog"));
    }

    @Test
    public void accountThatNeedsThemBindsPhoneThenIdCard() {
        // These server settings lead this account's login to the bind-phone screen and then to the
        // bind-card screen.
        server.newBindPhone = 2;
        server.newIdCard = 2;
        register("player07", "secret7");
        assertLogin(2, "player07");

        type("bindPhoneDialog", "fensatia_et_bind_phone_number", "13700000007");
        click("bindPhoneDialog", "fensatia_btn_bind_phone_getcode");
        ServerSupport.idleUntil(() -> text("bindPhoneDialog", "fensatia_btn_bind_phone_getcode").startsWith("获取验证码("));
        assertEquals("获取验证码(60s)", text("bindPhoneDialog", "fensatia_btn_bind_phone_getcode"));
        type("bindPhoneDialog", "fensatia_et_bind_phone_code", server.smsCodes.get("13700000007"));
        click("bindPhoneDialog", "fensatia_btn_bind_phone");

        type("bindCardDialog", "fensatia_et_bind_card_name", "张三");
        type("bindCardDialog", "fensatia_et_bind_card_number", "11010519491231002X");
        click("bindCardDialog", "fensatia_btn_bind_card");
        ServerSupport.idleUntil(() -> !showing("bindCardDialog"));
        assertEquals("实名认证成功", toast());
        // Both binds reached the server's account record.
        assertEquals("13700000007", server.accounts.get("player07").phone);
        assertTrue(server.accounts.get("player07").verified);
    }

    @Test
    public void noticeShowsWhenServerSaysOpen() {
        // With the notice open on the server, a web notice dialog follows login.
        server.noticeOpen = true;
        register("player08", "secret8");
        result(2);
        assertNotNull(view("NoticeDialog", "bz_web"));
    }

    @Test
    public void realNameRegisterSendsIdCardAndCloses() {
        register("player09", "secret9");
        result(2);
        BzAPI.getInstance().realNameRegister(activity);
        click("bindCardDialog", "fensatia_btn_bind_card");
        // Fields are checked in order, name first, then ID number, and nothing is sent until both
        // are filled.
        assertEquals("身份证姓名不能为空", toast());
        type("bindCardDialog", "fensatia_et_bind_card_name", "李四");
        click("bindCardDialog", "fensatia_btn_bind_card");
        assertEquals("身份证号码不能为空", toast());
        assertEquals(0, server.count("user/bind_card"));

        type("bindCardDialog", "fensatia_et_bind_card_number", "110105194912310021");
        click("bindCardDialog", "fensatia_btn_bind_card");
        ServerSupport.idleUntil(() -> !showing("bindCardDialog"));
        assertEquals("实名认证成功", toast());
        assertEquals("李四", server.accounts.get("player09").realName);
    }

    @Test
    public void badFieldsToastAndSendNothing() {
        BzAPI.getInstance().login(activity);
        type("loginDialog", "fensatia_et_phone_number", "1380000");
        // A seven-digit number is rejected before the code is checked.
        click("loginDialog", "fensatia_btn_phone_login");
        assertEquals("手机号不能为空或者不合法", toast());
        type("loginDialog", "fensatia_et_phone_number", "13800000002");
        click("loginDialog", "fensatia_btn_phone_login");
        assertEquals("验证码不能为空", toast());

        click("loginDialog", "fensatia_rb_account_login");
        // Each row is name, password and expected toast: names must be 6 to 12 characters ("abcde"
        // has 5, "abcdefghijklm" has 13), and passwords at least 6.
        String[][] bad = {{"abcde", "secret1", "用户名不能少于6位或者大于12位"},
                {"abcdefghijklm", "secret1", "用户名不能少于6位或者大于12位"},
                {"abcdef", "12345", "密码不能少于6位"}};
        for (String[] fields : bad) {
            type("loginDialog", "fensatia_et_register_account", fields[0]);
            type("loginDialog", "fensatia_et_register_password", fields[1]);
            click("loginDialog", "fensatia_btn_register");
            assertEquals(fields[2], toast());
        }
        type("loginDialog", "fensatia_et_register_password", "secret1");
        // The agreement box starts checked, so this click clears it, and registering is then
        // refused.
        click("loginDialog", "fensatia_register_cb_agreement");
        click("loginDialog", "fensatia_btn_register");
        assertEquals("请勾选用户协议", toast());
        // No phone-login or register request reached the server for any of these inputs.
        assertEquals(0, server.count("user/phone_login") + server.count("user/register"));
    }
}
