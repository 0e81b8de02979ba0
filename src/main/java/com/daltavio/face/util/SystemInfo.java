/*
 * Reports device facts through a shared instance created on first request. These are CPU usage
 * sampled from /proc/stat, the telephony and Wi-Fi identifiers, free and total bytes on internal
 * and external storage, and available memory. System services come from CrashHandler's context.
 * Byte counts go either to convertToUnit, which truncates to whole GB, MB or KB, or to formatSize,
 * which gives a two-decimal string.
 */
package com.daltavio.face.util;

import android.app.ActivityManager;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;

import com.daltavio.face.CrashHandler;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.DecimalFormat;

public class SystemInfo {
	private static SystemInfo instance = null;
	private static final int UNIT_GB = 1;
	private static final int UNIT_MB = 2;
	private static final int UNIT_KB = 3;
	private static final String storageMessage = "无发现内存卡";

    /**
     * This is set when the class loads, so CrashHandler's context must already exist when
     * SystemInfo is first used.
     */
    public static ActivityManager activityManager = (ActivityManager) CrashHandler.getInstance().getContext().getSystemService(Context.ACTIVITY_SERVICE);  
    
	public static SystemInfo getInstance() {
		if (instance == null)
			instance = new SystemInfo();
		return instance;
	}

	/**获取CPU使用率*/
	public float getCpuUsage() {
		float cpuUsage = 0;
		try {
			// 两次读取/proc/stat，间隔期间的非空闲时间占总时间的比例即为CPU使用率
			RandomAccessFile reader = new RandomAccessFile("/proc/stat", "r");

			// The first line of /proc/stat has two spaces after "cpu", so splitting on single
			// spaces leaves an empty token at index 1. Index 5 is then read as idle time, and
			// indexes 2–4 and 6–8 are added up as busy time.
			String[] cpuLine = reader.readLine().split(" ");
			long idle1 = Long.parseLong(cpuLine[5]);
			long cpu1 = Long.parseLong(cpuLine[2]) + Long.parseLong(cpuLine[3])
					+ Long.parseLong(cpuLine[4]) + Long.parseLong(cpuLine[6])
					+ Long.parseLong(cpuLine[7]) + Long.parseLong(cpuLine[8]);
			try {
				// The 360 ms pause is the sampling window. The second reading comes from the same
				// file after seek(0).
				Thread.sleep(360);
			} catch (Exception e) {
			}

			reader.seek(0);
			String load = reader.readLine();
			reader.close();

			cpuLine = load.split(" ");
			long idle2 = Long.parseLong(cpuLine[5]);
			long cpu2 = Long.parseLong(cpuLine[2]) + Long.parseLong(cpuLine[3])
					+ Long.parseLong(cpuLine[4]) + Long.parseLong(cpuLine[6])
					+ Long.parseLong(cpuLine[7]);
			cpu2 += Long.parseLong(cpuLine[8]);

			// Usage is the busy share of the time that passed between the two readings, worked out
			// in long arithmetic and truncated to a whole percent. For example, busy up 30 and
			// idle up 70 gives 100*30/100 = 30.
			cpuUsage = (int) (100 * (cpu2 - cpu1) / (cpu2 + idle2 - (cpu1 + idle1)));

		} catch (IOException e) {
			// Only IOException is caught here, and then 0 is returned.
			e.printStackTrace();
		}
		return cpuUsage;
	}
	
	/**
	 * 获取手机IMEI号
	 * @return
	 */
	public String getImei() {
		TelephonyManager tm = (TelephonyManager) CrashHandler.getInstance().getContext()
				.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}

	
	/**
	 * 获取MAC地址
	 * @return String
	 */
	public String getMacAddress() {
		String macAddress="";
		try {
			WifiManager wm = (WifiManager) CrashHandler.getInstance().getContext()
					.getSystemService(Context.WIFI_SERVICE);
			// Any Throwable is swallowed, and the result stays the empty string.
			macAddress = wm.getConnectionInfo().getMacAddress();
		} catch (Throwable e) {
		}
		return macAddress;
	}

