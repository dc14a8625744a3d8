package app.pay;

import android.content.Intent;
import android.net.Uri;

import app.sdk.core.SdkManager;

/**
 * 打开url
 */
public class OpenUrlTask implements Runnable {
    public final String url;

    public OpenUrlTask(SdkBridge manager, String url) {
        this.url = url;
    }

    @Override
    public void run() {
        // Starts from the SdkManager activity. startActivity throws ActivityNotFoundException if
        // no app handles the URI.
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        SdkManager.getInstance().activity.startActivity(intent);
    }
}
