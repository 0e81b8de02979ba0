/*
 * Receives the outcome of the APK download started by UpdateChecker.downloadApk and keeps the
 * target path. The overload taking a response calls notifyUpdateFinished and then asks
 * UpdateChecker to show the install dialog for that path; the overload taking an error only calls
 * notifyUpdateFinished.
 */
package com.daltavio.face.manager;

import android.util.Log;

import java.io.File;

class ApkDownloadCallback
        extends com.b.a.e.a.d<File> {
    final UpdateChecker updater;
    private final String apkPath;

    ApkDownloadCallback(UpdateChecker updater, String apkPath) {
        this.updater = updater;
        this.apkPath = apkPath;
    }

    @Override
    public void a(com.b.a.e.e<File> response) {
        Log.e(UpdateChecker.TAG, "下载成功");
        updater.notifyUpdateFinished();
        updater.showInstallDialog(apkPath);
    }

    @Override
    public void a(com.b.a.d.c err, String msg) {
        Log.e(UpdateChecker.TAG, "下载失败:" + msg);
        updater.notifyUpdateFinished();
    }

    @Override
    public void a(long total, long current, boolean isDownloading) {
        super.a(total, current, isDownloading);
    }

}
