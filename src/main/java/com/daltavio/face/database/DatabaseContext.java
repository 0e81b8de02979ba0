/*
 * Context wrapper that places the app's SQLite databases in a Data folder under the face path from
 * AppUtils. getDatabasePath builds that path, creating the folder and an empty file when needed,
 * and both openOrCreateDatabase overloads open whatever file it returns, without using the mode,
 * factory or error handler they receive.
 */
package com.daltavio.face.database;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import com.daltavio.face.util.AppUtils;

import java.io.File;
import java.io.IOException;

/** 数据库上下文 */
public class DatabaseContext extends ContextWrapper {

	private Context context;

	public DatabaseContext(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public File getDatabasePath(String name) {
		boolean success = false;
		// An empty storage path only shows a toast; the method still goes on to build the path.
		if (AppUtils.findStoragePath().length() == 0) {
			Toast.makeText(context, "SD卡不存在或SD卡空间不足！", Toast.LENGTH_SHORT)
					.show();
		}
		String dbDir = AppUtils.getFacePath(context) + "/Data/";
		// For the name "INFO" this gives face path + "/Data//INFO".
		String dbPath = dbDir + "/" + name;
		File dir = new File(dbDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File dbFile = new File(dbPath);
		if (!dbFile.exists()) {
			try {
				success = dbFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			success = true;
		}
		// Null is returned only when the file did not exist and could not be created.
		if (success) {
			return dbFile;
		} else {
			return null;
		}
	}

	@Override
	public SQLiteDatabase openOrCreateDatabase(String name, int mode,
			SQLiteDatabase.CursorFactory factory) {
		return SQLiteDatabase.openOrCreateDatabase(
				getDatabasePath(name), null);
	}

	@Override
	public SQLiteDatabase openOrCreateDatabase(String name, int mode,
			SQLiteDatabase.CursorFactory factory,
			DatabaseErrorHandler errorHandler) {
		return SQLiteDatabase.openOrCreateDatabase(
				getDatabasePath(name), null);
	}
}
