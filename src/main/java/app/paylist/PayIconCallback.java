package app.paylist;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import app.util.ImageLoader;

/**
 * Pairs a row's ImageView with its adapter for ImageFetchTask; a loaded icon is shown in that row,
 * scaled to 83 dp square like a cached one.
 */
public class PayIconCallback implements ImageLoader.ImageCallback {
    public final ImageView icon;
    public final PayChannelAdapter2 adapter;

    public PayIconCallback(PayChannelAdapter2 payChannelAdapter2, ImageView imageView) {
        this.adapter = payChannelAdapter2;
        this.icon = imageView;
    }

    @Override
    public void imageLoaded(Drawable imageDrawable, String imageUrl) {
        icon.setImageDrawable(ImageLoader.zoomDrawable(imageDrawable, ImageLoader.dip2px(adapter.context, 83), ImageLoader.dip2px(adapter.context, 83)));
    }

}
