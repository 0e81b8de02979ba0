/*
 * Opens PictureActivity for one history entry when its grid cell is tapped.
 */
package com.daltavio.face.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.daltavio.face.activity.PictureActivity;
import com.daltavio.face.data.HistoryData;

class HistoryItemClickListener implements View.OnClickListener {

    /**
     * 适配器
     */
    final HistoryAdapter adapter;
    private final int position;

    HistoryItemClickListener(HistoryAdapter adapter, int position) {
        super();
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The entry is read from the adapter's list at tap time, using the position captured when
        // the cell was bound. It is passed as a Serializable extra under the key item.
        HistoryData historyItem = adapter.items.get(position);
        Intent intent = new Intent(adapter.context, PictureActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("item", historyItem);
        intent.putExtras(bundle);
        adapter.context.startActivity(intent);
    }
}
