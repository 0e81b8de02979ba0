/*
 * Checks the daily report that the main screen schedules with AlarmManager. After MainActivity is
 * set up, the test waits for a device id in "devices_info_47" and fires the scheduled alarm. It
 * then expects HeartbeatManager to store a send date and the server to receive a shake with that
 * id and a "cpu" field. With the date removed and the server down, firing again leaves the date at
 * 0 and sendRetryCount at 3.
 */
package com.daltavio.face.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.daltavio.face.StandInRule;
import com.daltavio.face.activity.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The main screen's daily alarm, through AlarmReceiver: the report, retried when the server does not answer. */
@RunWith(RobolectricTestRunner.class)
public class DailyReportTest {
    @Rule
    public StandInRule net = new StandInRule();

    @Test
    public void alarmSendsOnceADayAndRetriesThreeTimes() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences("devices_info_47", Context.MODE_PRIVATE);
        StandInRule.await(true, () -> prefs.getString("devices_id", null) != null);
        HeartbeatManager manager = HeartbeatManager.getInstance();

        fireAlarm();
        // The test reads the manager's sending flag directly and waits for it to clear, meaning
        // the attempt has ended.
        StandInRule.await(false, () -> !manager.sending);
        assertTrue(prefs.getLong("sendMessageDate", 0) > 0);
        String id = prefs.getString("devices_id", null);
        assertTrue(net.server.shakes.stream().anyMatch(s -> id.equals(s.get("id")) && s.containsKey("cpu")));

        // Removing the stored send date lets the second alarm send again on the same day.
        prefs.edit().remove("sendMessageDate").commit();
        net.down();
        fireAlarm();
        StandInRule.await(false, () -> !manager.sending);
        assertEquals(0, prefs.getLong("sendMessageDate", 0));
        assertEquals(3, manager.sendRetryCount);
    }

    /** Sends the scheduled alarm's PendingIntent, as the host does, and delivers its broadcast. */
    private static void fireAlarm() throws Exception {
        AlarmManager alarm = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        // Peeking leaves the alarm scheduled, so the second fireAlarm call sends the same
        // PendingIntent again.
        shadowOf(alarm).peekNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
