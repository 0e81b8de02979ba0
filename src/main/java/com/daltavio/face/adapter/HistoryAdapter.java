/*
 * Binds HistoryData entries to grid cells, each showing an image loaded from the entry's path
 * through AppManager's image loader. Cells reuse recycled views through a view holder stored as
 * the view's tag. Each tap opens the entry through HistoryItemClickListener. The list is the
 * caller's own object, and the listener reads it directly through these package-visible fields.
 */
package com.daltavio.face.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.daltavio.face.AppManager;
import com.daltavio.face.R;
import com.daltavio.face.data.HistoryData;

import java.util.List;

public class HistoryAdapter extends BaseAdapter {

    Context context;
    List<HistoryData> items;

    public HistoryAdapter(Context context, List<HistoryData> items) {
        this.context = context;
        this.items = items;
    }


    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        HistoryViewHolder holder = null;
        if (convertView == null) {
            holder = new HistoryViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.history_gridview_item, null, false);
            holder.picture = (ImageView) convertView.findViewById(R.id.face_pic);
            convertView.setTag(holder);

        } else {
            holder = (HistoryViewHolder) convertView.getTag();
        }
        // A new listener is set on every bind because a recycled view may now show a different
        // position.
        convertView.setOnClickListener(new HistoryItemClickListener(this, position));
        AppManager.getInstance().getImageLoader().loadImage(holder.picture, items.get(position).getPath());
        return convertView;
    }

    public static class HistoryViewHolder {
        ImageView picture;
    }
}
