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
    public final PayChannelListAdapter adapter;

    public PayIconCallback(PayChannelListAdapter adapter, ImageView icon) {
        this.adapter = adapter;
        this.icon = icon;
    }

    @Override
    public void imageLoaded(Drawable imageDrawable, String imageUrl) {
        icon.setImageDrawable(ImageLoader.zoomDrawable(imageDrawable, ImageLoader.dip2px(adapter.context, 83), ImageLoader.dip2px(adapter.context, 83)));
    }

}
