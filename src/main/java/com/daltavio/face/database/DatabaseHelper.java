package com.daltavio.face.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 历史记录数据库辅助类
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	private Context context;

	/**
	 * Each part is stored twice, as an integer id and as a resource name in the matching Txt
	 * column; getHistoryList uses the names to remap ids.
	 */
	private static final String createHistorySql = "create table if not exists history(_id integer primary key autoincrement, path text, time long, eye integer, nose integer, mouth integer, brow integer, hair integer, glasses integer, animal integer, male integer, eyeTxt text, noseTxt text, mouthTxt text, browTxt text, hairTxt text, glassesTxt text, animalTxt text)";
	/**
	 * 数据表名称
	 */
	public static final String TABLE_NAME = "history";
	/**
	 * 数据库名称
	 */
	public static final String DATABASE_NAME = "INFO";
	/**
	 * Raising this calls onUpgrade, which leaves the table unchanged; schema changes need code
	 * there.
	 */
	private static final int DATABASE_VERSION = 1;

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			// "if not exists" keeps this harmless on an existing table; a failure is only logged.
			db.execSQL(createHistorySql);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
