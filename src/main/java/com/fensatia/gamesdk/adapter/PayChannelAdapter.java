package com.fensatia.gamesdk.adapter;

import android.content.Context;

import com.fensatia.gamesdk.net.bean.PayChannelData;

import java.util.List;

import app.paylist.PayChannelListAdapter;

/**
 * The pay channel list adapter (PayChannelListAdapter) under the name the Bz pay dialogs use.
 */
public class PayChannelAdapter extends PayChannelListAdapter {

    public PayChannelAdapter(Context context, List<PayChannelData> list) {
        super(context, list);
    }

    /**
     * Highlights the row at position on the next redraw.
     */
    public void setSelectedItem(int position) {
        this.selectedPosition = position;
    }
}
