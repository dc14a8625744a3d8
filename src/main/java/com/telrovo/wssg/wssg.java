/*
 * Hosts the Cocos2d-x Lua game as its Android activity, forwarding lifecycle, intent, permission
 * and configuration callbacks to the BzAPI singleton and reporting its init, login and logout
 * results to native code through SdkHelper. onCreate only sets up the window and reads the notch
 * setting. The heavier setup in _initSDK runs once, on the first initSdk call, and creates the
 * permission helper, video widget, speech recognizer and battery receiver. Voice recording is a
 * cycle: startSpeak opens an output file and starts the recognizer, onVolumeChanged appends raw
 * audio to mMp3Buffer, and finishSpeak encodes that buffer with Lame into the file and reports the
 * outcome through RecorderVoiceHelper event codes.
 */
package com.telrovo.wssg;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.fensatia.game.sdk.api.BzInitListener;
import com.fensatia.game.sdk.verify.BzRealNameInfo;
import com.fensatia.game.sdk.verify.BzToken;
import com.fensatia.gamesdk.BzAPI;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Arrays;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxVideoHelper;

public class wssg extends Cocos2dxActivity implements PermissionInterface {
    /**
     * Secure settings key read by vivoNavigationGestureEnabled; when the key is absent the default
     * 0 makes gestures count as off.
     */
    private static final String NAVIGATION_GESTURE = "navigation_gesture_on";//vivo 手势导航开关
    private static final int NAVIGATION_GESTURE_OFF = 0;
    /**
     * Set true in startSpeak just before listening starts and false at the top of finishSpeak.
     * onVolumeChanged drops audio while it is false, and onPause uses it to finish an active
     * recording.
     */
    private boolean mSpeaking = false; //正在录音标记
    /**
     * Holds one permission at a time. It starts with storage, startSpeak overwrites index 0 with
     * RECORD_AUDIO, and requestPermissionsFail replaces the whole array with the denied subset, so
     * getPermissions reflects whichever flow ran last.
     */
    private String[] mPermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };//请求的权限
    private PermissionHelper mPermissionHelper;//权限管理类
    /**
     * Created in _initSDK and null until then, which is why startSpeak returns early and onDestroy
     * checks it.
     */
    private SpeechRecognizer mIat;
    /**
     * Index from Cocos2dxVideoHelper.createVideoWidget in _initSDK; it stays -1 until initSdk has
     * run, and openVideo and stopVideo pass it on unchanged.
     */
    private int mVideoViewIndex = -1;
	/**
	 * Created in onCreate, enabled in onResume and disabled in onPause, so it is always non-null
	 * by the time those callbacks run.
	 */
	public SreenOrientationListener mSreenOrientationListener;
	private Dialog dialog;

    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BzAPI.getInstance().onCreate(this,savedInstanceState);
        // Kept because BzAPI's initSDK call happens later, in _initSDK, and needs the same bundle.
        mSaveBundle = savedInstanceState;
        setFullScreen();
		mSreenOrientationListener = new SreenOrientationListener(this);
        // The current and start-up notch values come from one read of the setting, defaulting to
        // 0. onResume reacts to changes only when the start value was 0.
        mNotchStatus = mNotchStartStatus = Settings.Secure.getInt(getContentResolver(), DISPLAY_NOTCH_STATUS, 0);
    }

    public Cocos2dxGLSurfaceView onCreateGLSurfaceView() {
        // Supplies LuaGLSurfaceView as the renderer view in place of the base class default.
        return new LuaGLSurfaceView(this);
    }

    static {
        // Loads the native game library when the class is first loaded, before any activity
        // instance exists or any native call through SdkHelper can run.
        System.loadLibrary("cocos2dlua");
    }

    /**
     * Applied from onCreate. The extra hiding branch runs only when a navigation bar is reported
     * and the gesture setting is off. In every case the screen is kept on and the status and
     * navigation bars become translucent. On Android P and later, content also extends into the
     * short-edge display cutout.
     */
    private void setFullScreen() {
        Window window = getWindow();
        boolean needFullScreen = true;
        if (hasNavigationBar(this)) {
            // With a navigation bar present, full screen is kept only when gesture navigation is
            // on. For example, a bar present with the gesture setting at 0 gives needFullScreen
            // false, so the bar is hidden below.
            needFullScreen = vivoNavigationGestureEnabled(this);
        }
        if (!needFullScreen) {
            WindowManager.LayoutParams params = this.getWindow().getAttributes();
            params.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            window.setAttributes(params);
            hideBar();
            try {
                // The method is looked up by reflection, so on devices whose Window lacks it the
                // exception is only logged and setup continues.
                Window.class.getMethod("addExtraFlags", int.class).invoke(window, 1792);
            } catch (Exception e) {
                Log.i(TAG, "addExtraFlags not found.");
            }
        }
        window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(lp);
            // setSystemUiVisibility replaces the decor flags with these two, and hideBar later ORs
            // its immersive flags on top of whatever is set.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    /**
     * Turns on sticky immersive mode by OR-ing hide-navigation, fullscreen and immersive-sticky
     * into the decor's current flags, keeping any flags already set. It does nothing when
     * IMMERSIVE_STICKY is already present. It is called from setFullScreen and again each time the
     * window gains focus.
     */
    @SuppressLint({"NewApi", "InlinedApi"})
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void hideBar() {
        int mDecorViewVisibility = getWindow().getDecorView().getSystemUiVisibility();
        // True when IMMERSIVE_STICKY is already set, because OR-ing in a bit that is present
        // leaves the value unchanged: with flags F already holding the bit, F | bit equals F, so
        // the block is skipped.
        boolean immersiveStickySet = ((mDecorViewVisibility | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) == mDecorViewVisibility);
        if (!immersiveStickySet) {
            Log.i(TAG, "Turning immersive mode mode on. ");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                mDecorViewVisibility = mDecorViewVisibility | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                mDecorViewVisibility = mDecorViewVisibility | View.SYSTEM_UI_FLAG_FULLSCREEN;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                mDecorViewVisibility = mDecorViewVisibility | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            }
            getWindow().getDecorView().setSystemUiVisibility(mDecorViewVisibility);
        }
    }

    public static final String DISPLAY_NOTCH_STATUS = "display_notch_status";
    /**
     * The log tag is taken from SdkHelper's class name rather than this class's.
     */
    public static final String TAG = SdkHelper.class.getSimpleName();
    private Bundle mSaveBundle = null;//初始化的bundle
    /**
     * Written by the battery receiver from the "level" extra, which is 0 when missing, and
     * returned by getBatteryLevel. The raw level is stored without using the broadcast's scale
     * extra.
     */
    private int mBatteryLevel; //实际电量

    /**
     * One-shot guard for _initSDK.
     */
    public boolean m_bFirst = true;

    // 实时响应
    private BroadcastReceiver mBatteryLevelRcvr = null;
    private IntentFilter mBatteryLevelFilter = null;

    /**
     * mNotchStatus is the last notch value applied; onResume compares the fresh setting against
     * it.
     */
    private int mNotchStatus = -1;
    private int mNotchStartStatus = -1;

    /**
     * Public entry for the deferred setup. It uses the bundle saved in onCreate, so it must run
     * after onCreate, and every call after the first returns without doing anything.
     */
    public void initSdk() {
        _initSDK(mSaveBundle);
    }

    private void _initSDK(Bundle savedInstanceState) {
        if (!m_bFirst)
            return;

        // Cleared before any work, so a later call returns at once even if a step below throws.
        m_bFirst = false;

        mPermissionHelper = new PermissionHelper(this, this);
        // The video widget is created hidden and wired to videoExeListener here. Calling openVideo
        // before initSdk would use index -1.
        mVideoViewIndex = Cocos2dxVideoHelper.createVideoWidget();
        Cocos2dxVideoHelper.setVideoVisible(mVideoViewIndex, false);
        setVideoCallbackListener(videoExeListener);

        // temp_record.txt works as a marker. If it exists, the explanation dialog has already been
        // shown once, so this run only toasts a hint to open system settings. The opened stream is
        // never read, only closed.
        FileInputStream recordCheck = null;
        try {
            recordCheck = openFileInput("temp_record.txt");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        if(recordCheck != null){
            try {
                recordCheck.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            showToast("为确保您的游戏体验，请前往系统设置访问存储空间(用于读写游戏缓存数据)！");
        } else {
            // Filters getPermissions(), which still holds only storage unless startSpeak has
            // already run.
            String[] neddRequestPermission = PermissionUtil.getDeniedPermissions(this, getPermissions());
            if (neddRequestPermission != null && neddRequestPermission.length > 0) {
                String tips = "      为确保您的游戏体验，我们将在您使用我们的服务过程中申请以下权限，届时您可选择同意或者拒绝开启相关权限，若是拒绝则会影响部分功能:\n";
                for (String permission : neddRequestPermission) {
                    if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        tips += "访问存储空间(用于读写游戏缓存数据);\n";
                    }
                }
                // tips is shown whenever anything is denied; the loop only appends lines for
                // permissions it recognises.
                PermissionUtil.PermissionFirstDialog(this, tips);
            }
            try {
                // MODE_APPEND adds to the marker if it exists. Later checks depend only on the
                // file existing, not on its content.
                FileOutputStream out = openFileOutput("temp_record.txt", Context.MODE_APPEND);
                try {
                    out.write("first".getBytes());
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    out.close();
                }
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }
        // The speech utility is set up before createRecognizer. The recognizer reports whether it
        // is ready asynchronously through mInitListener.
        SpeechUtility.createUtility(this, SpeechConstant.APPID+"=YOUR_IFLYTEK_APPID");
        mIat = SpeechRecognizer.createRecognizer(this, mInitListener);

        //开始收集电量
        monitorBatteryState();

        BzAPI.getInstance().setScreenOrientation(BzAPI.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        // Translates BzAPI events into native calls. Init code 1 means success and any other code
        // means failure. Login code 4 sends uid, name and access token to native with status 0 and
        // then queries anti-addiction, while code 5 is only logged. The empty callbacks ignore
        // their events.
        BzAPI.getInstance().initSDK(this,savedInstanceState,new BzInitListener() {
            @Override
            public void onInitResult(int code) {
                if (code != 1) {
                    SdkHelper.nativeInitSuccess("fail");
                } else {
                    SdkHelper.nativeInitSuccess("success");
                }
            }

            @Override
            public void onBind(int code, String msg) {

            }

            @Override
            public void onRealNameResult(BzRealNameInfo bzRealNameInfo) {

            }

            @Override
            public void onRegister(int code) {

            }

            @Override
            public void onLoginResult(int code, BzToken token) {
                if (code == 4){
                    // The trailing empty strings fill the remaining native parameters.
                    SdkHelper.nativeLoginResult(0, String.valueOf(token.getUid()), token.getUname(), token.getAccess_token(), "", "", "");
                    BzAPI.getInstance().queryAntiAddiction(wssg.this);
                }
                if (code == 5){
                    Log.d("fensatia", "login fail");
                }
            }

            @Override
            public void onPayResult(int code) {

            }

            @Override
            public void onLogoutResult(int code) {
                SdkHelper.nativeLogoutResult();
            }

            @Override
            public void onExitSDK(int code) {
                // The dialog is cancelable. "继续游戏" just closes it, while the neutral button ends
                // the process through killGame.
                AlertDialog.Builder builder = new AlertDialog.Builder(wssg.this);
                builder.setTitle("是否退出游戏");
                builder.setMessage("是否退出游戏");
                builder.setCancelable(true);
                builder.setPositiveButton("继续游戏", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.setNeutralButton("退出游戏", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        killGame();
                    }
                });
                builder.show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        BzAPI.getInstance().onDestroy(this);
        super.onDestroy();
        // Removes the receiver registered in monitorBatteryState, which exists only after initSdk
        // has run.
        if (null != mBatteryLevelRcvr) {
            unregisterReceiver(mBatteryLevelRcvr);
        }
        //取消监听事件
        if(null != mIat){
            // 退出时释放连接
            mIat.cancel();
            // cancel stops any running session before destroy releases the recognizer.
            mIat.destroy();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        BzAPI.getInstance().onWindowFocusChanged(hasFocus);
        // Reapplied every time focus returns, so the immersive flags are set again after dialogs
        // or other windows have held focus.
        if (hasFocus) {
            hideBar();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        BzAPI.getInstance().onResume(this);
        mSreenOrientationListener.enable();
		// Forces sensor landscape on every resume whenever any other orientation is requested.
		if(getRequestedOrientation()!=ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}
        try {
            int notchStatus = Settings.Secure.getInt(getContentResolver(), DISPLAY_NOTCH_STATUS, 0);
            // Acts only if the app started with the setting at 0, the new value is not -1, and it
            // differs from the last applied value. Example: start 0, now 1, so safeAreaRight
            // copies safeAreaLeft, safeAreaLeftAlways becomes 0 and native resets. Switching back
            // to 0 sets the right inset to 0 and safeAreaLeftAlways to -1.
            if ((mNotchStartStatus == 0) && (-1 != notchStatus) && (mNotchStatus != notchStatus)) {
                if (0 == notchStatus) {
                    SdkHelper.safeAreaRight = 0;
                    SdkHelper.safeAreaLeftAlways = -1;
                } else {
                    SdkHelper.safeAreaRight = SdkHelper.safeAreaLeft;
                    SdkHelper.safeAreaLeftAlways = 0;
                }
                mNotchStatus = notchStatus;
                SdkHelper.nativeResetNotch();
            }
        } finally {

        }
    }

    @Override
    protected void onPause() {
        // An active recording is finished first, so its file is encoded and native receives its
        // end event before the app pauses.
        if (mSpeaking) {
            finishSpeak();
        }
        super.onPause();
        BzAPI.getInstance().onPause(this);
		mSreenOrientationListener.disable();
    }

    public void showToast(final String text) {
        // Posts to the UI thread so the method can be called from the GL or SDK callback threads.
        runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(wssg.this, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        BzAPI.getInstance().onStop(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        BzAPI.getInstance().onStart(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        BzAPI.getInstance().onNewIntent(intent);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        BzAPI.getInstance().onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        BzAPI.getInstance().onRestart(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        BzAPI.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        BzAPI.getInstance().onBackPressed();
    }

    protected void killGame() {
        // Moves the task back, finishes, starts the home screen and then kills its own process.
        // The home intent is started first, so the user lands on the launcher.
        moveTaskToBack(true);
        finish();
        Intent mHomeIntent = new Intent(Intent.ACTION_MAIN);
        mHomeIntent.addCategory(Intent.CATEGORY_HOME);
        mHomeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mHomeIntent);
        android.os.Process.killProcess(android.os.Process.myPid());
    }


    public void doExit() {
        // getContext is cast to wssg, so this assumes the current Cocos2dx context is this
        // activity. The created dialog is also kept in the dialog field.
        final wssg context = (wssg) getContext();
        AlertDialog.Builder exitConfirm = new AlertDialog.Builder(this);
        exitConfirm.setTitle("是否退出游戏");
        exitConfirm.setPositiveButton("退出", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                context.killGame();
            }
        });
        exitConfirm.setNegativeButton("再玩玩", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog = exitConfirm.create();
        dialog.show();
    }

    // 语音识别初始化完成
    private InitListener mInitListener = new InitListener() {

        @Override
        public void onInit(int code) {
            // Only failures are shown to the user, together with the numeric code.
            if (code != ErrorCode.SUCCESS) {
                showToast("语音初始化失败，错误码：" + code);
            }
        }
    };

    /**
     * Returns at once if the recognizer is not created yet. All permission checks and session
     * setup run inside a UI-thread runnable, so recording starts asynchronously after the call
     * returns.
     */
    public void startSpeak(final String finalFileName) {
        if (null == mIat) {
            return;
        }
        final wssg context = (wssg) getContext();
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Replacing index 0 makes permission checks, and any later helper request, use the
                // microphone instead of storage.
                context.mPermissions[0] = Manifest.permission.RECORD_AUDIO;
                String[] neddRequestPermission = PermissionUtil.getDeniedPermissions(context, context.getPermissions());
                if (neddRequestPermission != null && neddRequestPermission.length > 0) {
                    // Uses the same marker as _initSDK, which creates it on its first-run path.
                    // Once initSdk has run, a denied microphone therefore leads to the toast below
                    // rather than the dialog.
                    FileInputStream recordCheck = null;
                    try {
                        recordCheck = context.openFileInput("temp_record.txt");
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    if(recordCheck != null){
                        try {
                            recordCheck.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        context.showToast("为了能正常使用语音，请前往系统设置麦克风权限！");
                        return;
                    } else {
                        try {
                            FileOutputStream out = context.openFileOutput("temp_record.txt", Context.MODE_APPEND);
                            try {
                                out.write("first".getBytes());
                            } catch (IOException e) {
                                e.printStackTrace();
                            } finally {
                                out.close();
                            }
                        } catch (FileNotFoundException e1) {
                            e1.printStackTrace();
                        } catch (IOException e2) {
                            e2.printStackTrace();
                        }
                        String tip = "      为了你能正常使用语音，现申请使用麦克风权限用于录音:\n";
                        for (String permission : neddRequestPermission) {
                            if (permission.equals(Manifest.permission.RECORD_AUDIO)) {
                                tip += "访问麦克风(用于游戏内发起语音);\n";
                            }
                        }
                        // Recording does not start after the dialog; startSpeak has to be called
                        // again.
                        PermissionUtil.PermissionFirstDialog(context, tip);
                        return;
                    }
                }

                if (context.mSpeaking) {
                    context.showToast("正在说话！！");
                    RecorderVoiceHelper.nativeReceiveEvent(2, "正在说话！！");
                } else {
                    // A file left open by an earlier session is closed and dropped before the new
                    // one is opened.
                    if (null != context.mOutputFile) {
                        try {
                            context.mOutputFile.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        context.mOutputFile = null;
                    }

                    try {
                        context.mOutputFile = new FileOutputStream(new File(finalFileName));
                    } catch (FileNotFoundException e) {
                        // Failure to open is reported as event 2, and mOutputFile then stays null.
                        RecorderVoiceHelper.nativeReceiveEvent(2, "");
                    }

                    // Resets the raw audio length and the text accumulator, so data from an
                    // earlier session is not mixed in.
                    context.mMp3Len = 0;
                    context.mResult = new StringBuffer();
                    // 开始录制
                    context.mSpeaking = true;
                    context.setParam();
                    context.mIat.startListening(context.mRecognizerListener);
                    // Event codes used in the recording flow: 0 started, 1 file finished, 2 file,
                    // encoding or already-speaking failure, 3 recognizer error, 4 final recognized
                    // text.
                    RecorderVoiceHelper.nativeReceiveEvent(0, "");
                }
            }
        });
    }

    /**
     * Clears the flag first so later audio callbacks are dropped. stopListening is posted to the
     * UI thread, so the encoding below runs on the calling thread and is not ordered after that
     * stop.
     */
    public void finishSpeak() {
        mSpeaking = false;
        // 停止录制
        runOnUiThread(new Runnable() {
            public void run() {
                mIat.stopListening();
            }
        });
        boolean ok = true;
        if (null != mOutputFile) {
            // The encoder is opened per session and closed by Lame.close below on both the success
            // and failure paths.
            Lame.init(8000, 2, 8000, 16, 7);

            // mMp3Len counts bytes at two per 16-bit sample, so 3200 bytes become 1600 shorts; an
            // odd trailing byte is ignored.
            short[] sampleBuffer = byteArray2ShortArray(mMp3Buffer, mMp3Len/2);
            // The encoder's output goes into mMp3Decode, which is as large as the input buffer,
            // and its returned size bounds the write.
            int encodedSize = Lame.encode(sampleBuffer, sampleBuffer.length, mMp3Decode, mMp3BufferLen);
            try {
                mOutputFile.write(mMp3Decode, 0, encodedSize);
            } catch (IOException e1) {
                e1.printStackTrace();
                ok = false;
            }

            // Flush returns the remaining encoded bytes: a negative value means failure and zero
            // means nothing is left to write.
            encodedSize = Lame.flush(mMp3Decode, mMp3BufferLen);
            // A failed write, flush or close sets ok to false, and that produces event 2.
            if (encodedSize < 0) {
                ok = false;
            } else {
                if (encodedSize != 0) {
                    try {
                        mOutputFile.write(mMp3Decode, 0, encodedSize);
                    } catch (IOException e) {
                        ok = false;
                    }
                }
            }

            try {
                mOutputFile.close();
            } catch (IOException e) {
                e.printStackTrace();
                ok = false;
            }

            Lame.close();
            if (!ok) {
                mOutputFile = null;
                RecorderVoiceHelper.nativeReceiveEvent(2, "");
                return;
            }
        }
        // Reached with no file open or after a successful encode; either way native gets event 1.
        mOutputFile = null;
        RecorderVoiceHelper.nativeReceiveEvent(1, "");
    }

    /**
     * Joins little-endian byte pairs, low byte first: bytes 0x34, 0x12 give 0x1234. items must not
     * exceed data.length / 2.
     */
    private short[] byteArray2ShortArray(byte[] data, int items) {
        short[] retVal = new short[items];
        for (int i = 0; i < retVal.length; i++)
            retVal[i] = (short) ((data[i * 2] & 0xff) | (data[i * 2 + 1] & 0xff) << 8);

        return retVal;
    }

    private String mEngineType = SpeechConstant.TYPE_CLOUD;//听写引擎类型

	/**
	 * Called before every startListening. It clears earlier parameters, then requests 8000 Hz
	 * audio, plain-text results, Mandarin, 4000 ms front and back silence timeouts, maximum volume
	 * and punctuation.
	 */
	public void setParam() {
        // 清空参数
        mIat.setParameter(SpeechConstant.PARAMS, null);
        // 设置采样率和听写引擎
        mIat.setParameter(SpeechConstant.SAMPLE_RATE, "8000");
        mIat.setParameter(SpeechConstant.ENGINE_TYPE, mEngineType);
        // 设置返回结果格式
        mIat.setParameter(SpeechConstant.RESULT_TYPE, "plain");

        mIat.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        mIat.setParameter(SpeechConstant.VAD_BOS, "4000");
        //达到音量最大值
        mIat.setParameter(SpeechConstant.VOLUME, "100");
        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
         mIat.setParameter(SpeechConstant.VAD_EOS, "4000");
        // 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
        mIat.setParameter(SpeechConstant.ASR_PTT, "1");
    }

    /**
     * Both buffers start at 607200 bytes, which is 303600 16-bit samples (about 38 s at 8000 Hz);
     * onVolumeChanged enlarges them together when the next block would not fit.
     */
    int mMp3BufferLen = 607200;
    int mMp3Len = 0;
    /**
     * mMp3Buffer collects raw audio from onVolumeChanged, with mMp3Len as its fill level.
     * mMp3Decode receives the encoder output.
     */
    byte[] mMp3Buffer = new byte[mMp3BufferLen];
    byte[] mMp3Decode = new byte[mMp3BufferLen];
    /**
     * Opened in startSpeak and closed and set to null in finishSpeak.
     */
    FileOutputStream mOutputFile = null;

    private Cocos2dxVideoHelper.OnVideoExecuteCallbackListener videoExeListener = new Cocos2dxVideoHelper.OnVideoExecuteCallbackListener() {
        @Override
        public void onCallbackEvent(int videoIndex, int event){
            // Event 4 is forwarded as a click, while 2, 3 and 5 end playback in native and hide
            // the widget. Other codes are ignored.
            switch (event){
                case 4:
                    SdkHelper.nativeCGClick();
                    break;
                case 2:
                case 3:
                case 5:
                    SdkHelper.nativeFinishCGPlay();
                    Cocos2dxVideoHelper.setVideoVisible(videoIndex, false);
                    break;
            }
        }
    };
	// 语音识别
    StringBuffer mResult;
    private RecognizerListener mRecognizerListener = new RecognizerListener() {
        @Override
        public void onBeginOfSpeech() {
            // 此回调表示：sdk内部录音机已经准备好了，用户可以开始语音输入
            wssg.this.showToast("开始说话");
        }

        @Override
        public void onError(SpeechError error) {
            wssg.this.showToast(error.getPlainDescription(true));
            RecorderVoiceHelper.nativeReceiveEvent(3, "");
        }

        @Override
        public void onEndOfSpeech() {
            // 此回调表示：检测到了语音的尾端点，已经进入识别过程，不再接受语音输入
            wssg.this.showToast("结束说话");
            RecorderVoiceHelper.nativeCloseWhenRecordeFinished();
        }

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            // Every partial result is appended, and when isLast is set the whole text goes to
            // native as event 4.
            mResult.append(results.getResultString());
            if(isLast)
            {
                RecorderVoiceHelper.nativeReceiveEvent(4, mResult.toString());
            }
        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {

            // Audio that arrives after finishSpeak has cleared the flag is dropped, so mMp3Len
            // does not grow while encoding reads the buffer.
            if(!mSpeaking)
                return;
            if (mMp3Len + data.length > mMp3BufferLen) {
                mMp3BufferLen = 2 * (mMp3Len + data.length);
                mMp3Buffer = Arrays.copyOf(mMp3Buffer, mMp3BufferLen);
                mMp3Decode = new byte[mMp3BufferLen];
            }
            System.arraycopy(data, 0, mMp3Buffer, mMp3Len, data.length);
            mMp3Len += data.length;
            // Scales by integer arithmetic: volume 15 gives 50 and 30 gives 100, while anything
            // above 30 exceeds 100.
            RecorderVoiceHelper.nativeSetVoiceVolume(String.valueOf(volume * 100 / 30));
        }

        @Override
        public void onEvent(int eventType, int extra1, int extra2, Bundle obj) {
        }
    };

    public void setSpeechTip(String tip){
    }

    class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

        }

    }

    /**
     * ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current level right
     * after registration and each change after that.
     */
    private void monitorBatteryState() {
        mBatteryLevelRcvr = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {
                    mBatteryLevel = intent.getIntExtra("level", 0);
                }
            }
        };

        mBatteryLevelFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        registerReceiver(mBatteryLevelRcvr, mBatteryLevelFilter);
    }

    /**
     * Returns the last level received, or 0 before any broadcast has arrived.
     */
    public final int getBatteryLevel() {
        return mBatteryLevel;
    }

    @Override
    public String[] getPermissions() {
        return mPermissions;
    }

    @Override
    public int getPermissionsRequestCode() {
        // Constant request code supplied to PermissionHelper through the interface.
        return 42561;
    }

    @Override
    public void requestPermissionsSuccess() {

    }

    @Override
    public void requestPermissionsFail() {
        // Narrows mPermissions to the ones still denied. The first recognised one decides: storage
        // shows a settings dialog listing all denied permissions, and the microphone shows a
        // toast. An empty array leaves the method silent.
        mPermissions = PermissionUtil.getDeniedPermissions(wssg.this, mPermissions);
        for (String permission : mPermissions) {
            if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                PermissionUtil.PermissionDialog(wssg.this, "为确保您的游戏体验，以下权限是游戏所需：\n" + PermissionUtil.permissionText(mPermissions) + "请在应用权限管理进行设置！");
                return;
            } else if (permission.equals(Manifest.permission.RECORD_AUDIO)) {
                showToast("由于你拒绝了麦克风权限，无法录制语音，请同意使用麦克风权限！");
                return;
            }
        }
    }

    public void requestPermission() {
        mPermissionHelper.requestPermissions();
    }

    /**
     * The result goes to the base class, then BzAPI, then PermissionHelper, in that order.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    	super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		BzAPI.getInstance().onRequestPermissionResult(wssg.this, requestCode, permissions, grantResults);
        mPermissionHelper.requestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Resolves the default handler for the intent. A result owned by the platform package
     * "android", as with a chooser, counts as no preferred app.
     */
    public boolean hasPreferredApplication(Context context, Intent intent) {
        PackageManager pm = context.getPackageManager();

        //Need to verify that's it's a different app that is going to handle the intent
        //by finding out what app will handle it and checking it's package name is different
        ResolveInfo resInfo = pm
                .resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        String packageName = resInfo.activityInfo.packageName;
        return !"android".equals(packageName);
    }
    public void openUrl(final String url){
        try {
            Intent i = new Intent();
            i.setAction(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            // Without a preferred app, the intent is pinned to the stock browser activity. Any
            // failure, including that activity being absent, is caught and only logged.
            if (!hasPreferredApplication(this, i)) {
                // If not, set the preferred application (or action)
                i.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
            }
            startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Starts from the framework's config_showNavigationBar resource, then lets the
     * qemu.hw.mainkeys system property override it: "1" means no bar, "0" means a bar, and other
     * values keep the resource result. SystemProperties is reached by reflection.
     */
    public boolean hasNavigationBar(Context context) {
        boolean hasNav = false;
        Resources rs = context.getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNav = rs.getBoolean(id);
        }
        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNav = false;
            } else if ("0".equals(navBarOverride)) {
                hasNav = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hasNav;
    }
    /**
     * True only when the gesture key holds a non-zero value.
     */
    public boolean vivoNavigationGestureEnabled(Context context) {
        int value = Settings.Secure.getInt(context.getContentResolver(), NAVIGATION_GESTURE, NAVIGATION_GESTURE_OFF);
        return value != NAVIGATION_GESTURE_OFF;
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key asks BzAPI to run its exit flow, and the event still goes on to the base
        // class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 控制退出函数
            BzAPI.getInstance().exit(wssg.this);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Casts Cocos2dxActivity's static context, so the result is valid only while this activity is
     * that context.
     */
    static public wssg getSelf() {
        return ((wssg)getContext());
    }

    /**
     * A zero argument keeps the GL view's value. nRight and nBottom are used as width and height,
     * not edges: openVideo(p, 0, 0, 1280, 720) keeps the view's left and top and sets a 1280 by
     * 720 size.
     */
    public void openVideo(String videoPath, int nLeft, int nTop, int nRight, int nBottom){
        int videoLeft = Cocos2dxGLSurfaceView.getInstance().getLeft();
        int videoTop = Cocos2dxGLSurfaceView.getInstance().getTop();
        int videoWidth = Cocos2dxGLSurfaceView.getInstance().getWidth();
        int videoHeight = Cocos2dxGLSurfaceView.getInstance().getHeight();
        if (nLeft != 0)
            videoLeft = nLeft;
        if (nTop != 0)
            videoTop = nTop;
        if (nRight != 0)
            videoWidth = nRight;
        if (nBottom != 0)
            videoHeight = nBottom;

        // Applies rect, URL, seek to 0, start and then visibility, so the widget only appears once
        // playback is set up; videoExeListener hides it again when playback ends.
        Cocos2dxVideoHelper.setVideoRect(mVideoViewIndex, videoLeft, videoTop, videoWidth, videoHeight);
        Cocos2dxVideoHelper.setVideoUrl(mVideoViewIndex, 0, videoPath);
        Cocos2dxVideoHelper.seekVideoTo(mVideoViewIndex, 0);
        Cocos2dxVideoHelper.startVideo(mVideoViewIndex);
        Cocos2dxVideoHelper.setVideoVisible(mVideoViewIndex, true);
    }

    /**
     * Only stops playback. The widget stays visible unless videoExeListener receives one of its
     * hiding events.
     */
    public void stopVideo(){
        Cocos2dxVideoHelper.stopVideo(mVideoViewIndex);
    }
}
