/*
 * Binds ShareData entries to grid cells that show an icon, set as the image background, and a tip
 * text. Views are recycled through a ShareViewHolder kept in each view's tag, so inflation and
 * view lookups happen only when a cell is first created. No click listener is set here, so taps on
 * items are left to whatever owns the grid.
 */
package com.daltavio.face.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltavio.face.R;
import com.daltavio.face.data.ShareData;

import java.util.List;

public class ShareAdapter extends BaseAdapter {

    private Context context;

    private List<ShareData> items;

    public ShareAdapter(Context context, List<ShareData> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShareViewHolder holder = null;
        if (convertView == null) {
            holder = new ShareViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.share_gridview_item, null, false);
            holder.icon = (ImageView) convertView.findViewById(R.id.share_icon);
            holder.tip = (TextView) convertView.findViewById(R.id.share_tip);
            convertView.setTag(holder);

        } else {
            holder = (ShareViewHolder) convertView.getTag();
        }
        // Both the icon and the tip are set on every bind, because a recycled holder still carries
        // the previous item's icon and text.
        ShareData shareData = items.get(position);

        holder.icon.setBackgroundResource(shareData.getIconId());
        holder.tip.setText(shareData.getShareTip());
        return convertView;
    }

    public static class ShareViewHolder {
        ImageView icon;
        TextView tip;
    }
}
