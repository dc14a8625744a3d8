/*
 * Drives the SDK core through BzAPI the way a game does, against a GameServer started for each
 * test, and checks three things: what the game's BzInitListener receives, what the server was
 * sent, and what channel user plugins and application proxies recorded. setUp clears the SDK
 * singletons' login, user and auth-switch state. It also saves the user plugin class name, which
 * tearDown puts back so that tests swapping in RecordingUser don't leak it. Most tests begin with
 * init(), which waits for the first game callback before going on.
 */
package com.fensatia.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;

import app.pay.LoginCallback;
import app.pay.LoginFlowListener;
import app.pay.LoginManager;

import com.fensatia.game.sdk.BzApplication;
import com.fensatia.game.sdk.BzConstants;
import com.fensatia.game.sdk.BzPluginFactory;
import com.fensatia.game.sdk.BzSDK;
import com.fensatia.game.sdk.api.BzApplicationListener;
import com.fensatia.game.sdk.api.BzInitListener;
import com.fensatia.game.sdk.api.BzUser;
import com.fensatia.game.sdk.api.BzUserExtraData;
import com.fensatia.game.sdk.verify.BzRealNameInfo;
import com.fensatia.game.sdk.verify.BzToken;
import com.fensatia.gamesdk.base.BzBaseInfo;
import com.fensatia.gamesdk.connect.BzConnectSDK;
import com.fensatia.gamesdk.net.BzHttpUtil;
import com.fensatia.gamesdk.net.api.BzLoginAPI;
import com.fensatia.gamesdk.qianyou.QianyouSDK;
import com.fensatia.gamesdk.utils.BzUtils;
import com.obmebex.sdkall.entity.CallbackInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stub.server.GameServer;
import testsupport.ServerSupport;

/**
 * The SDK core through BzAPI as the game calls it, against the game-server stand-in; what reaches
 * the game is what its BzInitListener records.
 */
@RunWith(RobolectricTestRunner.class)
public class BzAPITest {
    /** What a channel's user plugin (type 1) or an application proxy received. */
    static final List<String> calls = new ArrayList<>();

    /**
     * The SDK is given this class only by name through pluginClasses, so what it records goes to
     * the static list rather than to a test field; isSupportMethod answers false for every name.
     */
    public static class RecordingUser implements BzUser {
        public void login() { calls.add("login"); }
        public void logout() { calls.add("logout"); }
        public void exit() { calls.add("exit"); }
        public void queryAntiAddiction() { calls.add("queryAntiAddiction"); }
        public void realNameRegister() { calls.add("realNameRegister"); }
        public void bind() { calls.add("bind"); }
        public void submitExtraData(BzUserExtraData extraData) { calls.add("submit " + extraData.getRoleID()); }
        public boolean isSupportMethod(String functionName) { return false; }
    }

    /**
     * Records under the runtime class's simple name, so the GameApplication subclass writes lines
     * like "GameApplication create" while sharing this code.
     */
    public static class RecordingProxy implements BzApplicationListener {
        private final String name = getClass().getSimpleName();
        public void onBzProxyAttachBaseContext(Context base) { calls.add(name + " attach"); }
        public void onBzProxyCreate() { calls.add(name + " create"); }
        public void onBzProxyConfigurationChanged(Configuration newConfig) { calls.add(name + " config"); }
    }

    /**
     * A separate class so that the game-application meta-data key and the proxy key name different
     * classes, whose calls can be told apart in order.
     */
    public static class GameApplication extends RecordingProxy {
    }

    private GameServer server;
    private Activity activity;
    /**
     * Class name configured for the user plugin type before a test changes it; tearDown restores
     * it.
     */
    private String userPlugin;
    /** What reached the game, e.g. "init 1", "login 4", "logout 8". */
    private final List<String> game = new ArrayList<>();

    /**
     * Turns each callback into one short line in game, so a whole sequence can be compared as a
     * single string; tokens, messages other than bind's, and real-name info are dropped.
     */
    private final BzInitListener listener = new BzInitListener() {
        public void onInitResult(int code) { game.add("init " + code); }
        public void onLoginResult(int code, BzToken token) { game.add("login " + code); }
        public void onLogoutResult(int code) { game.add("logout " + code); }
        public void onRegister(int code) { game.add("register " + code); }
        public void onBind(int code, String msg) { game.add("bind " + code + " " + msg); }
        public void onPayResult(int code) { game.add("pay " + code); }
        public void onExitSDK(int code) { game.add("exit " + code); }
        public void onRealNameResult(BzRealNameInfo info) { game.add("realName"); }
    };

    /**
     * Login flag, user, global user and AUTH_SWITCH live in singletons and static fields that
     * outlive a test, so they are reset before each test and before the activity is built.
     */
    @Before
    public void setUp() {
        server = ServerSupport.start();
        calls.clear();
        BzSDK.getInstance().setLogin(false);
        BzSDK.getInstance().setUserNull();
        BzBaseInfo.gUser = null;
        BzConstants.AUTH_SWITCH = false;
        userPlugin = BzPluginFactory.getInstance().pluginClasses.get(BzUser.PLUGIN_TYPE);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Puts the saved user plugin name back, because pluginClasses is shared by every later
        // test.
        BzPluginFactory.getInstance().pluginClasses.put(BzUser.PLUGIN_TYPE, userPlugin);
    }

