/*
 * Applies a tapped grid item to MakeupActivity. Animal items go to switchAnimal along with their
 * animal, and every other type sets the part id for its type through setPartId.
 */
package com.daltavio.face.adapter;

import android.view.View;

import com.daltavio.face.activity.MakeupActivity;
import com.daltavio.face.data.ResData;
import com.daltavio.face.manager.AvatarResources;

class ResItemClickListener implements View.OnClickListener {

    final ResAdapter adapter;
    private final int position;

    ResItemClickListener(ResAdapter adapter, int position) {
        super();
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Views are rebound on a later layout pass, so the selection check in getView sees the id
        // set below.
        adapter.notifyDataSetChanged();
        if (adapter.items.get(position).getResType() == AvatarResources.PartType.animal) {
            ((MakeupActivity) adapter.context).switchAnimal(adapter.items.get(position).getResId(), adapter.items.get(position).getAnimal());
        } else {
            ((MakeupActivity) adapter.context).setPartId(adapter.items.get(position).getResId(), adapter.items.get(position).getResType());
        }
    }
}
