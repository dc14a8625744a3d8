/*
 * Checks that the game's BzAPI calls pass through the Qianyou core, user and pay plugins down to
 * the XGApi channel SDK once the channel is set to one other than 10001. What that SDK receives is
 * read back from its log lines under the XGApi tag. What reaches the game is read from the codes
 * and token the listener records. setUp initializes the SDK, switches the channel to 10002 and
 * waits for init code 1; tearDown restores the channel it read, since gChannelId is static.
 */
package com.fensatia.gamesdk.qianyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import com.fensatia.game.sdk.api.BzInitListener;
import com.fensatia.game.sdk.api.BzPayParams;
import com.fensatia.game.sdk.api.BzUserExtraData;
import com.fensatia.game.sdk.verify.BzRealNameInfo;
import com.fensatia.game.sdk.verify.BzToken;
import com.fensatia.gamesdk.BzAPI;
import com.fensatia.gamesdk.base.BzBaseInfo;
import com.mch.baselibrary.XGApi;
import com.mch.baselibrary.entity.SdkPayResult;
import com.mch.baselibrary.event.ISdkPayListener;

import org.json.JSONArray;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import testsupport.ServerSupport;

/**
 * The game's calls through BzAPI on a channel other than 10001, with the project's plugin config
 * (Qianyou core, user and pay plugins) -> aggregator -> QYRequest -> channel SDK.
 */
@RunWith(RobolectricTestRunner.class)
public class QianyouChannelTest {

    private Activity activity;
    /**
     * Result codes from every callback that carries one, in arrival order; the register, bind and
     * real-name callbacks record nothing.
     */
    private final List<Integer> codes = new ArrayList<>();
    private BzToken token;
    private String channelRead;

    private final BzInitListener listener = new BzInitListener() {
        public void onInitResult(int code) {
            codes.add(code);
        }

        public void onLoginResult(int code, BzToken bzToken) {
            codes.add(code);
            token = bzToken;
        }

        public void onLogoutResult(int code) {
            codes.add(code);
        }

        public void onRegister(int code) {
        }

        public void onBind(int code, String msg) {
        }

        public void onPayResult(int code) {
            codes.add(code);
        }

        public void onExitSDK(int code) {
            codes.add(code);
        }

        public void onRealNameResult(BzRealNameInfo info) {
        }
    };

    @Before
    public void setUp() {
        ServerSupport.start();
        // Cleared before init, so the XGApi log holds only this test's calls.
        ShadowLog.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        BzAPI.getInstance().initSDK(activity, null, listener);
        channelRead = BzBaseInfo.gChannelId;
        BzBaseInfo.gChannelId = "10002";
        ServerSupport.idleUntil(() -> codes.contains(1));
    }

    @After
    public void tearDown() {
        BzBaseInfo.gChannelId = channelRead;
    }

