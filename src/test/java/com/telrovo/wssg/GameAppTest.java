/*
 * Runs the game app under Robolectric, from the launcher splash and from the static SdkHelper and
 * wssg calls the Lua game makes, against a GameServer. Calls that reach the game's native side are
 * written one per line to a temp file, whose path setUp passes through the cocos2dlua.log system
 * property; nativeCalls and waitForNative read it back. Most tests begin with startGame, which
 * builds wssg and waits for initSdk to report success. They then drive dialogs, permissions,
 * broadcasts, and the video and audio shadows. tearDown clears the property and resets the login
 * flag and SdkHelper's static safe-area fields, which would otherwise carry into the next test.
 */
package com.telrovo.wssg;

import static android.os.Looper.getMainLooper;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import com.fensatia.game.sdk.BzSDK;
import com.fensatia.gamesdk.activity.SplashActivity;
import com.fensatia.gamesdk.utils.PermissionsUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import app.pay.LoginManager;
import stub.server.GameServer;
import testsupport.ServerSupport;

/**
 * The game app from the launcher and from the Lua game's calls (SdkHelper / wssg static calls on
 * the UI thread); what reaches the game's native side is read from the native stand-in's log.
 */
@RunWith(RobolectricTestRunner.class)
public class GameAppTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A fresh file for each test, so lines from one test never satisfy another test's wait.
     */
    private File nativeLog;
    private GameServer server;

    @Before
    public void setUp() throws IOException {
        nativeLog = File.createTempFile("cocos2dlua", ".log");
        System.setProperty("cocos2dlua.log", nativeLog.getPath());
        // External storage is reported as mounted, so writes there, such as the UUID file, can
        // succeed.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        server = ServerSupport.start();
    }

    @After
    public void tearDown() {
        System.clearProperty("cocos2dlua.log");
        BzSDK.getInstance().setLogin(false);
        SdkHelper.safeAreaLeft = 0;
        SdkHelper.safeAreaRight = 0;
        // Restored to -1, the value the notch test expects once the notch is turned off.
        SdkHelper.safeAreaLeftAlways = -1;
    }

    /**
     * A missing file, as after initSdkReportsFailWhenServerRefusesOrIsGone deletes it, reads as no
     * calls rather than as an error.
     */
    private List<String> nativeCalls() {
        try {
            return Files.readAllLines(nativeLog.toPath(), UTF_8);
        } catch (IOException e) {
            return new ArrayList<>();
        }
    }

    private void waitForNative(String line) {
        ServerSupport.idleUntil(() -> nativeCalls().contains(line));
        // The assert repeats the check after the wait, and on failure lists every line that was
        // read.
        assertTrue(nativeCalls() + " lacks " + line, nativeCalls().contains(line));
    }

    private static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /** wssg up and SdkHelper.initSdk() answered, as the Lua game starts. */
    private wssg startGame() {
        wssg game = Robolectric.buildActivity(wssg.class).setup().get();
        SdkHelper.initSdk();
        waitForNative("SdkHelper.nativeInitSuccess(success)");
        return game;
    }

    private static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    /**
     * Clicks, then idles, so whatever the button posts has run before the test looks.
     */
    private static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        idle();
    }

    /** How many of this process's open descriptors are the file (Linux /proc). */
    private static long openDescriptors(File file) throws IOException {
        // Compared against the real path, because the /proc fd links point at resolved paths.
        Path real = file.toPath().toRealPath();
        try (Stream<Path> fds = Files.list(Paths.get("/proc/self/fd"))) {
            return fds.filter(fd -> {
                try {
                    // A descriptor that closes between listing and reading cannot be resolved and
                    // counts as no match.
                    return Files.readSymbolicLink(fd).equals(real);
                } catch (IOException e) {
                    return false;
                }
            }).count();
        }
    }

    @Test
    public void launcherFadesSplashThenStartsGame() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        // Lets the test check that setup moved the clock by at least 2000 ms while the fade ran.
        long start = SystemClock.uptimeMillis();
        // Robolectric runs the fade on its clock while the splash comes up.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        ImageView image = splash.findViewById(R.id.fensatia_splash_img);
        assertEquals(R.drawable.fensatia_splash1, shadowOf(image.getDrawable()).getCreatedFromResId());
        // By the end of setup the splash has already started wssg and is finishing.
        assertEquals(wssg.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(SystemClock.uptimeMillis() - start >= 2000);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void landscapeSplashShowsTheOtherImage() {
        // screen=landscape in the meta-data picks fensatia_splash2 instead of fensatia_splash1.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("screen", "landscape");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ImageView image = splash.findViewById(R.id.fensatia_splash_img);
        assertEquals(R.drawable.fensatia_splash2, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void gameCallbacksReachTheChannelCorePlugin() {
        // Cleared so only this run's core-plugin log lines are counted.
        ShadowLog.clear();
        ActivityController<wssg> controller = Robolectric.buildActivity(wssg.class).setup();
        SdkHelper.initSdk();
        waitForNative("SdkHelper.nativeInitSuccess(success)");
        wssg game = controller.get();
        // One chain delivers the new intent, then pause, stop, restart, start and resume, in
        // framework order.
        controller.newIntent(new Intent()).pause().stop().restart().start().resume();
        Configuration landscape = new Configuration(game.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
        // The same instance after the change shows that wssg handles the orientation change itself
        // instead of being recreated.
        assertSame(game, controller.get());
        // These three callbacks are called directly, since no controller step used here produces
        // them.
        game.onActivityResult(1, 0, null);
        game.onRequestPermissionsResult(1, new String[0], new int[0]);
        game.onWindowFocusChanged(true);
        controller.pause().stop().destroy();

        List<String> reached = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("fensatia")) {
            reached.add(item.msg);
        }
        for (String callback : new String[]{"onCreate", "onStart", "onResume", "onNewIntent", "onPause",
                "onStop", "onRestart", "onConfigurationChanged", "onActivityResult",
                "onRequestPermissionsResult", "onWindowFocusChanged", "onDestroy"}) {
            // Each callback must appear as a core-plugin log line made of the lifecycle prefix
            // followed by its name.
            assertTrue(callback + " " + reached, reached.contains("渠道生命周期" + callback));
        }
    }

    @Test
    public void gameClosedBeforeInitSdkTearsDownOnce() {
        List<Activity> destroyed = new ArrayList<>();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle state) {}
            public void onActivityStarted(Activity activity) {}
            public void onActivityResumed(Activity activity) {}
            public void onActivityPaused(Activity activity) {}
            public void onActivityStopped(Activity activity) {}
            public void onActivitySaveInstanceState(Activity activity, Bundle state) {}
            public void onActivityDestroyed(Activity activity) {
                destroyed.add(activity);
            }
        });
        // The whole lifecycle runs without initSdk ever being called; the destroy must be reported
        // exactly once.
        Robolectric.buildActivity(wssg.class).setup().pause().stop().destroy();
        assertEquals(1, destroyed.size());
    }

    @Test
    public void initSdkAsksForStorageOnceThenReportsSuccess() throws IOException {
        wssg game = startGame();
        // On the first run storage is asked for in a dialog, and the temp_record.txt marker is
        // written.
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(message(first).contains("访问存储空间(用于读写游戏缓存数据);"));
        assertTrue(new File(game.getFilesDir(), "temp_record.txt").exists());
        // A battery broadcast with level 57 must reach the receiver the game registered, so
        // getBatteryLevel returns 57.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 57));
        idle();
        assertEquals(57, SdkHelper.getBatteryLevel());

        // The marker file makes the next run only hint at the settings.
        ShadowAlertDialog.reset();
        // A second wssg, with the marker present, gets no dialog, only a toast pointing to the
        // settings.
        Robolectric.buildActivity(wssg.class).setup();
        SdkHelper.initSdk();
        idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("为确保您的游戏体验，请前往系统设置访问存储空间(用于读写游戏缓存数据)！", ShadowToast.getTextOfLatestToast());
        // The marker file must not be left open after it has been checked.
        assertEquals(0, openDescriptors(new File(game.getFilesDir(), "temp_record.txt")));
    }

    @Test
    public void gameLoginAndLogoutReachTheNativeSide() {
        GameServer.Account account = server.addAccount("player14", "secret14");
        // LoginManager keeps a static instance; clearing it keeps state from an earlier test's
        // login flow out of this one.
        LoginManager.instance = null;
        startGame();
        SdkHelper.login();
        // accountLogin completes the login for this account; the wait ends when the server has
        // handed the account an access token.
        ServerSupport.accountLogin(account);
        ServerSupport.idleUntil(() -> account.accessToken != null);
        // The native login line is 0, then uid, name and access token, followed by three empty
        // fields.
        waitForNative("SdkHelper.nativeLoginResult(0, " + account.uid + ", player14, " + account.accessToken + ", , , )");
        assertTrue(BzSDK.getInstance().hadLogin());

        SdkHelper.logout();
        waitForNative("SdkHelper.nativeLogoutResult()");
        assertFalse(BzSDK.getInstance().hadLogin());
        assertNull(BzSDK.getInstance().getUser());
        // The default given to getBoolean is true, so reading false proves that logout wrote the
        // auto-login flag off.
        assertFalse(app.getSharedPreferences("baizesdk.xml", 0).getBoolean("fensatia_auto_login", true));
    }

    @Test
    public void initSdkReportsFailWhenServerRefusesOrIsGone() {
        // First case: the server refuses sdk/init.
        server.refused.add("sdk/init");
        Robolectric.buildActivity(wssg.class).setup();
        SdkHelper.initSdk();
        waitForNative("SdkHelper.nativeInitSuccess(fail)");

        server.stop();
        // Second case: the server is gone; the log is deleted so the fail line from the first case
        // cannot satisfy the second wait.
        nativeLog.delete();
        Robolectric.buildActivity(wssg.class).setup();
        SdkHelper.initSdk();
        waitForNative("SdkHelper.nativeInitSuccess(fail)");
    }

    @Test
    public void backKeyOrExitGameOpensQuitDialog() {
        wssg game = startGame();
        game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否退出游戏", shadowOf(quit).getTitle().toString());
        assertEquals("继续游戏", quit.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // The positive button ("继续游戏") closes the quit dialog and leaves the game running.
        click(quit, DialogInterface.BUTTON_POSITIVE);
        assertFalse(quit.isShowing());
        assertFalse(game.isFinishing());

        SdkHelper.exitGame();
        idle();
        quit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("退出游戏", quit.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        // exitGame shows a quit dialog whose neutral button ("退出游戏") finishes wssg and kills the
        // process.
        click(quit, DialogInterface.BUTTON_NEUTRAL);
        assertTrue(game.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void utilitiesAnswerTheGame() throws IOException {
        wssg game = startGame();
        assertEquals(12, SdkHelper.String2Int("12"));
        // String2Int answers 0 for text that is not a number.
        assertEquals(0, SdkHelper.String2Int("twelve"));
        assertEquals(app.getPackageName(), SdkHelper.getBuildID());
        assertEquals("wssg", SdkHelper.getAppName());
        assertEquals("portrait", SdkHelper.getMetaDataWithKey("screen"));

        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // saveBitmap writes into the app's files dir under the given name and returns that file.
        File saved = SdkHelper.saveBitmap("shot.png", bitmap);
        assertEquals(new File(game.getFilesDir(), "shot.png"), saved);
        assertTrue(saved.length() > 0);
        // For a saved file noticeToSystem broadcasts a media scan and confirms with a toast naming
        // the file; for a file that was never saved only a failure toast follows.
        SdkHelper.noticeToSystem("shot.png");
        idle();
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1).getAction());
        assertEquals("保存成功：shot.png", ShadowToast.getTextOfLatestToast());
        SdkHelper.noticeToSystem("none.png");
        idle();
        assertEquals("保存失败", ShadowToast.getTextOfLatestToast());

        SdkHelper.copyUrlToBoard("http://game/invite");
        idle();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text is the clipboard's primary clip, confirmed by a toast.
        assertEquals("http://game/invite", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());

        // The UUID is written once to external storage and kept; without an IMEI it is the device id.
        String uuid = SdkHelper.getUUID();
        assertEquals(uuid, SdkHelper.getUUID());
        // The kept value is exactly the content of that file, read as UTF-8.
        assertEquals(uuid, new String(Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "tsqt_uuid.text").toPath()), UTF_8));
        assertEquals(uuid, SdkHelper.getDeviceID());
    }

    @Test
    public void networkTypeFollowsTheActiveNetwork() {
        startGame();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wi-Fi maps to NETTYPE_WIFI; for mobile, the extra info decides the type: "CMNET" gives
        // NETTYPE_CMNET, lowercase "cmwap" gives NETTYPE_CMWAP, and no active network gives 0.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(connectivity).setActiveNetworkInfo(wifi);
        assertEquals(SdkHelper.NETTYPE_WIFI, SdkHelper.getNetworkType());
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(mobile).setExtraInfo("CMNET");
        shadowOf(connectivity).setActiveNetworkInfo(mobile);
        assertEquals(SdkHelper.NETTYPE_CMNET, SdkHelper.getNetworkType());
        shadowOf(mobile).setExtraInfo("cmwap");
        assertEquals(SdkHelper.NETTYPE_CMWAP, SdkHelper.getNetworkType());
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals(0, SdkHelper.getNetworkType());
    }

    @Test
    public void roleDataTypeNamesTheEvent() {
        startGame();
        String[] events = {"create", "lvup", "login", "login"};
        // The first argument of setRoleData must name the event in the server's role report: 0
        // create, 3 lvup, 1 login, and -2 login as well.
        int[] types = {0, 3, 1, -2};
        for (int i = 0; i < types.length; i++) {
            SdkHelper.setRoleData(types[i], "r1", "hero", "10", "7", "s7", "1600000000", "88",
                    "party", "3", "0", "0", "0", "0", "2", "", "0");
            // Reports build up one per call, so after call i the list must hold i + 1 entries,
            // with the newest at index i.
            int reports = i + 1;
            ServerSupport.idleUntil(() -> roleReports().size() >= reports);
            assertEquals(events[i], roleReports().get(i).get("data_type"));
        }
    }

    private List<Map<String, String>> roleReports() {
        List<Map<String, String>> reports = new ArrayList<>();
        // Read under the list's own lock, since the server adds to it as requests arrive.
        synchronized (server.calls) {
            for (GameServer.Call call : server.calls) {
                if (call.path.equals("role/report")) {
                    reports.add(call.params);
                }
            }
        }
        return reports;
    }

    @Test
    public void payHandsTheExtensionOnInBase64() {
        startGame();
        // Sets the login flag directly instead of running a login flow; tearDown clears it again.
        BzSDK.getInstance().setLogin(true);
        SdkHelper.pay("cp1", "r1", "hero", "10", 6, 60, "3", "gem", 10, "", "ext=1&a=中", "s7", "p6", "7");
        ServerSupport.idleUntil(() -> server.last("order/create") != null);
        // The extension "ext=1&a=中" is 11 UTF-8 bytes, the last character taking three, so the
        // check covers the UTF-8 step as well as the 16-character Base64.
        assertEquals(Base64.getEncoder().encodeToString("ext=1&a=中".getBytes(UTF_8)), server.last("order/create").get("extension"));
    }

    @Test
    public void notchSettingChangeResetsSafeArea() {
        ActivityController<wssg> controller = Robolectric.buildActivity(wssg.class).setup();
        assertEquals(0, SdkHelper.getSafeAreaLeft());
        // With the notch setting turned on, the next resume moves the 30 from the left inset to
        // the right and reports to the native side once.
        SdkHelper.safeAreaLeft = 30;
        Settings.Secure.putInt(app.getContentResolver(), wssg.DISPLAY_NOTCH_STATUS, 1);
        controller.pause().resume();
        assertEquals(30, SdkHelper.getSafeAreaRight());
        assertEquals(0, SdkHelper.getSafeAreaLeft());
        assertEquals(1, nativeCalls().size());
        assertEquals("SdkHelper.nativeResetNotch()", nativeCalls().get(0));

        // Turning the setting off clears the right inset and sets safeAreaLeftAlways back to -1
        // with a second native call; a resume with no change adds no call.
        Settings.Secure.putInt(app.getContentResolver(), wssg.DISPLAY_NOTCH_STATUS, 0);
        controller.pause().resume();
        assertEquals(0, SdkHelper.getSafeAreaRight());
        assertEquals(-1, SdkHelper.safeAreaLeftAlways);
        assertEquals(2, nativeCalls().size());
        controller.pause().resume();
        assertEquals(2, nativeCalls().size());
    }

    @Test
    public void cgPlaysInTheVideoWidgetAndReportsClickAndStop() {
        wssg game = startGame();
        // The numbers after the path are left, top, width and height, applied as the VideoView's
        // FrameLayout margins and size.
        SdkHelper.onPlayCG("/sdcard/cg/open.mp4", 10, 20, 640, 360);
        idle();
        VideoView video = null;
        // The VideoView is looked for among the children of the content view's first child.
        ViewGroup frame = (ViewGroup) game.findViewById(android.R.id.content);
        frame = (ViewGroup) frame.getChildAt(0);
        for (int i = 0; i < frame.getChildCount(); i++) {
            if (frame.getChildAt(i) instanceof VideoView) {
                video = (VideoView) frame.getChildAt(i);
            }
        }
        FrameLayout.LayoutParams rect = (FrameLayout.LayoutParams) video.getLayoutParams();
        assertEquals(10, rect.leftMargin);
        assertEquals(20, rect.topMargin);
        assertEquals(640, rect.width);
        assertEquals(360, rect.height);
        ShadowVideoView player = shadowOf(video);
        assertEquals("/sdcard/cg/open.mp4", player.getVideoPath());
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
        assertEquals(View.VISIBLE, video.getVisibility());

        // A tap reports nativeCGClick; onCGStop then stops playback, hides the view and reports
        // nativeFinishCGPlay.
        video.performClick();
        assertTrue(nativeCalls().contains("SdkHelper.nativeCGClick()"));
        SdkHelper.onCGStop();
        idle();
        assertEquals(ShadowVideoView.STOP, player.getCurrentVideoState());
        assertTrue(nativeCalls().contains("SdkHelper.nativeFinishCGPlay()"));
        assertEquals(View.INVISIBLE, video.getVisibility());
    }

    @Test
    public void voiceMessageIsRecordedToMp3() throws IOException {
        // One second of a 440 Hz tone at 8000 Hz, 16-bit little-endian mono, then the source ends.
        byte[] pcm = new byte[16000];
        for (int i = 0; i < pcm.length / 2; i++) {
            // For example, at i = 1: sin(2π·440/8000) ≈ 0.339, times 12000 gives 4064 = 0x0FE0,
            // stored as 0xE0 then 0x0F.
            short sample = (short) (Math.sin(2 * Math.PI * 440 * i / 8000) * 12000);
            pcm[2 * i] = (byte) sample;
            pcm[2 * i + 1] = (byte) (sample >> 8);
        }
        // A one-element array, so the anonymous source can advance the read position.
        int[] position = {0};
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] buffer, int offset, int size, boolean blocking) {
                // Hands out at most what is left; once all 16000 bytes have been read, every call
                // returns 0.
                int count = Math.min(size, pcm.length - position[0]);
                System.arraycopy(pcm, position[0], buffer, offset, count);
                position[0] += count;
                return count;
            }
        });
        // The microphone is granted up front, so startSpeak records instead of asking.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        wssg game = startGame();
        File voice = new File(game.getFilesDir(), "voice.mp3");
        wssg.getSelf().startSpeak(voice.getPath());
        idle();
        assertTrue(nativeCalls().contains("RecorderVoiceHelper.nativeReceiveEvent(0, )"));
        // A second startSpeak while recording only reports event 2 with the speaking message; the
        // first one reported event 0.
        wssg.getSelf().startSpeak(voice.getPath());
        idle();
        assertTrue(nativeCalls().contains("RecorderVoiceHelper.nativeReceiveEvent(2, 正在说话！！)"));
        // As if about 38 s had been recorded already: the rest of the tone goes past the first buffer.
        int skipped = game.mMp3BufferLen - game.mMp3Len;
        game.mMp3Len += skipped;
        // Waits until all 16000 tone bytes have been added on top of the jump.
        ServerSupport.idleUntil(() -> game.mMp3Len == skipped + pcm.length);
        // A volume level of 33 must have reached the native side while the tone was recorded.
        assertTrue(nativeCalls().contains("RecorderVoiceHelper.nativeSetVoiceVolume(33)"));

        wssg.getSelf().finishSpeak();
        idle();
        // finishSpeak reports event 1 once recording ends.
        assertTrue(nativeCalls().contains("RecorderVoiceHelper.nativeReceiveEvent(1, )"));
        // MPEG 2.5 layer III frames of 16 kbit/s at 8 kHz: 144 bytes for 576 samples each.
        byte[] mp3 = Files.readAllBytes(voice.toPath());
        assertEquals(0xFF, mp3[0] & 0xFF);
        // The first two bytes hold the frame header start; masking off the lowest bit of the
        // second byte ignores the CRC-protection flag.
        assertEquals(0xE2, mp3[1] & 0xFE);
        assertEquals(0, mp3.length % 144);
        // Only whole 144-byte frames, and at least one per 576 samples: at 2 bytes a sample, the
        // 16000 tone bytes alone need 13 frames.
        assertTrue(mp3.length / 144 >= (skipped + pcm.length) / 2 / 576);
        // The source is static; clearing it keeps the tone out of later tests.
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void voiceWithMicrophoneDeniedAsksOrHints() throws IOException {
        wssg game = startGame();
        // After the first run the marker is there: only a hint.
        wssg.getSelf().startSpeak(new File(game.getFilesDir(), "v.mp3").getPath());
        // The marker from the first run is present, so a denied microphone only gets a toast, and
        // the marker must not be left open.
        idle();
        assertEquals("为了能正常使用语音，请前往系统设置麦克风权限！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, openDescriptors(new File(game.getFilesDir(), "temp_record.txt")));

        // Without the marker, the next startSpeak asks in a dialog first.
        new File(game.getFilesDir(), "temp_record.txt").delete();
        wssg.getSelf().startSpeak(new File(game.getFilesDir(), "v.mp3").getPath());
        idle();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(message(ask).contains("访问麦克风(用于游戏内发起语音);"));
        click(ask, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(game).getLastRequestedPermission().requestedPermissions[0]);
        // 42561 is the request code the storage test sees the game use; -1 is
        // PackageManager.PERMISSION_DENIED.
        game.onRequestPermissionsResult(42561, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{-1});
        idle();
        assertEquals("由于你拒绝了麦克风权限，无法录制语音，请同意使用麦克风权限！", ShadowToast.getTextOfLatestToast());
        // With the microphone denied recording never starts, so event 0 is absent.
        assertFalse(nativeCalls().contains("RecorderVoiceHelper.nativeReceiveEvent(0, )"));
    }

    @Test
    public void storagePermissionRefusedLeadsToSettings() {
        wssg game = startGame();
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        click(first, DialogInterface.BUTTON_POSITIVE);
        assertEquals(42561, shadowOf(game).getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(game).getLastRequestedPermission().requestedPermissions[0]);
        // Denied storage leads to a dialog that lists the permission and points to the app's
        // permission settings.
        game.onRequestPermissionsResult(42561, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{-1});
        idle();
        AlertDialog settings = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("为确保您的游戏体验，以下权限是游戏所需：\n访问存储空间(用于读写游戏缓存数据);\n请在应用权限管理进行设置！", message(settings));
        // Its positive button opens this package's details page in the system settings.
        click(settings, DialogInterface.BUTTON_POSITIVE);
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        assertEquals("package:" + app.getPackageName(), intent.getDataString());

        // Granted: no further dialog.
        ShadowAlertDialog.reset();
        // 0 is PERMISSION_GRANTED; with it, no settings dialog follows.
        game.onRequestPermissionsResult(42561, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{0});
        idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void sdkPermissionsRequestResultAndSettingsDialog() {
        wssg game = startGame();
        List<String> outcomes = new ArrayList<>();
        PermissionsUtils.IPermissionsResult result = new PermissionsUtils.IPermissionsResult() {
            @Override
            public void passPermissons() {
                outcomes.add("pass");
            }

            @Override
            public void forbitPermissons() {
                outcomes.add("forbid");
            }
        };
        String[] camera = {Manifest.permission.CAMERA};
        PermissionsUtils.getInstance().requestPermission(game, camera, result);
        // PermissionsUtils requests with code 100 and passes the answer for that code on to the
        // callback.
        assertEquals(100, shadowOf(game).getLastRequestedPermission().requestCode);
        game.onRequestPermissionsResult(100, camera, new int[]{-1});
        assertEquals("forbid", outcomes.get(0));
        // An interrupted request comes back with empty arrays: nothing was granted.
        game.onRequestPermissionsResult(100, new String[0], new int[0]);
        assertEquals("forbid", outcomes.get(1));

        PermissionsUtils.getInstance().showSystemPermissionsSettingDialog(game);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        // The settings page is started for a result, so coming back arrives in onActivityResult
        // with code 11111, where the permission is checked again.
        Intent settings = shadowOf(game).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // Back from the settings, without and then with the permission.
        game.onActivityResult(11111, 0, null);
        assertEquals("forbid", outcomes.get(2));
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        game.onActivityResult(11111, 0, null);
        // Once the permission is granted, the same return answers pass.
        assertEquals("pass", outcomes.get(3));

        PermissionsUtils.getInstance().requestPermission(game, camera, result);
        // A new request for a permission that is already granted answers pass.
        assertEquals("pass", outcomes.get(4));
    }
}
