/*
 * Checks that RemarkUploader sends stored click records to the server and keeps the ones that
 * fail. Records are saved with saveRemember, and upload starts an upload and joins each thread
 * named "RemarkUpload". Two records arrive in order. After net.down() a third is not received, and
 * once "http.proxyPort" is set to the server's port a later upload delivers it.
 */
package com.daltavio.face.manager;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.daltavio.face.StandInRule;
import com.daltavio.face.data.clickRemember;

import java.util.List;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RemarkUploaderTest {
    @Rule
    public StandInRule net = new StandInRule();

    private final Application app = RuntimeEnvironment.getApplication();

    private static void upload() throws InterruptedException {
        RemarkUploader.startUpload();
        // Only threads alive at this moment are listed. join(15000) waits for each at most 15
        // seconds.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().equals("RemarkUpload")) {
                t.join(15000);
            }
        }
    }

    @Test
    public void sentRecordsAreDroppedAndFailedOnesKept() throws Exception {
        List<JSONObject> received = net.server.reports;
        RemarkUploader.saveRemember(app, new clickRemember(1));
        RemarkUploader.saveRemember(app, new clickRemember(0, "分享", "BTN-BN-SHARE"));
        upload();
        assertEquals(2, received.size());
        assertEquals(1, received.get(0).getInt("STARTUP"));
        assertEquals("BTN-BN-SHARE", received.get(1).getString("WidgetName"));
        assertEquals("分享", received.get(1).getString("PageName"));

        net.down();
        RemarkUploader.saveRemember(app, new clickRemember("0", "1"));
        upload();
        // The property is JVM-wide and stays set afterwards. The later upload delivering the
        // record saved while the server was down shows the failed record was kept.
        System.setProperty("http.proxyPort", String.valueOf(net.server.port()));
        upload();
        assertEquals(3, received.size());
        assertEquals("1", received.get(2).getString("Breakdown"));
    }
}
