/*
 * Background loading step for MakeupActivity: initialises the portrait builder, then the
 * resources, and only after both sends message 100 so MakeupHandler updates the views.
 */
package com.daltavio.face.activity;

import com.daltavio.face.portrait3.PortraitSvgBuilder;

/** Makeup Activity中初始化动物以及资源的线程 */
class MakeupLoadTask implements Runnable {

	final MakeupActivity activity;

	MakeupLoadTask(MakeupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		PortraitSvgBuilder.getInstance().init(activity);
		activity.initResources();
		activity.handler.sendEmptyMessage(100);
	}
}