    /** What the channel SDK stand-in received, in order. */
    private static List<String> channelSdkCalls() {
        List<String> calls = new ArrayList<>();
        // Each XGApi log message is one call, for example "login xg_user_1001" or "onDestroy".
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("XGApi")) {
            calls.add(item.msg);
        }
        return calls;
    }

    /**
     * Prefix match, so a call can be found without its variable tail, such as object details.
     */
    private static boolean called(String prefix) {
        for (String call : channelSdkCalls()) {
            if (call.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    private void login() {
        BzAPI.getInstance().login(activity);
        // Waits for the token, which onLoginResult sets only once the channel login and the server
        // auth have both finished.
        ServerSupport.idleUntil(() -> token != null);
    }

    @Test
    public void initReachesChannelSdk() {
        assertTrue(called("init"));
    }

    @Test
    public void loginReachesGameAsChannelUserAfterAuth() {
        login();
        assertTrue(called("login xg_user_1001"));
        assertEquals(Integer.valueOf(4), codes.get(codes.size() - 1));
        assertTrue(token.isSuc());
        // The game gets the channel user name with a qy_ prefix, so xg_user_1001 becomes
        // qy_xg_user_1001.
        assertEquals("qy_xg_user_1001", token.getUname());
    }

    @Test
    public void payTakesOrderAndReachesGameUnpaid() {
        login();
        BzPayParams params = new BzPayParams();
        params.setPrice(6);
        params.setOrderID("cp-1");
        params.setProductId("p6");
        params.setProductName("60元宝");
        params.setRoleId("r1");
        params.setExtension("ext");
        BzAPI.getInstance().pay(activity, params);
        ServerSupport.idleUntil(() -> codes.contains(11));

        assertTrue(called("pay GamePropsInfo{propsId=p6"));
        // A price of 6 reaches the channel SDK as propsPrice=600, that is, multiplied by 100.
        assertTrue(channelSdkCalls().toString().contains("propsPrice=600"));
        // Code 11 is what the game gets once the order is taken, without any payment having been
        // made.
        assertEquals(Integer.valueOf(11), codes.get(codes.size() - 1));

        // a pay that the channel SDK reports as failed or cancelled reaches the game as 11 too
        codes.clear();
        // The listener that XGApi holds is taken by reflection to play the channel SDK's own
        // result, here code 1 with a cancel message.
        ISdkPayListener payListener = ReflectionHelpers.getField(XGApi.getInstance(), "payListener");
        payListener.payResult(new SdkPayResult(1, "取消支付"));
        ServerSupport.idleUntil(() -> codes.contains(11));
        // Exactly one callback follows, and it is 11 again.
        assertEquals("[11]", codes.toString());
    }

    @Test
    public void roleDataReachesSubmitRoleInfoWithItsSubmitType() throws Exception {
        // The three types are sent without a login; each must become one submitRoleInfo call.
        for (String type : new String[]{"create", "login", "lvup"}) {
            BzUserExtraData data = new BzUserExtraData();
            data.setDataType(type);
            data.setServerID(3);
            data.setServerName("s3");
            data.setRoleID("r1");
            data.setRoleName("hero");
            data.setRoleLevel("10");
            BzAPI.getInstance().submitExtendData(data);
        }
        shadowOf(Looper.getMainLooper()).idle();
        List<String> submitTypes = new ArrayList<>();
        for (String call : channelSdkCalls()) {
            if (call.startsWith("submitRoleInfo")) {
                // Keeps only the word after submitType=, so create, login and lvup must show as 1,
                // 2 and 3.
                submitTypes.add(call.replaceAll(".*submitType=(\\w+).*", "$1"));
                assertTrue(call.contains("roleId=r1") && call.contains("zoneId=3"));
                // The friendList value is cut out between "friendList=" and ", roleCreateTime="
                // and parsed as JSON; its first entry's roleid must be "1".
                JSONArray friends = new JSONArray(call.replaceAll(".*friendList=(.*), roleCreateTime=.*", "$1"));
                assertEquals("1", friends.getJSONObject(0).getString("roleid"));
            }
        }
        assertEquals("[1, 2, 3]", submitTypes.toString());
    }

    @Test
    public void logoutReachesGameAs8() {
        BzAPI.getInstance().logout(activity);
        // Logout answers the game with 8 and also calls the channel SDK's logout.
        ServerSupport.idleUntil(() -> codes.contains(8));
        assertTrue(called("logout"));
        assertTrue(codes.contains(8));
    }

    @Test
    public void exitDestroysChannelSdk() {
        BzAPI.getInstance().exit(activity);
        // Waits for onDestroy, which comes after exit; the process must also have been killed.
        ServerSupport.idleUntil(() -> called("onDestroy"));
        assertTrue(called("exit"));
        assertTrue(called("onDestroy"));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void lifecycleReachesChannelSdk() {
        BzAPI.getInstance().onStart(activity);
        BzAPI.getInstance().onResume(activity);
        BzAPI.getInstance().onPause(activity);
        BzAPI.getInstance().onStop(activity);
        BzAPI.getInstance().onRestart(activity);
        BzAPI.getInstance().onNewIntent(new Intent("x"));
        BzAPI.getInstance().onActivityResult(7, Activity.RESULT_OK, null);
        BzAPI.getInstance().onDestroy(activity);
        List<String> calls = channelSdkCalls();
        // Only the last eight calls are compared, because init and earlier calls come first; the
        // regex trims the intent details after handleIntent up to the next comma.
        assertEquals("[onStart, onResume, onPause, onStop, onRestart, handleIntent, onActivityResult 7, onDestroy]",
                calls.subList(calls.size() - 8, calls.size()).toString().replaceAll("handleIntent [^,]*", "handleIntent"));
    }

    @Test
    public void openGMStoreReachesCorePlugin() {
        // The core plugin marks openGMStore with a log line under the fensatia tag rather than
        // with an XGApi call.
        BzAPI.getInstance().openGMStore(activity, 1, () -> { });
        boolean reached = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("fensatia")) {
            reached |= item.msg.equals("渠道openGMStore");
        }
        assertTrue(reached);
    }
}
