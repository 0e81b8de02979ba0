/*
 * Drives the app's screens with Robolectric clicks and checks the intents they start. It covers
 * the main buttons, the newest-first history grid, the picture screen's title toggle and confirmed
 * delete, editing from a picture, and the about screen. Each test runs with AppManager
 * initialized, and tearDown stops HeartbeatManager and destroys AppManager. savedPicture creates a
 * real empty file and stores a matching history row, so file deletion and row counts can both be
 * checked. opened clicks a view and returns the next intent that its activity started.
 */
package com.daltavio.face.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.daltavio.face.AppManager;
import com.daltavio.face.R;
import com.daltavio.face.data.HistoryData;
import com.daltavio.face.database.HistoryRepository;
import com.daltavio.face.manager.HeartbeatManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Before
    public void setUp() {
        AppManager.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        HeartbeatManager.getInstance().stop();
        AppManager.destroy();
    }

    /**
     * Creates a temp file so it exists on disk, then stores an entry with that path, the given
     * time, and dog and dogeye as animal and eye.
     */
    private static HistoryData savedPicture(long time) throws IOException {
        File file = File.createTempFile("face", ".png");
        new FileOutputStream(file).close();
        HistoryData data = new HistoryData();
        data.setPath(file.getAbsolutePath());
        data.setTime(time);
        data.setAnimal(R.drawable.dog);
        data.setEye(R.drawable.dogeye);
        HistoryRepository.getInstance().addHistory(data);
        return data;
    }

    private static Intent opened(android.app.Activity activity, int viewId) {
        activity.findViewById(viewId).performClick();
        // getNextStartedActivity hands back the next queued intent and consumes it, so repeated
        // calls in one test each see the intent from their own click. It returns null when none
        // was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void mainButtonsOpenTheirScreens() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(AboutActivity.class.getName(), opened(main, R.id.about_btn).getComponent().getClassName());
        assertEquals(HistoryActivity.class.getName(), opened(main, R.id.history_btn).getComponent().getClassName());
        Intent male = opened(main, R.id.maleButton);
        assertEquals(MakeupActivity.class.getName(), male.getComponent().getClassName());
        // Each default is the opposite of the expected value, so a missing "male" extra fails the
        // assertion. Male sets true, while female and start both set false.
        assertTrue(male.getBooleanExtra("male", false));
        assertFalse(opened(main, R.id.femaleButton).getBooleanExtra("male", true));
        assertFalse(opened(main, R.id.start_btn).getBooleanExtra("male", true));
    }

    @Test
    public void historyListsNewestFirstReloadsOnResumeAndOpensPicture() throws IOException {
        savedPicture(1);
        HistoryData newest = savedPicture(2);
        ActivityController<HistoryActivity> controller = Robolectric.buildActivity(HistoryActivity.class).setup();
        HistoryActivity history = controller.get();
        GridView grid = (GridView) history.findViewById(R.id.history_gridView);
        assertEquals(2, grid.getAdapter().getCount());
        // Builds the row view for position 0 and clicks it. The test expects that row to be the
        // entry with time 2, so the list is sorted newest first.
        grid.getAdapter().getView(0, null, grid).performClick();
        Intent open = shadowOf(history).getNextStartedActivity();
        assertEquals(PictureActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(newest.getPath(), ((HistoryData) open.getSerializableExtra("item")).getPath());

        savedPicture(3);
        // The grid is reused after pause and resume, and its count going from 2 to 3 shows that
        // resume reloads the list.
        controller.pause().resume();
        assertEquals(3, grid.getAdapter().getCount());
    }

    @Test
    public void pictureTogglesTitleAndDeletesOnlyWhenConfirmed() throws Exception {
        HistoryData item = savedPicture(1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PictureActivity.class);
        intent.putExtra("item", item);
        PictureActivity picture = Robolectric.buildActivity(PictureActivity.class, intent).setup().get();
        View title = picture.findViewById(R.id.pictrue_titlebar);
        picture.findViewById(R.id.picture_layout).performClick();
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals(View.VISIBLE, picture.findViewById(R.id.delete_btn).getVisibility());
        // Sleeps 3.3 s of real time, then idles the main looper so that anything posted there
        // runs. By then the title bar and delete button are expected to be hidden again.
        Thread.sleep(3300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, title.getVisibility());
        assertEquals(View.GONE, picture.findViewById(R.id.delete_btn).getVisibility());

        picture.findViewById(R.id.delete_btn).performClick();
        // Cancelling the dialog must keep both the file and the history row.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(new File(item.getPath()).exists());
        assertEquals(1, HistoryRepository.getInstance().getHistoryList().size());

        picture.findViewById(R.id.delete_btn).performClick();
        // Confirming deletes the file and the row, shows the success toast and finishes the
        // screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new File(item.getPath()).exists());
        assertEquals(0, HistoryRepository.getInstance().getHistoryList().size());
        assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(picture.isFinishing());
    }

    @Test
    public void pictureEditOpensTheEditorWithTheEntry() throws IOException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PictureActivity.class);
        intent.putExtra("item", savedPicture(1));
        PictureActivity picture = Robolectric.buildActivity(PictureActivity.class, intent).setup().get();
        // The title's center text opens the editor with the same entry, as shown by the eye
        // matching savedPicture's dogeye, and the picture screen finishes.
        Intent edit = opened(picture, R.id.title_center_text);
        assertEquals(MakeupActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(R.drawable.dogeye, ((HistoryData) edit.getSerializableExtra("item")).getEye());
        assertTrue(picture.isFinishing());
    }

    @Test
    public void aboutShowsVersionAndOpensTheWebsite() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("1.0.0", ((TextView) about.findViewById(R.id.versoin)).getText().toString());
        // The website view is expected to send an ACTION_VIEW intent whose data is the site
        // address.
        Intent web = opened(about, R.id.websit);
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://www.app.example", web.getDataString());
    }
}
