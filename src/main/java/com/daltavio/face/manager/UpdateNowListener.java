/*
 * Positive-button listener for the update prompt: it starts downloadApk with the current
 * updateInfo and then dismisses the dialog.
 */
package com.daltavio.face.manager;

import android.content.DialogInterface;

class UpdateNowListener implements DialogInterface.OnClickListener {
    final UpdateChecker updater;

    UpdateNowListener(UpdateChecker updater) {
        this.updater = updater;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        updater.downloadApk();
        updater.dialog.dismiss();
    }
}
