package com.daltavio.face.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Takes the daily alarm that HeartbeatManager schedules and sends the daily report.
 */
public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        HeartbeatManager.getInstance().startSendMessage();
    }
}
