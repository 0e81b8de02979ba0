/*
 * Tests HistoryRepository's SQLite-backed history and the name lookups of AvatarResources. Each
 * test initializes AppManager with the Robolectric application and takes the repository singleton,
 * and tearDown destroys AppManager. The tests cover add, update keyed by an old path, delete by
 * path and newest-first order. They also cover rows whose stored ids are edited straight in the
 * database file, an empty history when the Data directory is a plain file, and lookups between
 * resource ids and names.
 */
package com.daltavio.face.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.daltavio.face.AppManager;
import com.daltavio.face.R;
import com.daltavio.face.data.HistoryData;
import com.daltavio.face.manager.AvatarResources;
import com.daltavio.face.manager.AvatarResources.PartType;
import com.daltavio.face.manager.AvatarResources.PetType;
import com.daltavio.face.util.AppUtils;

import java.io.File;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HistoryRepositoryTest {

    private Application app;
    private HistoryRepository repository;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppManager.getInstance().init(app);
        repository = HistoryRepository.getInstance();
    }

    @After
    public void tearDown() {
        AppManager.destroy();
    }

    /**
     * Fills every part field, varying only path, time, animal and eye. Nose, mouth, brow, hair and
     * glasses are fixed, and male is 1.
     */
    static HistoryData entry(String path, long time, int animal, int eye) {
        HistoryData data = new HistoryData();
        data.setPath(path);
        data.setTime(time);
        data.setAnimal(animal);
        data.setEye(eye);
        data.setNose(R.drawable.nose00);
        data.setMouth(R.drawable.mouth00);
        data.setBrow(R.drawable.show_no);
        data.setHair(R.drawable.malehair00);
        data.setGlasses(R.drawable.glasses00);
        data.setMale(1);
        return data;
    }

    @Test
    public void addUpdateByOldPathAndDelete() {
        repository.addHistory(entry("/a.png", 1, R.drawable.dog, R.drawable.dogeye));
        repository.addHistory(entry("/b.png", 2, R.drawable.cat, R.drawable.cateye));
        List<HistoryData> list = repository.getHistoryList();
        assertEquals(2, list.size());
        // Time 2 comes before time 1, and the hair check shows the fixed fields are stored and
        // read back.
        assertEquals("/b.png", list.get(0).getPath());
        assertEquals(R.drawable.malehair00, list.get(1).getHair());

        // Replaces the "/a.png" row with the new entry, new path included. The count stays 2, and
        // time 3 puts the entry first.
        repository.updateHistory(entry("/c.png", 3, R.drawable.dog, R.drawable.eye00), "/a.png");
        list = repository.getHistoryList();
        assertEquals("/c.png", list.get(0).getPath());
        assertEquals(R.drawable.eye00, list.get(0).getEye());
        assertEquals(2, list.size());

        repository.deleteByPath("/c.png");
        list = repository.getHistoryList();
        assertEquals(1, list.size());
        assertEquals("/b.png", list.get(0).getPath());
    }

    @Test
    public void remapsRowsWhoseIdsNoLongerNameTheirResources() {
        repository.addHistory(entry("/a.png", 1, R.drawable.panda, R.drawable.pandaeye));
        // Opens the repository's own database file. The double slash in the path resolves as a
        // single separator.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(AppUtils.getFacePath(app) + "/Data//"
                + DatabaseHelper.DATABASE_NAME, null, SQLiteDatabase.OPEN_READWRITE);
        // Writes ids that name other resources into the row, nose00 as eye and dog as hair.
        // Reading is expected to give pandaeye and malehair00, and the cursor below shows those
        // values were also written back to the row.
        db.execSQL("update history set eye = ?, hair = ? where path = ?",
                new Object[] {R.drawable.nose00, R.drawable.dog, "/a.png"});

        HistoryData item = repository.getHistoryList().get(0);
        assertEquals(R.drawable.pandaeye, item.getEye());
        assertEquals(R.drawable.malehair00, item.getHair());
        Cursor cursor = db.rawQuery("select eye, hair from history where path = ?", new String[] {"/a.png"});
        assertTrue(cursor.moveToFirst());
        assertEquals(R.drawable.pandaeye, cursor.getInt(0));
        assertEquals(R.drawable.malehair00, cursor.getInt(1));
        cursor.close();

        // Even a real animal id written straight into the row reads back as panda.
        db.execSQL("update history set animal = ? where path = ?", new Object[] {R.drawable.cat, "/a.png"});
        assertEquals(R.drawable.panda, repository.getHistoryList().get(0).getAnimal());
        db.close();
    }

    @Test
    public void aDatabaseThatCannotOpenGivesAnEmptyHistory() throws Exception {
        // Drops the singleton so the next getInstance builds a fresh repository, which setContext
        // then binds to the application.
        HistoryRepository.clear();
        File data = new File(AppUtils.getFacePath(app) + "/Data");
        AppUtils.deleteRecursively(data.getPath());
        // The Data directory is replaced by an ordinary file of the same name, so the database
        // under it cannot be opened. An empty list is expected, not an exception.
        assertTrue(data.createNewFile());
        HistoryRepository.getInstance().setContext(app);
        assertTrue(HistoryRepository.getInstance().getHistoryList().isEmpty());
    }

    @Test
    public void resourceLookupsByName() {
        AvatarResources resources = AppManager.getInstance().getDataManager();
        assertEquals("rabbiteye", resources.getResourceName(R.drawable.rabbiteye));
        // Id 0 has no name and an unknown name gives 0. findResIdInPart searches only the given
        // pet's part, so "dogeye" in the cat eyes gives 0, and a null name never matches.
        assertNull(resources.getResourceName(0));
        assertEquals(R.drawable.alpaca, resources.findResIdByName("alpaca"));
        assertEquals(0, resources.findResIdByName("unicorn"));
        assertEquals(R.drawable.cateye, resources.findResIdInPart(PetType.cat, PartType.eye, "cateye"));
        assertEquals(0, resources.findResIdInPart(PetType.cat, PartType.eye, "dogeye"));
        assertEquals(R.drawable.femalehair00,
                resources.findResIdInPart(PetType.dog, PartType.femaleHair, "femalehair00"));
        assertTrue(resources.matchesResourceName("show_no", R.drawable.show_no));
        assertFalse(resources.matchesResourceName(null, R.drawable.show_no));
    }
}
