/*
 * Runs after the splash delay and, unless the splash was already destroyed, starts MainActivity
 * and finishes the splash screen.
 */
package com.daltavio.face.activity;

import android.content.Intent;

/**
 * 关闭Splash页面，跳转到下一页任务
 */
class SplashJumpTask implements Runnable {

	final SplashActivity activity;

	SplashJumpTask(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (!activity.destroyed) {
			activity.startActivity(new Intent(activity,
					MainActivity.class));
			activity.finish();
		}
	}
}
