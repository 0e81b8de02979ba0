/*
 * Positive-button listener for the install dialog: installApk checks the file's package name and
 * signatures again before installing, then the dialog is dismissed.
 */
package com.daltavio.face.manager;

import android.content.DialogInterface;

class InstallNowListener implements DialogInterface.OnClickListener {
    final UpdateChecker updater;
    private final String apkPath;

    InstallNowListener(UpdateChecker updater, String apkPath) {
        this.updater = updater;
        this.apkPath = apkPath;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        updater.installApk(apkPath);
        updater.dialog.dismiss();
    }
}
