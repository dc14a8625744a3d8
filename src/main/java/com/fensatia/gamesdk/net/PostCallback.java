/*
 * OkHttp callback that turns each outcome into a Runnable posted through BzSDK.runOnMainThread.
 * Each Runnable holds this object so it can reach the BzHttpCallback. An IO failure becomes
 * ExceptionRunnable, a non-200 reply becomes FailedRunnable with the BOM-stripped body, and a 200
 * reply becomes SuccessRunnable with that text unparsed. Any exception while reading becomes
 * ErrorRunnable. url appears only in log lines.
 */
package com.fensatia.gamesdk.net;

import android.util.Log;

import com.fensatia.game.sdk.BzSDK;
import com.fensatia.gamesdk.net.callback.BzHttpCallback;
import com.fensatia.gamesdk.utils.LogUtils;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;

public class PostCallback implements Callback {

    public final BzHttpUtil owner;
    public final BzHttpCallback callback;
    public final String url;

    @Override
    public void onFailure(Call call, IOException e) {
        LogUtils.d("post", "exception： " + e.toString());
        BzSDK.getInstance().runOnMainThread(new ExceptionRunnable(this, e));
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // Declared outside the try so the catch can report the body, if it was read, rather than
        // the exception text.
        String bodyText = null;
        try {
            Log.e("gamesdk", "url :" + url + " response code： " + response.code());
            bodyText = response.body().string();
            String responseData = BzHttpUtil.formatString(bodyText);
            Log.e("post", "url :" + url + " response： " + responseData);
            if (response.code() != 200) {
                BzSDK.getInstance().runOnMainThread(new FailedRunnable(this, responseData));
                return;
            }
            BzSDK.getInstance().runOnMainThread(new SuccessRunnable(this, responseData));
        } catch (Exception e) {
            e.printStackTrace();
            String res = bodyText != null ? bodyText : e.toString();
            BzSDK.getInstance().runOnMainThread(new ErrorRunnable(this, res));
        }
    }

    public PostCallback(BzHttpUtil owner,
                        BzHttpCallback callback, String url) {
        this.owner = owner;
        this.callback = callback;
        this.url = url;
    }
}
