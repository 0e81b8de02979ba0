/*
 * Shows the splash layout and, 4000 ms later, runs SplashJumpTask on the main thread to open
 * MainActivity.
 */
package com.daltavio.face.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.daltavio.face.R;

/**
 * 应用启动界面，启动时显示一张图片
 */
public class SplashActivity extends Activity {

	/**
	 * Set in onDestroy; SplashJumpTask checks it so a splash closed during the delay does not open
	 * MainActivity.
	 */
	boolean destroyed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_layout);
		 //延迟4s后跳转至下一界面
		new Handler().postDelayed(new SplashJumpTask(this), 4000);
	}
	
	@Override
	protected void onDestroy() {
		destroyed = true;
		super.onDestroy();
	}
}
