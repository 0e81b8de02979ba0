/*
 * Runs on the startShareHandControl thread until HeartbeatManager.stop is called. Each pass
 * registers when no devices_id is stored and saves the returned id, then shakes hands with the
 * stored id. It then sleeps for the interval from the last reply, or 50 seconds when that interval
 * is 0.
 */
package com.daltavio.face.manager;

import com.daltavio.face.data.ControlResult;

class HeartbeatRunnable
        implements Runnable {
    final HeartbeatManager manager;

    HeartbeatRunnable(HeartbeatManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        while (!manager.stopped) {
            ControlResult result = null;
            if (manager.prefs
                    .getString("devices_id", null) == null
                    || manager.prefs.getString("devices_id",
                    null).length() < 1) {

                result = manager.registerDevice();
                if (result.isIsSuc()) {

                    manager.editor
                            .putString("devices_id", result
                                    .getDevices_id());
                    manager.editor.commit();

                }
            }
            String devicesId = manager.prefs.getString(
                    "devices_id", null);
            if (devicesId != null) {
                result = manager.shakeHand(devicesId);
                // A shake the server refused registers again; the new id replaces the old one.
                if (result.getDevices_id() != null) {
                    manager.editor.putString("devices_id", result.getDevices_id());
                    manager.editor.commit();
                }
            }

            // result is never null here: with no stored id it holds the registration result, and
            // otherwise the shake result. A failed registration has interval 0, so the loop waits
            // 50 000 ms before trying again.
            int interval = result.getInterval();

            try {
                Thread.sleep((interval == 0 ? 1000 * 50 : interval));
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
