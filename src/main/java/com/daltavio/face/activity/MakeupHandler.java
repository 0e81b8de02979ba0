/*
 * Handles message 100 from MakeupLoadTask once loading is done: picks the resources for the
 * current animal, builds the pager, shows that animal's portrait and hides the loading view.
 */
package com.daltavio.face.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.daltavio.face.portrait3.PortraitSvgBuilder;

/** Makeup Activity的UI handler */
class MakeupHandler extends Handler {

	final MakeupActivity activity;

	MakeupHandler(MakeupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 100:
				// resourcesByAnimal must already hold an entry for animalId; initResources fills
				// it before the message is sent.
				activity.currentResources = activity.resourcesByAnimal
						.get(activity.animalId);
				activity.setupPager();
				activity.showPortrait(PortraitSvgBuilder.getInstance()
						.getAnimalDocument(activity.animalId));
				activity.loadingView.setVisibility(View.GONE);
				break;

		}
		super.handleMessage(msg);
	}
}
