/*
 * Builds one lazily created OkHttp client with 6 s connect, 20 s read and 60 s write timeouts and
 * a TLS socket factory. post joins the resolved host with a path, sends the body asynchronously
 * and sorts the reply. On HTTP 200 the body, with every BOM character removed, is parsed by Gson
 * into the callback's type argument and passed to onSuccess. Other codes send that text to
 * onFailed, and IO or parsing errors send the raw body or the exception text. getServerUrl
 * resolves the host from manifest meta-data.
 */
package com.fensatia.gamesdk.net;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.fensatia.game.sdk.BzSDK;
import com.fensatia.gamesdk.base.BzBaseInfo;
import com.fensatia.gamesdk.net.callback.BzHttpCallback;
import com.fensatia.gamesdk.utils.BzUtils;
import com.fensatia.gamesdk.utils.LogUtils;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

/**
 * Wraps one shared OkHttp client. Every POST goes to the game server (getServerUrl) with a JSON
 * body, and results are delivered through runOnMainThread.
 */
public class BzHttpUtil {

    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private static BzHttpUtil instance;
    private OkHttpClient mOkHttpClient;

    private BzHttpUtil(){
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(20, TimeUnit.SECONDS);
        builder.connectTimeout(6, TimeUnit.SECONDS);
        builder.writeTimeout(60, TimeUnit.SECONDS);
        builder.sslSocketFactory(createSSLSocketFactory());
        mOkHttpClient = builder.build();
    }

    /**
     * The first call builds the client and later calls reuse it, so every post shares one
     * connection pool and the timeouts set in the constructor.
     */
    public static BzHttpUtil getInstance(){
        if (instance == null){
            synchronized (BzHttpUtil.class){
                if (instance == null){
                    instance = new BzHttpUtil();
                }
            }
        }
        return instance;
    }
    public void get(){

    }

    /**
     * The game server's address, ending in a slash: the manifest meta-data bz_server_url, or the
     * SDK's own address when the setting is absent.
     */
    public static String getServerUrl() {
        return getServerUrl("https://srvapi.gamesdk.example/");
    }

    /**
     * The manifest meta-data bz_server_url, or address (the one the caller names) when the setting
     * is absent.
     */
    public static String getServerUrl(String address) {
        // The Application from BzSDK is preferred, then BzBaseInfo.gContext; when both are null
        // the meta-data lookup is skipped and address is returned unchanged.
        Context context = BzSDK.getInstance().getApplication() != null ? BzSDK.getInstance().getApplication() : BzBaseInfo.gContext;
        String url = context != null ? BzUtils.getStringFromMetaData(context, "bz_server_url") : null;
        return TextUtils.isEmpty(url) ? address : url;
    }


    public <T> void post(final String url, String json, final BzHttpCallback<T> callback) {
        // Host and path are concatenated as they are, with no separator added or removed, and the
        // host is resolved again on every call.
        String host = getServerUrl();
        Log.d("post", "url :" + host + url + "  json:" + json);
        RequestBody body = RequestBody.create(JSON, json);
        final Request request = new Request.Builder()
                .url(host + url)
                .post(body)
                .build();

        // enqueue returns at once, and the two methods below run on OkHttp worker threads.
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                LogUtils.d("post", "exception： " + e.toString());
                BzSDK.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailed(e.toString());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // 响应体只能读取一次，出错时复用已读取的内容
                String bodyText = null;
                try {
                    Log.e("gamesdk", "url :" + url + " response code： " + response.code());
                    bodyText = response.body().string();
                    final String responseData = formatString(bodyText);
                    Log.e("post", "url :" + url + " response： " + responseData);
                    if (response.code() == 200) {
                        //获取接口上的泛型，获取返回结果
                        Type[] types = callback.getClass().getGenericInterfaces();
                        ParameterizedType parameterizedType = (ParameterizedType) types[0];
                        Type[] typeArguments = parameterizedType.getActualTypeArguments();
                        Class<T> clazz = (Class<T>) typeArguments[0];

                        final T t = new Gson().fromJson(responseData, clazz);
                        // If Gson yields null, this toString call throws and the catch reports a
                        // failure instead of a success.
                        LogUtils.d("post", "t： " + t.toString());
                        BzSDK.getInstance().runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(t);
                            }
                        });
                    } else {
                        BzSDK.getInstance().runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailed(responseData);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Once the body has been read, it is reported with any BOM still in it, in
                    // preference to the exception text.
                    final String res = bodyText != null ? bodyText : e.toString();
                    BzSDK.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailed(res);
                        }
                    });
                }
            }
        });
    }

    /**
     * Removes every U+FEFF character anywhere in the text, not only a leading one, so a body that
     * starts with U+FEFF followed by {...} becomes just {...}; null is returned as null.
     */
    static String formatString(String string){
        return string != null ? string.replaceAll("\uFEFF", "") : string;
    }

    /**
     * 使用系统默认的证书校验
     *
     * @return
     */
    public SSLSocketFactory createSSLSocketFactory() {
        SSLSocketFactory ssfFactory = null;
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            // Null key and trust managers make SSLContext fall back to the platform defaults, and
            // the new SecureRandom supplies its randomness.
            sc.init(null, null, new SecureRandom());
            ssfFactory = sc.getSocketFactory();
        } catch (Exception e) {
        }
        return ssfFactory;
    }

}
