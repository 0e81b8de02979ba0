package com.daltavio.face.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.daltavio.face.StandInRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** HeartbeatManager.startSendMessage: the daily report, retried when the server does not answer. */
@RunWith(RobolectricTestRunner.class)
public class DailyReportTest {
    @Rule
    public StandInRule net = new StandInRule();

    @Test
    public void sendsOnceADayAndRetriesThreeTimes() throws Exception {
        HeartbeatManager manager = HeartbeatManager.getInstance();
        manager.init();
        SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences("devices_info_47", Context.MODE_PRIVATE);
        prefs.edit().putString("devices_id", manager.registerDevice().getDevices_id()).commit();
        manager.sendRetryCount = 0;
        manager.prefs = null; // left by an earlier test's application
        manager.editor = null;

        manager.startSendMessage();
        StandInRule.await(false, () -> !manager.sending);
        assertTrue(prefs.getLong("sendMessageDate", 0) > 0);
        assertEquals("1", String.valueOf(net.server.shakes.size()));
        assertTrue(net.server.shakes.get(0).containsKey("cpu"));

        prefs.edit().remove("sendMessageDate").commit();
        net.down();
        manager.startSendMessage();
        StandInRule.await(false, () -> !manager.sending);
        assertEquals(0, prefs.getLong("sendMessageDate", 0));
        assertEquals(3, manager.sendRetryCount);
    }
}
