package app.paylist;

import android.widget.ImageView;

import app.util.ImageLoader;

/**
 * Pairs a row's ImageView with its adapter for ImageFetchTask; it declares no methods of its own.
 */
public class PayIconCallback implements ImageLoader.ImageCallback {
    public final ImageView icon;
    public final PayChannelAdapter2 adapter;

    public PayIconCallback(PayChannelAdapter2 payChannelAdapter2, ImageView imageView) {
        this.adapter = payChannelAdapter2;
        this.icon = imageView;
    }

}
