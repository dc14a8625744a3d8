/*
 * Shows the agreement page in a WebView loaded from the SDK server's base URL plus
 * "sdk/agreement", with a back button that dismisses the dialog. BaseDialogFragment supplies
 * inflation, window sizing and the non-cancelable behavior.
 */
package app.dialog;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import app.sdk.core.SdkUtils;

import com.fensatia.gamesdk.net.BzHttpUtil;

public class AgreementDialog extends BaseDialogFragment {

    public ImageView backButton;
    public WebView webView;

    @Override
    public String getLayoutName() {
        return "fensatia_dialog_agreement";
    }

    @Override
    public void initView(View view) {
        // View ids are resolved by name at runtime through SdkUtils, so the layout must define ids
        // with exactly these names.
        backButton = view.findViewById(SdkUtils.getResourceId(activity, "id", "fensatia_agreement_iv_back"));
        webView = view.findViewById(SdkUtils.getResourceId(activity, "id", "fensatia_agreement_webview"));
        // The page is reloaded every time the view is created. It is on the game server.
        webView.loadUrl(BzHttpUtil.getServerUrl() + "sdk/agreement");
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 关闭对话框
                dismiss();
            }
        });
    }
}
