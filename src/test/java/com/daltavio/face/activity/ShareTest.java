/*
 * Opens the makeup editor, taps the share control and checks the share dialog. The dialog should
 * list four platforms, and tapping position 2 should send SHARE_MEDIA.QQ a bitmap equal to a fresh
 * capture of the canvas view. After that tap the dialog should close and a "BTN-BN-SHARE" click
 * record should appear in the "remark_records" preferences. A second open checks that the close
 * button dismisses the dialog.
 */
package com.daltavio.face.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.daltavio.face.R;
import com.daltavio.face.util.DisplayUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest {

    @Test
    public void editorShareSendsCapturedPortraitToTappedPlatform() throws Exception {
        MakeupActivity activity = MakeupActivityTest.startEditor(
                new Intent(RuntimeEnvironment.getApplication(), MakeupActivity.class)).get();
        View share = activity.findViewById(R.id.title_right_text);

        share.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        GridView grid = (GridView) dialog.findViewById(R.id.share_gridView);
        assertEquals(4, grid.getAdapter().getCount());
        // The row view passed is null, so the item click is handled from position 2 and id 2
        // alone.
        grid.performItemClick(null, 2, 2);
        assertEquals(SHARE_MEDIA.QQ, ShareAction.getLastPlatform());
        // sameAs compares size, config and every pixel, so the shared image must match the canvas
        // exactly as it is captured now.
        assertTrue(DisplayUtils.captureViewBitmap(activity.findViewById(R.id.canvas))
                .sameAs(ShareAction.getLastMedia().asBitmap()));
        assertFalse(dialog.isShowing());
        // Mode 0 is MODE_PRIVATE. The records are kept as one string and are checked by substring.
        assertTrue(activity.getSharedPreferences("remark_records", 0).getString("records", "")
                .contains("BTN-BN-SHARE"));

        share.performClick();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.close_btn).performClick();
        assertFalse(dialog.isShowing());
    }
}
