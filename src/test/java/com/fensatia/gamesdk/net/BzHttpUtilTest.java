/*
 * Sends the SDK login request through BzLoginAPI and BzHttpUtil.post to a GameServer and catches
 * whatever reaches a plain BzHttpCallback, in reply or in failure. Each test calls login(), which
 * waits until one of the two fields is set. A server answer, even a refusal, must arrive in
 * onSuccess parsed into a LoginBean. An HTTP error status, or a body cut off mid-read, must arrive
 * in onFailed as a string.
 */
package com.fensatia.gamesdk.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.fensatia.gamesdk.net.api.BzLoginAPI;
import com.fensatia.gamesdk.net.bean.LoginBean;
import com.fensatia.gamesdk.net.callback.BzHttpCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.ProtocolException;

import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.ForwardingSource;
import okio.Okio;

import stub.server.GameServer;
import testsupport.ServerSupport;

/**
 * BzHttpUtil.post through an API class, against the game-server stand-in, with a raw callback
 * like the SDK's own (LoginCallback, InitCallback, ...).
 */
@RunWith(RobolectricTestRunner.class)
public class BzHttpUtilTest {

    private GameServer server;
    private Activity activity;
    private Object reply;
    private String failure;

    /**
     * Unlike LoginCallback, this callback passes the parsed bean or the error text straight into
     * the two fields, with no UI in between.
     */
    private final BzHttpCallback rawCallback = new BzHttpCallback() {
        @Override
        public void onSuccess(Object o) {
            reply = o;
        }

        @Override
        public void onFailed(String msg) {
            failure = msg;
        }
    };

    @Before
    public void setUp() {
        server = ServerSupport.start();
        server.addAccount("tester1", "secret1");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void login(String password) {
        BzLoginAPI.loginSDK(activity, "tester1", password, rawCallback);
        // Delivery is asynchronous, so the looper is idled until either field is set.
        ServerSupport.idleUntil(() -> reply != null || failure != null);
    }

    @Test
    public void replyReachesRawCallbackParsedIntoItsBean() {
        login("secret1");

        assertNull(failure);
        LoginBean bean = (LoginBean) reply;
        assertEquals(200, bean.getCode());
        assertEquals("tester1", bean.getData().getUname());
        assertEquals(server.accounts.get("tester1").uid, bean.getData().getUid());
        assertEquals(server.accounts.get("tester1").token, bean.getData().getToken());
        // the request carries the base params and the API's own fields
        assertEquals("2", server.last("user/login").get("os"));
        assertEquals("secret1", server.last("user/login").get("pwd"));
    }

    @Test
    public void refusalReachesCallerAsCodeAndMsg() {
        login("wrong-password");

        // A wrong password is still a successful exchange: onFailed stays silent, and the 400 with
        // its message comes through the bean.
        assertNull(failure);
        LoginBean bean = (LoginBean) reply;
        assertEquals(400, bean.getCode());
        assertEquals("账号或密码错误", bean.getMsg());
    }

    @Test
    public void non200StatusReachesOnFailedWithTheBody() {
        // Listing the path in failing makes the server answer it with an error and the body
        // "server error", which onFailed receives unchanged.
        server.failing.add("user/login");

        login("secret1");

        assertNull(reply);
        assertEquals("server error", failure);
    }

    @Test
    public void cutOffBodyReachesPostCallbackOnFailed() throws IOException {
        // the connection drops while the body is read
        ForwardingSource cut = new ForwardingSource(new Buffer()) {
            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                throw new ProtocolException("unexpected end of stream");
            }
        };
        // A 200 response that declares 64 bytes but whose first read throws, so the failure
        // happens while PostCallback reads the body, after the status is already fine.
        Response response = new Response.Builder().request(new Request.Builder().url(server.url).build())
                .protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(BzHttpUtil.JSON, 64, Okio.buffer(cut))).build();

        // Called directly without a Call, so no request is made and the built response alone
        // drives the callback.
        new PostCallback(BzHttpUtil.getInstance(), rawCallback, "user/login").onResponse(null, response);
        ServerSupport.idleUntil(() -> failure != null);

        assertNull(reply);
        // The text handed to onFailed is the exception's toString: class name, then message.
        assertEquals("java.net.ProtocolException: unexpected end of stream", failure);
    }
}
