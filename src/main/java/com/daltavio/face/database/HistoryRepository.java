/*
 * Stores and reads the history of saved pictures in the history table through one shared, lazily
 * created instance. setContext opens the database through DatabaseHelper wrapped in
 * DatabaseContext; each read or write calls setContext again with the stored context while the
 * database is still null, so a context must have been given first. Rows are matched by path for
 * updates and deletes. getHistoryList repairs rows whose part ids no longer fit their saved names
 * and writes them back through update, and clear closes everything and drops the instance.
 */
package com.daltavio.face.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.daltavio.face.AppManager;
import com.daltavio.face.data.HistoryData;
import com.daltavio.face.manager.AvatarResources.PartType;
import com.daltavio.face.manager.AvatarResources.PetType;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史记录仓库
 */
public class HistoryRepository {
	/**
	 * 历史记录仓库实例
	 */
	private static HistoryRepository instance = null;
	/**
	 * Null until an open succeeds; each public method retries the open while it is null.
	 */
	private SQLiteDatabase database;
	/**
	 * Kept so a new open attempt can close the previous helper first.
	 */
	private DatabaseHelper dbHelper;
	/**
	 * The context stored by setContext, passed back into setContext by the other methods when they
	 * retry the open.
	 */
	private Context context;

	/**
	 * One shared instance; after clear() the next call builds a new one that must open the
	 * database again.
	 */
	public static HistoryRepository getInstance() {
		if (instance == null) {
			instance = new HistoryRepository();
		}
		return instance;
	}

