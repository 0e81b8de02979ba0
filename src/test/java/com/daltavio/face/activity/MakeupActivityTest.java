/*
 * Drives MakeupActivity the way a user would. startEditor waits until the loading view is gone,
 * tapItem clicks one grid cell on a tab page and checks that only that cell is framed, and the
 * tests then read getPartId or HistoryRepository's list. AppManager is initialised before each
 * test and destroyed after it. The save tests check the written PNG, the history row, the
 * replacement of a row when an existing entry is edited, and what is kept when writing fails.
 */
package com.daltavio.face.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.daltavio.face.AppManager;
import com.daltavio.face.R;
import com.daltavio.face.data.HistoryData;
import com.daltavio.face.database.HistoryRepository;
import com.daltavio.face.manager.AvatarResources.PartType;

import java.io.File;
import java.nio.file.Path;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MakeupActivityTest {

    @Before
    public void setUp() {
        AppManager.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        AppManager.destroy();
    }

    /** Starts the editor and waits for its loading thread to hand over to the UI. */
    static ActivityController<MakeupActivity> startEditor(Intent intent) throws InterruptedException {
        ActivityController<MakeupActivity> controller = Robolectric.buildActivity(MakeupActivity.class, intent).setup();
        MakeupActivity activity = controller.get();
        // Polls up to 200 times 50 ms, about 10 seconds, and idles the main looper each time so
        // the loading thread's hand-off to the UI can run. The assertion then fails here on a
        // timeout instead of in a later tap.
        for (int i = 0; i < 200 && activity.loadingView.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.GONE, activity.loadingView.getVisibility());
        return controller;
    }

    /** Taps item position of the grid on tab page, as a user would, and checks that it is framed. */
    static void tapItem(MakeupActivity activity, int page, int position) {
        // "android:switcher:<pager id>:<page>" is the tag the support FragmentPagerAdapter gives
        // its pages. A page the pager has not created gives a null fragment here.
        Fragment fragment = activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.opager + ":" + page);
        GridView grid = (GridView) fragment.getView().findViewById(R.id.res_gridView);
        // The click goes to a view the adapter builds anew, not to the one on screen, so this
        // relies on getView wiring the click itself.
        grid.getAdapter().getView(position, null, grid).findViewById(R.id.res_item_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Rebuilding every cell shows that the tapped position alone has its frame visible after
        // the click.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View frame = grid.getAdapter().getView(i, null, grid).findViewById(R.id.res_select);
            assertEquals(i == position ? View.VISIBLE : View.GONE, frame.getVisibility());
        }
    }

    private int pickSecondHair(boolean male) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MakeupActivity.class);
        intent.putExtra("male", male);
        MakeupActivity activity = startEditor(intent).get();
        // Page 1 is the hair tab, and position 1 is its second entry.
        tapItem(activity, 1, 1);
        return activity.getPartId(PartType.hair);
    }

    @Test
    public void hairTabFollowsTheMaleChoice() throws InterruptedException {
        // The male extra decides which hair list the tab shows, so the same tap yields malehair00
        // or femalehair00.
        assertEquals(R.drawable.malehair00, pickSecondHair(true));
        assertEquals(R.drawable.femalehair00, pickSecondHair(false));
    }

    @Test
    public void tabTitlesStandOutFromTheIndicator() throws InterruptedException {
        MakeupActivity activity = startEditor(new Intent(RuntimeEnvironment.getApplication(), MakeupActivity.class)).get();
        ViewGroup indicator = (ViewGroup) activity.findViewById(R.id.oindicator);
        // The first indicator child holds the tab title at child index 1.
        TextView tab = (TextView) ((ViewGroup) indicator.getChildAt(0)).getChildAt(1);
        float back = Color.luminance(((ColorDrawable) indicator.getBackground()).getColor());
        // Luminance runs from 0 to 1, so a gap above 0.5 needs, for example, light text on a dark
        // background.
        assertTrue(Math.abs(Color.luminance(tab.getCurrentTextColor()) - back) > 0.5f);
    }

    @Test
    public void saveWritesPngAndHistoryThenEditMovesTheRow() throws InterruptedException {
        MakeupActivity activity = startEditor(new Intent(RuntimeEnvironment.getApplication(), MakeupActivity.class)).get();
        // Position 1 of page 0 is cat, since listAnimals follows PetType order with dog at 0.
        // Position 1 of page 3 is the shared eye.
        tapItem(activity, 0, 1);
        tapItem(activity, 3, 1);
        // Switching to dog and back to cat must keep the shared eye choice, which the eye00 check
        // then confirms.
        tapItem(activity, 0, 0);
        tapItem(activity, 0, 1);
        assertEquals(R.drawable.eye00, activity.getPartId(PartType.eye));
        // A click on the title's centre text saves the picture.
        activity.findViewById(R.id.title_center_text).performClick();
        List<HistoryData> list = HistoryRepository.getInstance().getHistoryList();
        assertEquals(1, list.size());
        HistoryData saved = list.get(0);
        assertEquals(R.drawable.cat, saved.getAnimal());
        assertEquals(R.drawable.eye00, saved.getEye());
        assertTrue(new File(saved.getPath()).length() > 0);
        // The confirmation toast ends with the saved file's path.
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(saved.getPath()));

        Intent edit = new Intent(RuntimeEnvironment.getApplication(), MakeupActivity.class);
        // The saved HistoryData travels as a Serializable extra, which opens the editor on that
        // entry.
        edit.putExtra("item", saved);
        MakeupActivity editor = startEditor(edit).get();
        assertEquals(R.drawable.cat, editor.getPartId(PartType.animal));
        // Position 0 of the eye tab is the pet's own eye, so for cat it is cateye.
        tapItem(editor, 3, 0);
        String oldPath = saved.getPath();
        editor.findViewById(R.id.title_center_text).performClick();
        list = HistoryRepository.getInstance().getHistoryList();
        // Editing replaces the row instead of adding one: the old file is removed and the new path
        // exists.
        assertEquals(1, list.size());
        assertEquals(R.drawable.cateye, list.get(0).getEye());
        assertFalse(new File(oldPath).exists());
        assertTrue(new File(list.get(0).getPath()).exists());
    }

    @Test
    public void aSaveThatCannotBeWrittenKeepsTheEditedEntry() throws Exception {
        // Saves the default avatar without any taps, so there is one entry to edit.
        startEditor(new Intent(RuntimeEnvironment.getApplication(), MakeupActivity.class)).get()
                .findViewById(R.id.title_center_text).performClick();
        HistoryData saved = HistoryRepository.getInstance().getHistoryList().get(0);
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), MakeupActivity.class);
        edit.putExtra("item", saved);
        MakeupActivity editor = startEditor(edit).get();

        // A plain file named face sits where the app's folder would be created under this storage
        // root, so writing the picture fails.
        Path storage = RuntimeEnvironment.getTempDirectory().create("storage");
        assertTrue(storage.resolve("face").toFile().createNewFile());
        ShadowEnvironment.setExternalStorageDirectory(storage);
        // Space queries for this root report 10000 free blocks, so the failure cannot come from a
        // lack of room.
        ShadowStatFs.registerStats(storage.toFile(), 10000, 10000, 10000);
        editor.findViewById(R.id.title_center_text).performClick();
        // The failure toast must appear.
        assertEquals("保存失败", ShadowToast.getTextOfLatestToast());
        // A failed save keeps the old file and leaves the row pointing at it.
        assertTrue(new File(saved.getPath()).exists());
        assertEquals(saved.getPath(), HistoryRepository.getInstance().getHistoryList().get(0).getPath());
    }
}
