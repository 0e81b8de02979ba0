/*
 * Tests MainActivity's background services against StandInRule's server. The first test lets the
 * main screen run, waits for device registration, a heartbeat, the crash-log mail and the startup
 * report, then has the server forget devices and waits for a new registration. The other two tests
 * call CrashReportSender with the proxy pointing at a closed port, and call CrashHandler with the
 * default handler replaced, then check the crash files on disk.
 */
package com.daltavio.face.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.SharedPreferences;

import com.daltavio.face.CrashHandler;
import com.daltavio.face.StandInRule;
import com.daltavio.face.util.AppUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** The main screen's heartbeat and crash-report mail against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MainServicesTest {
    @Rule
    public StandInRule net = new StandInRule();

    @Test
    public void startRegistersShakesAndMailsCrashLog_forgottenDeviceRegistersAgain() throws Exception {
        net.server.interval = 100;
        // The log is written before the activity starts, so there is a crash log to mail when the
        // screen starts.
        File log = crashLog();
        Robolectric.buildActivity(MainActivity.class).setup();

        SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences("devices_info_47", Context.MODE_PRIVATE);
        // The saved id must also appear in one of the server's recorded shakes. The main looper
        // runs between polls so that posted work can proceed.
        StandInRule.await(true, () -> {
            String id = prefs.getString("devices_id", null);
            return id != null && net.server.shakes.stream().anyMatch(s -> id.equals(s.get("id")));
        });
        assertTrue(net.server.devices.get(prefs.getString("devices_id", null)).keySet()
                .containsAll(List.of("cpu", "disk", "memory", "mac", "imei")));
        // A sent log is marked by a file named like the log with ".Send" appended.
        StandInRule.await(false, () -> new File(log.getPath() + ".Send").exists());
        StandInRule.await(false, () -> net.server.reports.stream().anyMatch(r -> r.optInt("STARTUP") == 1));
        // The mail body is exactly the log's text.
        assertEquals("trace", net.server.mails.get(0).get("content"));

        String first = prefs.getString("devices_id", null);
        net.server.forgetDevices();
        // Passes only when a different id is stored and the server knows that new id, which shows
        // the device registered again.
        StandInRule.await(false, () -> {
            String id = prefs.getString("devices_id", null);
            return !first.equals(id) && net.server.devices.containsKey(id);
        });
    }

    @Test
    public void crashLogKeptWhenMailFails() throws Exception {
        net.down();
        File log = crashLog();
        // The activity is only built, not set up, and run() executes on the test thread, so the
        // failure is seen directly.
        new CrashReportSender(Robolectric.buildActivity(MainActivity.class).get()).run();
        assertTrue(log.exists());
        assertFalse(new File(log.getPath() + ".Send").exists());
    }

    @Test
    public void uncaughtExceptionWritesACrashLog() throws Exception {
        // The replacement throws. CrashHandler's call therefore ends in IllegalStateException
        // instead of returning, and fail() guards that path.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
            throw new IllegalStateException("stopped before System.exit");
        });
        CrashHandler.getInstance().init(RuntimeEnvironment.getApplication());
        try {
            CrashHandler.getInstance().uncaughtException(Thread.currentThread(), new RuntimeException("boom"));
            fail();
        } catch (IllegalStateException expected) {
        }
        // listFiles returns null if the crash folder is missing, and the length check then fails
        // with a NullPointerException.
        File[] logs = new File(AppUtils.getFacePath(RuntimeEnvironment.getApplication()) + "/crash/").listFiles();
        assertEquals(1, logs.length);
        // The name is crash-, then four digits, five hyphen-led two-digit groups, a hyphen and a
        // number, then .log.
        assertTrue(logs[0].getName().matches("crash-\\d{4}(-\\d\\d){5}-\\d+\\.log"));
        String text = new String(Files.readAllBytes(logs[0].toPath()));
        assertTrue(text.contains("versionName=1.0.0") && text.contains("java.lang.RuntimeException: boom"));
    }

    private static File crashLog() throws Exception {
        // Creates the folder if needed and writes "trace", the text the first test expects in the
        // mail.
        File log = new File(AppUtils.getFacePath(RuntimeEnvironment.getApplication()) + "/crash/crash-1.log");
        log.getParentFile().mkdirs();
        return Files.writeString(log.toPath(), "trace").toFile();
    }
}
