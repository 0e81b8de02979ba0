/*
 * Holds the result of a control call: a success flag and an interval, both set by the constructor,
 * plus a device id.
 */
package com.daltavio.face.data;

/**
 * 管控接口回调信息
 */

public class ControlResult {

    public ControlResult(boolean isSuc, int interval){
        this.IsSuc = isSuc;
        this.interval = interval;
    }

    private boolean IsSuc;
    private int interval;
    /**
     * The constructor does not set this, so it stays null until setDevices_id is called.
     */
    private String devices_id;

    public boolean isIsSuc() {
        return IsSuc;
    }

    public void setIsSuc(boolean isSuc) {
        this.IsSuc = isSuc;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public String getDevices_id() {
        return devices_id;
    }

    public void setDevices_id(String devices_id) {
        this.devices_id = devices_id;
    }
}
