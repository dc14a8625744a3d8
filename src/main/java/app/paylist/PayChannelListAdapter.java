/*
 * Lists payment channels, showing each channel's name and icon and highlighting the row at
 * selectedPosition. getView reuses rows through ViewHolder tags and reads the icon URL straight
 * into the ImageView. It then checks a new ImageLoader's cache, and when no cached drawable
 * exists, it queues an ImageDownloadTask whose ImageFetchTask hands the result to PayIconCallback.
 * The constructor makes sure a LazyList folder on mounted external storage, or the app cache
 * folder, exists.
 */
package app.paylist;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.sdk.core.SdkUtils;

import app.util.ImageCache;
import app.util.ImageDownloadTask;
import app.util.ImageFetchTask;
import app.util.ImageLoader;

import com.fensatia.game.sdk.BzSDK;
import com.fensatia.gamesdk.net.bean.PayChannelData;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.WeakHashMap;
import java.util.concurrent.Executors;

public class PayChannelListAdapter extends BaseAdapter {
    public List<PayChannelData> channels;
    public Context context;
    public LayoutInflater inflater;
    /**
     * -1 matches no position, so every row gets the white background until a row is selected.
     */
    public int selectedPosition = -1;

    public class ViewHolder {
        public ImageView icon;
        public TextView name;
    }

    public PayChannelListAdapter(Context context, List<PayChannelData> list) {
        this.channels = list;
        this.context = context;
        new ImageCache();
        Collections.synchronizedMap(new WeakHashMap<>());
        new Handler();
        SdkUtils.getResourceId(BzSDK.getInstance().getContext(), "drawable", "ic_launcher");
        File fileCache = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ?
                new File(Environment.getExternalStorageDirectory(), "LazyList") : context.getCacheDir();
        if (!fileCache.exists()) {
            fileCache.mkdirs();
        }
        Executors.newFixedThreadPool(5);
        // getView inflates new rows with this inflater, so it must be set here before the list
        // asks for any view.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return this.channels.size();
    }

    public Object getItem(int position) {
        return this.channels.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View row;
        ViewHolder holder;
        // A null convertView means there is no row to recycle, so a new row is inflated and its
        // holder is stored as its tag; a recycled row returns its holder from the tag.
        if (convertView == null) {
            row = this.inflater.inflate(SdkUtils.getResourceId(this.context, "layout", "fensatia_list_pay_item"), null);
            holder = new ViewHolder();
            holder.icon = (ImageView) row.findViewById(SdkUtils.getResourceId(this.context, "id", "fensatia_iv_pay"));
            holder.name = (TextView) row.findViewById(SdkUtils.getResourceId(this.context, "id", "fensatia_tv_pay"));
            row.setTag(holder);
        } else {
            row = convertView;
            holder = (ViewHolder) convertView.getTag();
        }
        holder.name.setText(this.channels.get(position).getPay_name());
        // Any exception while opening or decoding is printed and ignored, so a bad URL leaves the
        // icon as it was and the cache lookup below still runs.
        try (InputStream inputStream = new URL(this.channels.get(position).getIco_url()).openStream()) {
            holder.icon.setImageBitmap(BitmapFactory.decodeStream(inputStream));
        } catch (Exception e) {
            e.printStackTrace();
        }
        String iconUrl = this.channels.get(position).getIco_url();
        ImageLoader imageLoader = new ImageLoader();
        PayIconCallback payIconCallback = new PayIconCallback(this, holder.icon);
        Drawable drawable = null;
        // use the cached drawable if present, otherwise load it in the background
        if (!imageLoader.imageCache.containsKey(iconUrl) || (drawable = imageLoader.imageCache.get(iconUrl).get()) == null) {
            imageLoader.executorService.execute(new ImageDownloadTask(imageLoader, this.context, iconUrl, new ImageFetchTask(imageLoader, payIconCallback, iconUrl)));
        }
        if (drawable != null) {
            // 83 dp is converted to pixels for both width and height, which gives a square icon
            // matching what PayIconCallback shows.
            holder.icon.setImageDrawable(ImageLoader.zoomDrawable(drawable, ImageLoader.dip2px(this.context, 83), ImageLoader.dip2px(this.context, 83)));
        }
        // The background is set on every bind because recycled rows would keep the highlight of
        // their last position.
        if (position == this.selectedPosition) {
            row.setBackgroundColor(this.context.getResources().getColor(SdkUtils.getResourceId(this.context, "color", "fensatia_save")));
            row.setSelected(true);
        } else {
            row.setBackgroundColor(Color.WHITE);
            row.setSelected(false);
        }
        return row;
    }

}
