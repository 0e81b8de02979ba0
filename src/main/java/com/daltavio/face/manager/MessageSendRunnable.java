/*
 * Runs once for each startSendMessage call, on its own thread. It waits until a devices_id is
 * stored; then, if isSendDue finds no report sent today, it sends one and records the time in
 * sendMessageDate. At the end it clears HeartbeatManager.sending so that a later call can start
 * another run.
 */
package com.daltavio.face.manager;

import com.daltavio.face.data.ControlResult;

class MessageSendRunnable
        implements Runnable {
    final HeartbeatManager manager;

    MessageSendRunnable(HeartbeatManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        ControlResult result = null;
        // Polls every 10 seconds and does not check stopped, so the thread waits until some other
        // code stores an id.
        while (manager.prefs.getString("devices_id", null) == null
                || manager.prefs.getString("devices_id", null).length() < 1) {
            try {
                Thread.sleep(10 * 1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        String devicesId = manager.prefs.getString("devices_id", null);
        long lastSendMessageTime = manager.prefs.getLong("sendMessageDate", 0);
        if (devicesId != null && manager.isSendDue(lastSendMessageTime)) {
            result = manager.sendMessage(devicesId);
            if (!result.isIsSuc()) {
                // After a first failure, it retries while sendRetryCount is below 3. A retry
                // success records the time but does not reset the counter. Example: with the count
                // at 0, up to three more sends are made.
                while (manager.sendRetryCount < 3) {
                    result = manager.sendMessage(devicesId);
                    if (result.isIsSuc()) {
                        long time = System.currentTimeMillis();
                        manager.editor.putLong("sendMessageDate", time);
                        manager.editor.commit();

                        break;
                    }
                    manager.sendRetryCount++;
                }
            } else {
                manager.sendRetryCount = 0;
                // 保存推送消息的时间
                long time = System.currentTimeMillis();
                manager.editor.putLong("sendMessageDate", time);
                manager.editor.commit();

            }
        }
        manager.sending = false;
    }
}