	/**
	 * 初始化
	 */
	public synchronized void setContext(Context context) {
		// Other methods call this with the stored context, so the same context is reused for each
		// retry.
		if (context != null) {
			this.context = context;
		}
		if (this.context != null) {
			// Opening is attempted only when no database is held; once one is open, later calls
			// only store the context.
			if (database == null) {
				this.context = context;
				if (dbHelper != null) {
					// A helper left over from a failed open is closed before a new one is built.
					dbHelper.close();
				}
				try {
					// DatabaseContext puts the database file under the face path and creates it if
					// missing.
					DatabaseContext dbContext = new DatabaseContext(context);
					dbHelper = new DatabaseHelper(dbContext);
					try {
						// Open failures are swallowed, so database stays null and later calls try
						// setContext again.
						database = dbHelper.getWritableDatabase();
					} catch (Throwable ee) {
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 添加一条历史记录
	 */
	public synchronized void addHistory(HistoryData history) {
		// A null history is ignored; if the database still cannot be opened, the values are built
		// but nothing is inserted.
		if (history != null) {
			if (database == null) {
				setContext(context);
			}
			ContentValues values = new ContentValues();
			values.put("path", history.getPath());
			values.put("time", history.getTime());
			values.put("eye", history.getEye());
			values.put("nose", history.getNose());
			values.put("mouth", history.getMouth());
			values.put("brow", history.getBrow());
			values.put("hair", history.getHair());
			values.put("glasses", history.getGlasses());
			values.put("animal", history.getAnimal());
			// Each part id is also saved under its resource name from the data manager, the names
			// getHistoryList later checks the ids against.
			values.put(
					"eyeTxt",
					AppManager.getInstance().getDataManager()
							.getResourceName(history.getEye()));
			values.put(
					"noseTxt",
					AppManager.getInstance().getDataManager()
							.getResourceName(history.getNose()));
			values.put(
					"mouthTxt",
					AppManager.getInstance().getDataManager()
							.getResourceName(history.getMouth()));
			values.put(
					"browTxt",
					AppManager.getInstance().getDataManager()
							.getResourceName(history.getBrow()));
			values.put(
					"hairTxt",
					AppManager.getInstance().getDataManager()
							.getResourceName(history.getHair()));
			values.put(
					"glassesTxt",
					AppManager.getInstance().getDataManager()
							.getResourceName(history.getGlasses()));
			values.put(
					"animalTxt",
					AppManager.getInstance().getDataManager()
							.getResourceName(history.getAnimal()));
			values.put("male", history.getMale());
			if (database != null) {
				// The table has no unique rule on path, so adding the same path twice gives two
				// rows, and update and deleteByPath then act on both.
				database.insert(DatabaseHelper.TABLE_NAME, null, values);
			}
		}

	}

	/**
	 * 更新一条历史记录
	 */
	public synchronized void update(HistoryData history) {
		// Rows are matched by the record's own path, so this cannot change a path; updateHistory
		// does that.
		if (database == null) {
			setContext(context);
		}
		ContentValues values = new ContentValues();
		values.put("path", history.getPath());
		values.put("time", history.getTime());
		values.put("eye", history.getEye());
		values.put("nose", history.getNose());
		values.put("mouth", history.getMouth());
		values.put("brow", history.getBrow());
		values.put("hair", history.getHair());
		values.put("glasses", history.getGlasses());
		values.put("animal", history.getAnimal());
		values.put(
				"eyeTxt",
				AppManager.getInstance().getDataManager()
						.getResourceName(history.getEye()));
		values.put(
				"noseTxt",
				AppManager.getInstance().getDataManager()
						.getResourceName(history.getNose()));
		values.put(
				"mouthTxt",
				AppManager.getInstance().getDataManager()
						.getResourceName(history.getMouth()));
		values.put(
				"browTxt",
				AppManager.getInstance().getDataManager()
						.getResourceName(history.getBrow()));
		values.put(
				"hairTxt",
				AppManager.getInstance().getDataManager()
						.getResourceName(history.getHair()));
		values.put(
				"glassesTxt",
				AppManager.getInstance().getDataManager()
						.getResourceName(history.getGlasses()));
		values.put(
				"animalTxt",
				AppManager.getInstance().getDataManager()
						.getResourceName(history.getAnimal()));
		values.put("male", history.getMale());
		if (database != null) {
			// String.valueOf turns a null path into the text "null", which matches only a row
			// whose path is that text.
			database.update(DatabaseHelper.TABLE_NAME, values, "path = ?",
					new String[] { String.valueOf(history.getPath()) });
		}
	}

	/**
	 * 更新路径为fromPath的历史记录
	 */
	public synchronized void updateHistory(HistoryData history, String fromPath) {
		// Finds rows by fromPath and writes every column, path included: with fromPath "a.png" and
		// a history path of "b.png", the row ends up with path "b.png".
		if (database == null) {
			setContext(context);
		}
		ContentValues values = new ContentValues();
		values.put("path", history.getPath());
		values.put("time", history.getTime());
		values.put("eye", history.getEye());
		values.put("nose", history.getNose());
		values.put("mouth", history.getMouth());
		values.put("brow", history.getBrow());
		values.put("hair", history.getHair());
		values.put("glasses", history.getGlasses());
		values.put("animal", history.getAnimal());
		values.put(
				"eyeTxt",
				AppManager.getInstance().getDataManager()
						.getResourceName(history.getEye()));
		values.put(
				"noseTxt",
				AppManager.getInstance().getDataManager()
						.getResourceName(history.getNose()));
		values.put(
				"mouthTxt",
				AppManager.getInstance().getDataManager()
						.getResourceName(history.getMouth()));
		values.put(
				"browTxt",
				AppManager.getInstance().getDataManager()
						.getResourceName(history.getBrow()));
		values.put(
				"hairTxt",
				AppManager.getInstance().getDataManager()
						.getResourceName(history.getHair()));
		values.put(
				"glassesTxt",
				AppManager.getInstance().getDataManager()
						.getResourceName(history.getGlasses()));
		values.put(
				"animalTxt",
				AppManager.getInstance().getDataManager()
						.getResourceName(history.getAnimal()));
		values.put("male", history.getMale());
		if (database != null) {
			database.update(DatabaseHelper.TABLE_NAME, values, "path = ?",
					new String[] { String.valueOf(fromPath) });
		}
	}

	/**
	 * 根据路径删除历史记录
	 */
	public synchronized void deleteByPath(String path) {
		// Deletes every row with this path; nothing happens if the database cannot be opened.
		if (database == null) {
			setContext(context);
		}
		if (database != null) {
			database.delete(DatabaseHelper.TABLE_NAME, "path = ?",
					new String[] { String.valueOf(path) });
		}
	}

	/**
	 * 加载全部历史记录，资源名与资源id不一致的记录会重新匹配并更新
	 */
	public List<HistoryData> getHistoryList() {
		// Not synchronized itself; only the update calls at the end are.
		if (database == null) {
			setContext(context);
		}
		List<HistoryData> result = new ArrayList<HistoryData>();
		List<HistoryData> updateList = new ArrayList<HistoryData>();
		// When the database could not be opened, the list is empty.
		if (database == null) {
			return result;
		}
		Cursor cursor = database.query(DatabaseHelper.TABLE_NAME, null, null,
				null, null, null, "time desc");
		try {
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				// The loop reads getCount() rows with moveToNext after each; an exception ends the
				// loop but keeps the rows already added.
				for (int i = 0; i < cursor.getCount(); i++) {
					HistoryData item = new HistoryData();
					item.setPath(cursor.getString(cursor.getColumnIndex("path")));
					item.setTime(cursor.getLong(cursor.getColumnIndex("time")));
					item.setEye(cursor.getInt(cursor.getColumnIndex("eye")));
					item.setNose(cursor.getInt(cursor.getColumnIndex("nose")));
					item.setMouth(cursor.getInt(cursor.getColumnIndex("mouth")));
					item.setBrow(cursor.getInt(cursor.getColumnIndex("brow")));
					item.setHair(cursor.getInt(cursor.getColumnIndex("hair")));
					item.setGlasses(cursor.getInt(cursor.getColumnIndex("glasses")));
					item.setAnimal(cursor.getInt(cursor.getColumnIndex("animal")));
					item.setMale(cursor.getInt(cursor.getColumnIndex("male")));

					String eyeTxt = cursor.getString(cursor
							.getColumnIndex("eyeTxt"));
					String noseTxt = cursor.getString(cursor
							.getColumnIndex("noseTxt"));
					String mouthTxt = cursor.getString(cursor
							.getColumnIndex("mouthTxt"));
					String browTxt = cursor.getString(cursor
							.getColumnIndex("browTxt"));
					String hairTxt = cursor.getString(cursor
							.getColumnIndex("hairTxt"));
					String animalTxt = cursor.getString(cursor
							.getColumnIndex("animalTxt"));
					String glassesTxt = cursor.getString(cursor
							.getColumnIndex("glassesTxt"));
					// Remapping runs only when at least one stored name no longer matches its id,
					// and then every part is looked up again, not only the mismatched one.
					if (!matchesResource(eyeTxt, item.getEye())
							|| !matchesResource(noseTxt, item.getNose())
							|| !matchesResource(mouthTxt, item.getMouth())
							|| !matchesResource(browTxt, item.getBrow())
							|| !matchesResource(hairTxt, item.getHair())
							|| !matchesResource(glassesTxt, item.getGlasses())
							|| !matchesResource(animalTxt, item.getAnimal())) {
						// The animal name chooses which pet's parts are searched; an unknown or
						// null name falls back to dog.
						PetType petType = parseAnimal(animalTxt);
						boolean needUpdate = false;
						int currentResId = findPartId(petType, PartType.eye,
								eyeTxt);
						// A result of 0 is treated as not found, so the stored id is kept for that
						// part.
						if (currentResId != 0) {
							item.setEye(currentResId);
							needUpdate = true;
						}
						currentResId = findPartId(petType, PartType.nose,
								noseTxt);
						if (currentResId != 0) {
							item.setNose(currentResId);
							needUpdate = true;
						}
						currentResId = findPartId(petType, PartType.mouth,
								mouthTxt);
						if (currentResId != 0) {
							item.setMouth(currentResId);
							needUpdate = true;
						}
						currentResId = findPartId(petType, PartType.brow,
								browTxt);
						if (currentResId != 0) {
							item.setBrow(currentResId);
							needUpdate = true;
						}
						// male equal to 1 searches the male hair set; any other value searches the
						// female set.
						if (item.getMale() == 1) {
							currentResId = findPartId(petType,
									PartType.maleHair, hairTxt);
							if (currentResId != 0) {
								item.setHair(currentResId);
								needUpdate = true;
							}
						} else {
							currentResId = findPartId(petType,
									PartType.femaleHair, hairTxt);
							if (currentResId != 0) {
								item.setHair(currentResId);
								needUpdate = true;
							}
						}
						currentResId = findPartId(petType, PartType.glasses,
								glassesTxt);
						if (currentResId != 0) {
							item.setGlasses(currentResId);
							needUpdate = true;
						}
						// The animal is looked up by name alone, without a pet or part type.
						currentResId = AppManager.getInstance().getDataManager()
								.findResIdByName(animalTxt);
						if (currentResId != 0) {
							item.setAnimal(currentResId);
							needUpdate = true;
						}
						// needUpdate is set whenever any lookup returns non-zero, even if the id
						// found equals the stored one.
						if (needUpdate) {
							updateList.add(item);
						}
					}

					// Each row is returned with its remapped ids whether or not it is written
					// back.
					result.add(item);
					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				if (!cursor.isClosed()) {
					// The cursor is closed before any write-back runs.
					cursor.close();
				}
			}
		}
		// For example, a row whose eye id no longer matches its eyeTxt gets the id found for
		// eyeTxt in its pet's eye part; update then saves it by path and rewrites the names from
		// the new ids.
		for (int i = 0; i < updateList.size(); i++) {
			update(updateList.get(i));
		}
		return result;
	}

	/**
	 * Maps the six known animal names with equals on the literal, so null is handled and, like any
	 * other unknown name, becomes dog.
	 */
	private PetType parseAnimal(String animalName) {
		if ("dog".equals(animalName)) {
			return PetType.dog;
		} else if ("cat".equals(animalName)) {
			return PetType.cat;
		} else if ("pig".equals(animalName)) {
			return PetType.pig;
		} else if ("panda".equals(animalName)) {
			return PetType.panda;
		} else if ("rabbit".equals(animalName)) {
			return PetType.rabbit;
		} else if ("alpaca".equals(animalName)) {
			return PetType.alpaca;
		}
		return PetType.dog;
	}

	/**
	 * Delegates to the data manager; callers treat 0 as no match.
	 */
	private int findPartId(PetType petType, PartType partType, String itemName) {
		return AppManager.getInstance().getDataManager()
				.findResIdInPart(petType, partType, itemName);
	}

	/**
	 * Whether the stored name belongs to this id is decided by the data manager's
	 * matchesResourceName.
	 */
	private boolean matchesResource(String name, int resource) {
		return AppManager.getInstance().getDataManager()
				.matchesResourceName(name, resource);
	}

	/**
	 * The next getInstance builds an instance with no stored context, so its retries do nothing
	 * until setContext receives a non-null context.
	 */
	public static void clear() {
		if (instance != null) {
			instance.close();
			instance = null;
		}
	}

	/**
	 * Closes the helper first, then the database if it is still open.
	 */
	public void close() {
		if (dbHelper != null) {
			dbHelper.close();
			dbHelper = null;
		}
		if (database != null) {
			if (database.isOpen()) {
				database.close();
				database = null;
			}
		}
	}
}
