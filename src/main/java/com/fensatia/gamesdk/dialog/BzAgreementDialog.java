/*
 * Shows the user agreement as a web page inside a dialog whose back arrow closes it; the layout is
 * named by getLayoutId and views are looked up by resource name.
 */
package com.fensatia.gamesdk.dialog;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.fensatia.gamesdk.utils.BzUtils;

public class BzAgreementDialog extends BaseDialogFragment {

    private ImageView back;
    private WebView mWebView;

    @Override
    public void initView(View view) {
        back    = (ImageView) view.findViewById(BzUtils.addRInfo(mContext,"id","fensatia_agreement_iv_back"));
        mWebView = (WebView) view.findViewById(BzUtils.addRInfo(mContext,"id","fensatia_agreement_webview"));
        // The page loads each time the dialog's view is set up.
        mWebView.loadUrl("https://api.sdkvendor.example/sdk/agreement");

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    @Override
    public String getLayoutId() {
        return "fensatia_dialog_agreement";
    }
}