    /**
     * initSDK answers asynchronously; idling until the first callback means the init reply has
     * been handled, normally as "init 1", before the test continues.
     */
    private void init() {
        BzAPI.getInstance().initSDK(activity, null, listener);
        ServerSupport.idleUntil(() -> !game.isEmpty());
    }

    /** The SDK's own account login (channel 10001), as its login screen sends it. */
    private void login(String uname) {
        server.addAccount(uname, "secret1");
        BzLoginAPI.loginSDK(activity, uname, "secret1", new LoginCallback(new LoginFlowListener(LoginManager.getInstance(), activity)));
        // The login counts as done only once the game has been told "login 4"; the account is
        // added first so the server accepts the password.
        ServerSupport.idleUntil(() -> game.contains("login 4"));
    }

    @Test
    public void initSendsGameIdsAndReportsSuccess() {
        init();
        assertEquals("[init 1]", game.toString());
        Map<String, String> sent = server.last("sdk/init");
        // gid, sub_gid and opr_cid come from the project's configuration: 1001, 1 and 10001 here,
        // the last being the SDK's own channel.
        assertEquals("1001", sent.get("gid"));
        assertEquals("1", sent.get("sub_gid"));
        assertEquals("10001", sent.get("opr_cid"));
        // initSDK keeps the activity it was given as the SDK context.
        assertEquals(activity, BzSDK.getInstance().getContext());
    }

    @Test
    public void initReplySetsAuthSwitch() {
        // An init reply with bindIdcard 2 turns the global AUTH_SWITCH on; setUp clears it first,
        // so the assertion cannot pass on a value left by an earlier test.
        server.bindIdcard = 2;
        init();
        assertTrue(BzConstants.AUTH_SWITCH);
    }

