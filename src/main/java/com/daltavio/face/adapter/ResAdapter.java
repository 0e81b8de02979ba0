/*
 * Shows selectable part resources in a grid for MakeupActivity. Each cell draws its resource id as
 * the image background. A selection frame appears when that id equals the activity's current id
 * for the item's part type. Taps go to ResItemClickListener, which updates the activity and asks
 * for a redraw so the frame moves.
 */
package com.daltavio.face.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.daltavio.face.R;
import com.daltavio.face.activity.MakeupActivity;
import com.daltavio.face.data.ResData;

import java.util.List;

public class ResAdapter extends BaseAdapter {

    /**
     * Must be a MakeupActivity: both getView and the click listener cast it, so any other Context
     * fails with ClassCastException.
     */
    Context context;

    List<ResData> items;

    public ResAdapter(Context context, List<ResData> items) {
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
        ResViewHolder holder = null;
        if (convertView == null) {
            holder = new ResViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.res_gridview_item, null, false);
            holder.picture = (ImageView) convertView.findViewById(R.id.res_pic);
            holder.layout = convertView.findViewById(R.id.res_item_layout);
            holder.selected = convertView.findViewById(R.id.res_select);
            convertView.setTag(holder);

        } else {
            holder = (ResViewHolder) convertView.getTag();
        }

        // Example: if getPartId returns 5 for this item's type, an item with resId 5 shows the
        // frame while one with resId 7 hides it. Setting GONE in the else branch also clears a
        // frame left on a recycled view.
        if (items.get(position).getResId() == ((MakeupActivity) this.context).getPartId(items.get(position).getResType())) {
            holder.selected.setVisibility(View.VISIBLE);
        } else {
            holder.selected.setVisibility(View.GONE);
        }
        holder.picture.setBackgroundResource(items.get(position).getResId());
        // The listener goes on the background layout rather than the whole cell. It is replaced on
        // every bind so it matches the current position.
        holder.layout.setOnClickListener(new ResItemClickListener(this, position));
        return convertView;
    }

    public static class ResViewHolder {
        ImageView picture;
        View layout;// 背景View
        View selected;// 选中View，用以显示选中的背景框Layout
    }
}
