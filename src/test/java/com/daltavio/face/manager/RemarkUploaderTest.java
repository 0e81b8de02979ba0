package com.daltavio.face.manager;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.daltavio.face.data.clickRemember;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RemarkUploaderTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<JSONObject> received = new ArrayList<JSONObject>();
    private volatile boolean accept = true;
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        // Report server stand-in, reached as the HTTP proxy: takes a "data" JSON array when accepting.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/fbsapi/api/fzssj/saveReport", ex -> {
            String form = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            boolean ok = false;
            if (accept && form.startsWith("data=")) {
                try {
                    JSONArray data = new JSONArray(URLDecoder.decode(form.substring(5), StandardCharsets.UTF_8));
                    for (int i = 0; i < data.length(); i++) {
                        received.add(data.getJSONObject(i));
                    }
                    ok = true;
                } catch (Exception ignored) {
                }
            }
            byte[] body = ("{\"success\":" + ok + "}").getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    @After
    public void tearDown() {
        server.stop(0);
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
    public void sentRecordsAreDroppedAndRefusedOnesKept() throws Exception {
        RemarkUploader.saveRemember(app, new clickRemember(1));
        RemarkUploader.saveRemember(app, new clickRemember(0, "分享", "BTN-BN-SHARE"));
        upload();
        assertEquals(2, received.size());
        assertEquals(1, received.get(0).getInt("STARTUP"));
        assertEquals("BTN-BN-SHARE", received.get(1).getString("WidgetName"));
        assertEquals("分享", received.get(1).getString("PageName"));

        accept = false;
        RemarkUploader.saveRemember(app, new clickRemember("0", "1"));
        upload();
        accept = true;
        upload();
        assertEquals(3, received.size());
        assertEquals("1", received.get(2).getString("Breakdown"));
    }
}