    @Test
    public void refusedChannelAuthReachesTheGameAsLoginFailure() {
        init();
        // Refusing auth/bzgame after init makes the server auth step of a channel login fail.
        server.refused.add("auth/bzgame");
        CallbackInfo info = new CallbackInfo();
        info.userId = "u7";
        // Plays the channel SDK reporting a login for user u7; the SDK then asks the server to
        // authorise it.
        QianyouSDK.getInstance().onLogin(info, 0);
        ServerSupport.idleUntil(() -> game.size() > 1);
        // The refused auth reaches the game as login 5 rather than login 4.
        assertEquals("[init 1, login 5]", game.toString());

        // the SDK's own account login, whose auth is refused the same way
        server.addAccount("own1", "secret1");
        BzLoginAPI.loginSDK(activity, "own1", "secret1", new LoginCallback(new LoginFlowListener(LoginManager.getInstance(), activity)));
        ServerSupport.idleUntil(() -> game.size() > 2);
        assertEquals("[init 1, login 5, login 5]", game.toString());
        // The server's refusal message is shown to the player as a toast.
        assertEquals("refused", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void roleDataReachesServer() {
        init();
        login("player12");
        BzUserExtraData data = new BzUserExtraData();
        data.setDataType("create");
        data.setServerID(3);
        data.setRoleID("r1");
        data.setRoleName("hero");
        BzAPI.getInstance().submitExtendData(data);
        // The role report is sent in the background, so the test waits until the server has
        // recorded it.
        ServerSupport.idleUntil(() -> !server.roleReports.isEmpty());

        Map<String, String> report = server.roleReports.get(0);
        assertEquals("r1", report.get("role_id"));
        assertEquals("create", report.get("data_type"));
        // The uid comes from the logged-in account, not from the role data, so it matches what the
        // server issued for player12.
        assertEquals(server.accounts.get("player12").uid, report.get("uid"));
    }

    @Test
    public void openUrlStartsViewIntent() {
        init();
        BzAPI.getInstance().openUrl("https://example.com/page");
        // The started intent can be read only after the main looper has been idled.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.com/page", intent.getDataString());
    }

    @Test
    public void applicationLoadsPluginConfigAndCallsProxies() {
        Application app = RuntimeEnvironment.getApplication();
        // The meta-data is edited on Robolectric's package info, where BzApplication reads it
        // during attach.
        Bundle metaData = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        // The two trailing commas leave empty entries; the expected calls show only
        // RecordingProxy, so empty names add no proxy.
        metaData.putString("FENSATIA_APPLICATION_PROXY_NAME", RecordingProxy.class.getName() + ",,");
        metaData.putString("BZ_Game_Application", GameApplication.class.getName());
        // Cleared so that the three entries checked below can only come from the config that
        // BzApplication loads.
        BzPluginFactory.getInstance().pluginClasses.clear();

        BzApplication application = new BzApplication();
        // Application.attach is not public, so it is called reflectively with the base context, as
        // the framework would, before onCreate.
        ReflectionHelpers.callInstanceMethod(Application.class, application, "attach", ClassParameter.from(Context.class, app.getBaseContext()));
        application.onCreate();
        application.onConfigurationChanged(new Configuration());

        assertEquals("com.fensatia.gamesdk.qianyou.QianyouCore", BzPluginFactory.getInstance().pluginClasses.get(0));
        assertEquals("com.fensatia.gamesdk.qianyou.QianyouUser", BzPluginFactory.getInstance().pluginClasses.get(1));
        assertEquals("com.fensatia.gamesdk.qianyou.QianyouPay", BzPluginFactory.getInstance().pluginClasses.get(2));
        // In each phase the proxy from FENSATIA_APPLICATION_PROXY_NAME is called before the
        // BZ_Game_Application one, then the next phase follows.
        assertEquals("[RecordingProxy attach, GameApplication attach, RecordingProxy create, GameApplication create, "
                + "RecordingProxy config, GameApplication config]", calls.toString());
        assertEquals(application, BzSDK.getInstance().getApplication());
        // No advertising id is set in the meta-data here, and the SDK reports 0.
        assertEquals(0, BzSDK.getInstance().getAdvID());
    }

    @Test
    public void applicationWithoutMetaDataStartsAndReadsDefaults() {
        Application app = RuntimeEnvironment.getApplication();
        // A null metaData is the case of an app that declares none; BzApplication must still
        // start.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = null;

        BzApplication application = new BzApplication();
        ReflectionHelpers.callInstanceMethod(Application.class, application, "attach", ClassParameter.from(Context.class, app.getBaseContext()));
        application.onCreate();

        assertEquals("[]", calls.toString());
        // With no meta-data the SDK falls back to its built-in server URL, and a missing integer
        // key reads as 0.
        assertEquals("https://srvapi.gamesdk.example/", BzHttpUtil.getServerUrl());
        assertEquals(0, BzUtils.getIntFromMetaData(app, "bz_sub_gid"));
    }

    @Test
    public void defaultChannelKeepsActionsFromUserPlugin() {
        // RecordingUser replaces the channel user plugin before init, so any call routed to it
        // shows in calls.
        BzPluginFactory.getInstance().pluginClasses.put(BzUser.PLUGIN_TYPE, RecordingUser.class.getName());
        init();
        BzAPI.getInstance().queryAntiAddiction(activity);
        BzAPI.getInstance().logout(activity);
        BzAPI.getInstance().bind();
        BzAPI.getInstance().exit(activity);
        shadowOf(Looper.getMainLooper()).idle();

        // The channel is still 10001 from init, for which isFensatia answers true.
        assertTrue(BzConnectSDK.getInstance().isFensatia());
        assertEquals("[]", calls.toString());
        // On this channel nothing reaches the plugin: logout and exit answer the game directly
        // with 8 and 36, while queryAntiAddiction and bind give the game no callback at all.
        assertEquals("[init 1, logout 8, exit 36]", game.toString());
    }

    @Test
    public void otherChannelHandsActionsToUserPlugin() {
        BzPluginFactory.getInstance().pluginClasses.put(BzUser.PLUGIN_TYPE, RecordingUser.class.getName());
        init();
        // Changing gChannelId after init is enough to route the same calls to the user plugin
        // instead.
        BzBaseInfo.gChannelId = "10002";
        BzUserExtraData data = new BzUserExtraData();
        data.setRoleID("r2");
        BzAPI.getInstance().login(activity);
        BzAPI.getInstance().queryAntiAddiction(activity);
        BzAPI.getInstance().realNameRegister(activity);
        BzAPI.getInstance().logout(activity);
        BzAPI.getInstance().bind();
        BzAPI.getInstance().submitExtendData(data);
        BzAPI.getInstance().exit(activity);
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(BzConnectSDK.getInstance().isFensatia());
        // Every call reaches the plugin in order, with submit carrying the role id; nothing
        // reaches the game after init, and no role report goes to the server.
        assertEquals("[login, queryAntiAddiction, realNameRegister, logout, bind, submit r2, exit]", calls.toString());
        assertEquals("[init 1]", game.toString());
        assertEquals(0, server.count("role/report"));
    }

    @Test
    public void sdkResultsReachTheGameCallbacks() {
        init();
        // Cleared so the list holds only what onResult and onAuthResult produce.
        game.clear();
        // Twelve codes give ten entries: each lands on its own callback, and 43 carries its
        // message as "bind 43 m43", while 4 and 42 add nothing.
        for (int code : new int[]{1, 2, 5, 8, 39, 43, 10, 11, 36, 37, 4, 42}) {
            BzSDK.getInstance().onResult(code, "m" + code);
        }
        // An empty BzToken from the auth listener reaches the game as login 5, the last entry.
        BzConnectSDK.getInstance().sdkListener.onAuthResult(new BzToken());
        assertEquals("[init 1, init 2, login 5, logout 8, register 39, bind 43 m43, pay 10, pay 11, exit 36, exit 37, login 5]",
                game.toString());
    }
}
