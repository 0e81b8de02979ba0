/*
 * Runs on the Timer's thread and only posts message 100 to PictureActivity's handler, so the views
 * are changed on the UI thread.
 */
package com.daltavio.face.activity;

import java.util.TimerTask;

/**
 * 隐藏标题和删除按钮任务
 */
class HideTitleTask extends TimerTask {

	final PictureActivity activity;

	HideTitleTask(PictureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.handler
				.obtainMessage(100)
				.sendToTarget();
	}
}
