package com.telrovo.wssg;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import testsupport.ServerSupport;

/**
 * Starts the app under Robolectric as Android does: the launcher activity the manifest names, its
 * splash, then the game activity it hands over to, with the game-server stand-in behind the SDK.
 * Then it does the Lua game's part: SdkHelper.initSdk() and, once the game has its init result,
 * SdkHelper.login(). The native stand-in (libcocos2dlua) prints each call that reaches the game.
 * Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> activity = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        System.out.println("start: " + activity.getName());
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    @Test
    public void start() throws Exception {
        ServerSupport.start();
        Application app = RuntimeEnvironment.getApplication();
        Activity splash = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        Activity game = start(shadowOf(splash).getNextStartedActivity());

        File nativeLog = File.createTempFile("cocos2dlua", ".log");
        System.setProperty("cocos2dlua.log", nativeLog.getPath());
        System.out.println("game: SdkHelper.initSdk()");
        SdkHelper.initSdk();
        ServerSupport.idleUntil(() -> read(nativeLog).contains("nativeInitSuccess"));
        System.out.println("game: SdkHelper.login()");
        SdkHelper.login();
        long end = System.currentTimeMillis() + 3000;
        ServerSupport.idleUntil(() -> System.currentTimeMillis() > end);
        for (android.app.Fragment screen : game.getFragmentManager().getFragments()) {
            System.out.println("shown: " + screen.getClass().getName());
        }
        System.clearProperty("cocos2dlua.log");
    }

    private static String read(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }
}
