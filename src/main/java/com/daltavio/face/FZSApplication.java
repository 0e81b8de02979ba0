/*
 * Application subclass that, on creation, records itself as the static instance, installs the
 * crash handler and gives the update checker the application context.
 */
package com.daltavio.face;

import android.app.Application;

import com.daltavio.face.manager.UpdateChecker;

public class FZSApplication extends Application {
	private static FZSApplication instance;

	public static FZSApplication getInstance() {
		if (null == instance)
			instance = new FZSApplication();
		return instance;
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Replaces any instance that getInstance built earlier with the system-created object.
		instance = this;
		CrashHandler.getInstance().init(getApplicationContext());
		UpdateChecker.getInstance().setContext(getApplicationContext());
	}
}
