/*
 * Takes over uncaught exceptions for the whole process once init has run. On a crash it records a
 * remark through RemarkUploader, then gathers package and Build details. Those details and the
 * stack trace go into a timestamped log file in a crash folder under the app's face path. Control
 * then passes to the handler that was the default before init, and the process is killed. The
 * class also offers two Wi-Fi availability checks.
 */
package com.daltavio.face;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

import com.daltavio.face.manager.RemarkUploader;
import com.daltavio.face.data.clickRemember;
import com.daltavio.face.util.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 * UncaughtException处理类，当程序发生Uncaught异常的时候，有该类来接管程序,并记录错误报告.
 * 
 * 
 * 								需要在Application中注册，为了要在程序启动器就监控整个程序。
 * 
 * 
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	public static final String TAG = "CrashHandler";

	public static final int FLAG_NONE = 0X00;
	private static final String DATABASE_NAME = "FBSdatebase6";

	/* 系统默认的UncaughtException处理类 */
	private Thread.UncaughtExceptionHandler defaultHandler;
	private Context context;
	/**
	 * Filled by collectDeviceInfo; entries are overwritten by key and never removed.
	 */
	private Map<String, String> deviceInfo = new HashMap<String, String>();
	/**
	 * Set true after the first crash is handled, so a later uncaught exception in the same process
	 * writes no new log but is still forwarded and ends the process.
	 */
	private boolean handlingCrash = false;
	/**
	 * Produces six dash-separated fields, from year down to second, for the log file name.
	 */
	private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
	private static CrashHandler instance = new CrashHandler();

	/** 保证只有一个CrashHandler实例 */
	private CrashHandler() {
	}

	/** 获取CrashHandler实例 ,单例模式 */
	public static CrashHandler getInstance() {
		return instance;
	}

	public void init(Context aContext) {
		context = aContext;
		// The previous default handler is saved before replacement so uncaughtException can
		// forward to it.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		// 设置该CrashHandler为程序的默认处理器
		Thread.setDefaultUncaughtExceptionHandler(this);
	}
	
	public Context getContext(){
		return this.context;
	}

	/**
	 * 
	 * 这个是最关键的函数，当程序中有未被捕获的异常，系统将会自动调用#uncaughtException方法
	 * 
	 * 
	 * thread为出现未捕获异常的线程，ex为未捕获的异常，有了这个ex，我们就可以得到异常信息。
	 * 
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// Runs before the handling check, so a remark is saved for every uncaught exception routed
		// here.
		RemarkUploader.saveRemember(context, new clickRemember("0", "1"));
		if (!handlingCrash) {
			handleException(ex);
		}
		// 交给系统默认的异常处理器处理，然后结束进程
		defaultHandler.uncaughtException(thread, ex);
		// Runs after the saved handler returns, making sure the process ends even if that handler
		// did not end it.
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}

	private void handleException(Throwable ex) {
		if (ex == null) {
			handlingCrash = false;
		}
		// 收集设备参数信息
		collectDeviceInfo(context);
		// 保存日志文件
		saveCrashInfo(ex);
		handlingCrash = true;
	}

	public void collectDeviceInfo(Context ctx) {
		try {
			// A failed package lookup is only logged; the Build fields below are still collected.
			PackageManager pm = ctx.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(),
					PackageManager.GET_ACTIVITIES);
			if (pi != null) {
				String versionName = pi.versionName == null ? "null"
						: pi.versionName;
				String versionCode = pi.versionCode + "";
				deviceInfo.put("versionName", versionName);
				deviceInfo.put("versionCode", versionCode);
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, "an error occured when collect package info", e);
		}
		// Reads every declared field of Build with a null receiver. A field whose value is null,
		// or which is not static, throws inside the try, so only that field is skipped.
		Field[] fields = Build.class.getDeclaredFields();
		for (Field field : fields) {
			try {
				field.setAccessible(true);
				deviceInfo.put(field.getName(), field.get(null).toString());
				Log.d(TAG, field.getName() + " : " + field.get(null));
			} catch (Exception e) {
				Log.e(TAG, "an error occured when collect crash info", e);
			}
		}
	}

	@SuppressLint("NewApi")
	private String saveCrashInfo(Throwable ex) {
		// The log body holds one key=value line per deviceInfo entry, in HashMap iteration order,
		// followed by the stack traces.
		StringBuffer sb = new StringBuffer();
		String result = "";
		for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();
			sb.append(key + "=" + value + "\n");
		}
		StringWriter writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		ex.printStackTrace(printWriter);
		// Each cause's full trace is written again after the top-level trace, which already lists
		// its causes in short form.
		Throwable cause = ex.getCause();
		while (cause != null) {
			cause.printStackTrace(printWriter);
			cause = cause.getCause();
		}
		
		printWriter.close();
		String resultStr = writer.toString();
		sb.append(resultStr);
		
		try {
			
			
			long timestamp = System.currentTimeMillis();
			String time = dateFormat.format(new Date());
			
			
			
			// The name joins "crash-", the formatted time, the epoch milliseconds and ".log" with
			// dashes, so two crashes in the same second still get different names.
			result = "crash-" + time + "-" + timestamp + ".log";
			String path = AppUtils.getFacePath(context)+"/crash/";
			
			
			
			
			
			
			
			// mkdirs creates missing parents. If it fails, the FileOutputStream below throws and
			// the catch returns null.
			File dir = new File(path);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			
			
			FileOutputStream fos = new FileOutputStream(path + result);
			try {
				// getBytes uses the platform default charset.
				fos.write(sb.toString().getBytes());
			} finally {
				fos.close();
			}
			
			
			
			
			
			
			
		} catch (Exception e) {
			Log.e(TAG, "an error occured while writing file...", e);
			// Returns the file name on success and null on any failure; the caller ignores the
			// value.
			result = null;
		}
		
		return result;
	}
	/**
	 * Uses the context stored by init. The overload below takes a context and returns false when
	 * it is null. A missing Wi-Fi NetworkInfo yields false in both.
	 */
	public boolean isWifiAvailable() {
		ConnectivityManager conMan = (ConnectivityManager) getContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo nInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return nInfo == null ? false : nInfo.isAvailable();
	}
	
	public boolean isWifiAvailable(Context context) {
		
		if (context != null) {
			ConnectivityManager conMan = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo nInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			return nInfo == null ? false : nInfo.isAvailable();
		}
		return false;
		
	}

}
