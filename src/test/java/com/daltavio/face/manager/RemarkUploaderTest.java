package com.daltavio.face.manager;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.daltavio.face.data.clickRemember;

import java.io.File;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class RemarkUploaderTest {

    private StandInServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0, new File("target"));
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    private static void upload() throws InterruptedException {
        RemarkUploader.startUpload();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().equals("RemarkUpload")) {
                t.join(15000);
            }
        }
    }

    @Test
    public void sentRecordsAreDroppedAndFailedOnesKept() throws Exception {
        RemarkUploader.saveRemember(app, new clickRemember(1));
        RemarkUploader.saveRemember(app, new clickRemember(0, "分享", "BTN-BN-SHARE"));
        upload();
        assertEquals(2, server.reports.size());
        JSONObject share = server.reports.get(1);
        assertEquals("BTN-BN-SHARE", share.getString("WidgetName"));
        assertEquals(0, share.getInt("STARTUP"));
        assertEquals(1, server.reports.get(0).getInt("STARTUP"));

        // Server down: the crash record stays and goes with the next upload, the sent ones don't.
        server.stop();
        RemarkUploader.saveRemember(app, new clickRemember("0", "1"));
        upload();
        server = StandInServer.start(0, new File("target"));
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        upload();
        assertEquals(1, server.reports.size());
        assertEquals("1", server.reports.get(0).getString("Breakdown"));
    }
}
