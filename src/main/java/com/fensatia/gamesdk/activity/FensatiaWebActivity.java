package com.fensatia.gamesdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fensatia.gamesdk.net.BzHttpUtil;
import com.fensatia.gamesdk.utils.BzUtils;
import com.fensatia.gamesdk.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class FensatiaWebActivity extends Activity {

    /**
     * The key of the intent extra that holds the start URL. The caller must supply it, because
     * initWebView calls startsWith on mPath, and a missing extra throws a NullPointerException
     * there.
     */
    private final String PAY_URL = "pay_url";
    private WebView mWebView;
    public String mPath;
    public boolean isWinxin;
    private boolean isAliPay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(BzUtils.addRInfo(this, "layout", "fensatia_webview_pay"));
        mPath = getIntent().getStringExtra(PAY_URL);
        Log.d("gamesdk", "url: " + mPath);
        // Both install checks run once, at creation. The flags are not refreshed if the user
        // installs an app while the page is open.
        isWinxin = BzUtils.isWxInstall(this);
        isAliPay = BzUtils.checkAliPayInstalled(this);
        initWebView();
    }

    private void initWebView() {
        mWebView = (WebView) findViewById(BzUtils.addRInfo(FensatiaWebActivity.this, "id", "fensatia_wb_pay"));
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        mWebView.getSettings().setDomStorageEnabled(true);
        if (mPath.startsWith("alipays")){
            mWebView.loadUrl(BzHttpUtil.getServerUrl() + "sdk/agreement");
        }else {
            mWebView.loadUrl(mPath);
        }
        Log.e("gamesdk", mPath);
        // The client is attached after loadUrl has been called.
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d("gamesdkPay", "url: " + url);
                // With WeChat installed, the link opens and the activity finishes; without it, a
                // toast is shown and the activity still finishes. Either way the payment page
                // closes.
                if (url.startsWith("weixin:")) {
                    if (isWinxin) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        finish();
                    } else {
                        ToastUtil.showShort(FensatiaWebActivity.this, "请安装微信后再尝试支付");
                        finish();
                    }
                } else if (url.startsWith("upwrp://")) {
                    // If launching the UnionPay link fails, only a toast is shown and the page
                    // stays open.
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        finish();
                    } catch (Exception e) {
                        ToastUtil.showShort(FensatiaWebActivity.this, "支付失败");
                    }
                } else {
                    // 其他url带上Referer在当前WebView里加载
                    Map<String, String> extraHeaders = new HashMap<String, String>();
                    // Every link that is not a wallet scheme is reloaded with this fixed Referer
                    // header.
                    extraHeaders.put("Referer", "http://gamesdk.example");
                    view.loadUrl(url, extraHeaders);
                }
                // Always returns true, so the WebView never loads a link by itself: each one was
                // launched, dropped, or reloaded above with the extra header.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The started page's url when it is a wallet url, else mPath: an Alipay start url
                // is not loaded itself, so it opens when the page loaded in its place starts. The
                // activity only finishes when Alipay is installed; a failed launch is told.
                final String payUrl = url.startsWith("alipay") ? url : mPath;
                if (payUrl.startsWith("alipays:") || payUrl.startsWith("alipay")) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(payUrl)));
                        if (isAliPay){
                            finish();
                        }
                    } catch (Exception e) {

                        e.printStackTrace();
                        ToastUtil.showShort(FensatiaWebActivity.this, "支付失败");
                    }
                }
            }
        });
    }

}