	//获取系统可用空间
	@SuppressWarnings("deprecation")
	public long getInternalFreeSpace() {
		File val = Environment.getDataDirectory();
		
		StatFs stat = new StatFs(val.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		// Both factors are long, so large sizes do not overflow int: 1000 blocks of 4096 bytes
		// give 4,096,000.
		return availableBlocks * blockSize;
	}
	
	//获取系统空间
	@SuppressWarnings("deprecation")
	public long getInternalTotalSpace() {
		File val = Environment.getDataDirectory();
		
		StatFs stat = new StatFs(val.getPath());
		long blockSize = stat.getBlockSize();
		long allBlocks = stat.getBlockCount();
		return allBlocks * blockSize;
	}
	
	//获取外部存储可用空间
	@SuppressWarnings("deprecation")
	public long getExternalFreeSpace() {
		long rtValue = 0;
		// If external storage is not mounted, the result stays 0.
		if (isExternalStorageMounted()) {
			File path = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();
			long availableBlocks = stat.getAvailableBlocks();
			rtValue = availableBlocks * blockSize;
		}
		
		return rtValue;
	}
	
	//获取外部存储空间
	@SuppressWarnings("deprecation")
	public long getExternalTotalSpace() {
		long rtValue = 0;
		if (isExternalStorageMounted()) {
			File path = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();
			long allBlocks = stat.getBlockCount();
			rtValue = allBlocks * blockSize;
		}
		
		return rtValue;
	}
	
	public boolean isExternalStorageMounted() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	
	
	/**获取外部存储与系统可用空间之和 分别按GB计算后相加
	 * @return
	 */
	public int getTotalStorageGb() {
		long externalFreeSpace = getExternalFreeSpace();
		long internalFreeSpace = getInternalFreeSpace();
		
		// Each side is truncated to whole GB before they are added, so 1.9 GB free on each side
		// gives 1 + 1 = 2.
		return convertToUnit(externalFreeSpace, UNIT_GB) + convertToUnit(internalFreeSpace, UNIT_GB);
	}
	
	
	/**
	 * 获取系统可用内存大小
	 * @return
	 */
	public int getAvailableMemoryMb() {
		long availableMemory = getAvailableMemory();
		
		return convertToUnit(availableMemory, UNIT_MB);
	}
	
	
	/**格式化Size,以B为单位
	 * @param size
	 * @return
	 */
	public String formatSize(long size) {  
		
		DecimalFormat df = new DecimalFormat("#0.00");
		String fileSizeString = "";
		// Thresholds use powers of 1024, so 1536 bytes gives "1.50KB" with the #0.00 pattern.
		if (size >= (1 << 30)) {
			fileSizeString = df.format((float) size / (1 << 30))+"GB";
        } else if (size >= (1 << 20)) {
        	fileSizeString = df.format((float) size / (1 << 20))+"MB";
        } else if (size >= (1 << 10)) {
        	fileSizeString = df.format((float) size / (1 << 10))+"KB";
        }else {
        	fileSizeString = df.format((float) size)+"B";
        }
        return fileSizeString;
    } 
	
	
	/**按不同单位计算出的大小
	 * @param size
	 * @param unit
	 * @return
	 */
	public int convertToUnit(long size, int unit) {
		int convertSize = 0;
		// An unknown unit matches no case and gives 0. Integer division truncates, so
		// 3,758,096,384 bytes in UNIT_GB gives 3.
		switch(unit) {
		case UNIT_GB:
			convertSize = (int) (size / (1 << 30));
			break;
		case UNIT_MB:
			convertSize = (int) (size / (1 << 20));
			break;
		case UNIT_KB:
			convertSize = (int) (size / (1 << 10));
			break;
		}
		return convertSize;
	}
	
	/**
	 * 获取系统可用内存
	 * @return
	 */
	private long getAvailableMemory() {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();  
        activityManager.getMemoryInfo(mi);  
        return mi.availMem; 
	}
	

	/**格式化文件大小，输出xxxB, xxxK, xxxM, xxxG格式
	 * @param size
	 * @return
	 */
	private String formatFileSize(long size) {
		// Delegates to Android's Formatter, using CrashHandler's context.
		return Formatter.formatFileSize(CrashHandler.getInstance().getContext(), size);
	}
}
