package app.pay;

import android.content.Intent;
import android.net.Uri;

import com.fensatia.game.sdk.BzSDK;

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
        // Starts from BzSDK's activity. startActivity throws ActivityNotFoundException if
        // no app handles the URI.
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        BzSDK.getInstance().getContext().startActivity(intent);
    }
}
