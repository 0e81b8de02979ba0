/*
 * Negative-button listener for the update prompt: it dismisses the dialog and calls
 * notifyUpdateFinished, which sends a request only when updateInfo is set.
 */
package com.daltavio.face.manager;

import android.content.DialogInterface;

class SkipUpdateListener implements DialogInterface.OnClickListener {
    final UpdateChecker updater;

    SkipUpdateListener(UpdateChecker updater) {
        this.updater = updater;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        updater.dialog.dismiss();
        updater.notifyUpdateFinished();
    }
}
