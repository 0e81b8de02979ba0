/*
 * Exercises the update check that AboutActivity's check_update button starts, using the server
 * that net provides. One test publishes package 2 as version 1.1.0 and accepts the offer. It
 * expects the APK to download fully into the cache path and then be removed, with a notice
 * carrying the package id and the stored device id; declining a later offer posts a second notice.
 * The other test expects an up-to-date toast when 1.0.0 is published and the check_fail toast
 * after net.down().
 */
package com.daltavio.face.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Looper;

import com.daltavio.face.R;
import com.daltavio.face.StandInRule;
import com.daltavio.face.util.AppUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Map;

/** Update check (UpdateChecker, started by AboutActivity's button) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    @Rule
    public StandInRule net = new StandInRule();

    @Test
    public void newerRelease_confirmDownloadsAndDeletesForeignApk_skipNotifies() throws Exception {
        File published = net.publish(2, "1.1.0", "face-2.apk", new byte[50000]);
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The device id is written after setup but before the check, so the notice carries
        // "dev-7". commit() writes it synchronously.
        about.getSharedPreferences("devices_info_47", Context.MODE_PRIVATE).edit()
                .putString("devices_id", "dev-7").commit();

        AlertDialog offer = offer(about);
        assertTrue(shadowOf(offer).getMessage().toString().contains("1.1.0"));
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).runOneTask(); // the click alone: the download's end stays queued
        File apk = new File(AppUtils.getCachePath(about), "face-2.apk");
        // Waits until the cached file reaches the published file's full length, then until one
        // notice reaches the server. By then the downloaded file is expected to be gone.
        StandInRule.await(false, () -> apk.length() == published.length());
        StandInRule.await(true, () -> net.server.notifications.size() == 1);
        assertFalse(apk.exists());
        // ProgressDialog is an AlertDialog subclass, so the offer still being the latest alert
        // dialog means no other alert or progress dialog was created during the download.
        assertSame(offer, ShadowAlertDialog.getLatestAlertDialog());
        Map<String, String> notice = net.server.notifications.get(0);
        assertEquals("2", notice.get("updatePkgId"));
        assertEquals("dev-7", notice.get("deviceid"));

        // Declining a fresh offer is expected to post a notice too, which makes two.
        offer(about).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        StandInRule.await(true, () -> net.server.notifications.size() == 2);
    }

    @Test
    public void manualCheckToastsLatestOrCheckFail() throws Exception {
        net.publish(1, "1.0.0", "face-1.apk", new byte[10]);
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.check_update).performClick();
        StandInRule.await(true, () -> "当前版本已是最新".equals(ShadowToast.getTextOfLatestToast()));

        net.down();
        about.findViewById(R.id.check_update).performClick();
        StandInRule.await(true, () -> about.getString(R.string.check_fail).equals(ShadowToast.getTextOfLatestToast()));
        // Two toasts in all means each check showed exactly one.
        assertEquals(2, ShadowToast.shownToastCount());
    }

    /**
     * Clicks check_update and waits for a showing alert dialog. ProgressDialog is excluded because
     * it extends AlertDialog and would otherwise end the wait early.
     */
    private static AlertDialog offer(AboutActivity about) throws Exception {
        about.findViewById(R.id.check_update).performClick();
        StandInRule.await(true, () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return ShadowAlertDialog.getLatestAlertDialog();
    }
}
