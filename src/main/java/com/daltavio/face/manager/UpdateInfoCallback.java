/*
 * Handles the reply from fetchUpdateInfo: the body goes to parseUpdateXml, and the update dialog
 * is shown for updateInfo whether or not parsing rewrote the URL. On error, the listener receives
 * onCheckFinish(false).
 */
package com.daltavio.face.manager;

class UpdateInfoCallback
        extends com.b.a.e.a.d<String> {
    final UpdateChecker updater;

    UpdateInfoCallback(UpdateChecker updater) {
        this.updater = updater;
    }

    @Override
    public void d() {
    }

    @Override
    public void a(long total, long current, boolean isUploading) {
    }

    @Override
    public void a(com.b.a.e.e<String> response) {
        updater.parseUpdateXml(response.a);
        updater.showUpdateDialog(updater.updateInfo);
    }

    @Override
    public void a(com.b.a.d.c err, String msg) {
        // 获取升级内容失败...
        if (updater.listener != null) {
            updater.listener.onCheckFinish(false);
        }
    }
}
