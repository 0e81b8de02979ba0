/*
 * Uploads each crash report found in the crash folder under the face path that is not yet marked
 * as sent, and marks it once the upload is confirmed. For each file whose path does not end in
 * ".Send", the whole content is read as UTF-8 text and put in the request with a title and a
 * recipient field. A JSON reply whose "success" field is true causes the file to be renamed with a
 * ".Send" suffix. Each failure is only printed, so one bad file does not stop the loop, and the
 * loop ends early once MainActivity's destroyed flag is set.
 */
package com.daltavio.face.activity;

import com.b.a.c_2;

import com.daltavio.face.util.AppUtils;

import java.io.File;
import java.io.FileInputStream;

import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 异常报告发送任务
 */
class CrashReportSender implements Runnable {

	final MainActivity activity;

	CrashReportSender(MainActivity activity) {
		this.activity = activity;
	}

	// 获取crash信息
	private String readFile(String fileName) {
		// Returns an empty string when the file cannot be opened or read; the buffer is sized from
		// available() and filled by one read call.
		String res = "";
		try {
			FileInputStream fin = new FileInputStream(fileName);
			int length = fin.available();
			byte[] buffer = new byte[length];
			fin.read(buffer);
			res = EncodingUtils.getString(buffer, "UTF-8");
			fin.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}

	@Override
	public void run() {
		String path = AppUtils.getFacePath(activity.getApplicationContext())
				+ "/crash/";
		File dir = new File(path);
		// 找出所有未发送的异常报告
		File[] files = dir.listFiles();
		if (files != null) {
			// destroyed is checked before each file, so a closed MainActivity stops further
			// uploads; a file already being sent still finishes.
			for (int i = 0; !activity.destroyed && i < files.length; i++) {
				// Files already renamed with the ".Send" suffix are skipped, so a report is not
				// uploaded again on a later run.
				if (!files[i].getPath().endsWith(".Send")) {
					try {
						c_2 httpUtils = new c_2();
						com.b.a.e.d params = new com.b.a.e.d();
						params.c("title", "小二变脸崩溃");
						params.c("content",readFile(files[i].getAbsolutePath()));
						params.c("email", "crash-reports@mail.example");
						params.a("accept", "application/json; charset=utf-8");
						httpUtils.b(10000);
						try {
							// 发送异常报告
							String responseJson = httpUtils
									.a(com.b.a.e.b.c_2.a.POST,
											"http://www.feedback.example/fbsapi/api/web/sendEmail",
											params).h();
							JSONObject jsonObject = null;
							// A reply that is not valid JSON leaves jsonObject null, so success
							// stays false and the file keeps its name and is retried on the next
							// run.
							try {
								jsonObject = new JSONObject(responseJson);
							} catch (JSONException e) {
							}
							boolean success = false;
							if (jsonObject != null) {
								try {
									success = jsonObject.getBoolean("success");
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
							// 对于已经发送的异常报告标记为已发送
							if (success) {
								// The new name ends in ".Send", which is what the check above uses
								// to skip the file on later runs.
								files[i].renameTo(new File(files[i].getPath()
										+ ".Send"));
							}
						} catch (Throwable e) {
							e.printStackTrace();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}
		}
	}
}
