/*
 * Shows the page at the url field in a WebView; the cancel control and taps outside the dialog
 * both close it. url must be set before the view is built, because initView loads it at once.
 */
package app.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import app.sdk.core.SdkUtils;

public class NoticeDialog extends BaseDialogFragment {
    public String url;
    public WebView webView;

    @Override
    public String getLayoutName() {
        return "fensatia_dialog_notice";
    }

    @Override
    public void initView(View view) {
        webView = view.findViewById(SdkUtils.getResourceId(activity, "id", "bz_web"));
        view.findViewById(SdkUtils.getResourceId(activity, "id", "bz_cancel")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // JavaScript, script-opened windows and DOM storage are enabled so script-driven pages
        // run. The remaining settings fit the page to the dialog width at normal text size.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true); // 支持通过JS打开新窗口
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT); // 使用默认缓存机制
        webView.getSettings().setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        webView.getSettings().setUseWideViewPort(true); // 将图片调整到适合WebView的大小
        webView.getSettings().setTextZoom(100); // 设置WebView适配
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS); // 支持内容重新布局
        webView.getSettings().setDomStorageEnabled(true); // 设置支持DOM
        webView.loadUrl(url);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cancel flags are set on both the fragment and its Dialog before the layout is
        // inflated through the base class.
        setCancelable(true); // 设置为true可点击空白处消失
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
