package app.webview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fensatia.gamesdk.activity.FensatiaWebActivity;
import com.fensatia.gamesdk.utils.ToastUtil;

import java.util.HashMap;

/**
 * Routes payment page URLs: wallet schemes go to outside apps, and everything else reloads in this
 * WebView with a Referer header.
 */
public class PayWebViewClient extends WebViewClient {
    public final FensatiaWebActivity activity;

    public PayWebViewClient(FensatiaWebActivity activity) {
        this.activity = activity;
    }

    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        // The started page's url when it is a wallet url, else the activity's url: an alipay start
        // url is not loaded itself, so it opens when the page loaded in its place starts. A
        // launched wallet closes the activity; a failed launch is told to the user.
        String payUrl = url.startsWith("alipay") ? url : this.activity.mPath;
        if (payUrl.startsWith("alipays:") || payUrl.startsWith("alipay")) {
            try {
                this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(payUrl)));
                this.activity.finish();
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showShort(this.activity, "支付失败");
            }
        }
    }

    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        Log.d("novaPay", "url: " + url);
        // A weixin: URL is launched when WeChat is installed, else the toast asks the user to
        // install it; the activity finishes in both cases.
        if (url.startsWith("weixin:")) {
            if (this.activity.isWinxin) {
                this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } else {
                ToastUtil.showShort(this.activity, "请安装微信后再尝试支付");
            }
            this.activity.finish();
        } else if (url.startsWith("upwrp://")) {
            try {
                this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                this.activity.finish();
            } catch (Exception e) {
                ToastUtil.showShort(this.activity, "支付失败");
            }
        } else {
            // Other URLs are loaded by hand so the Referer header is sent; returning true keeps
            // the WebView from loading them again without it.
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Referer", "http://novagame.example");
            webView.loadUrl(url, headers);
        }
        return true;
    }
}
