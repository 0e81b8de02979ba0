/*
 * Negative-button listener for the install dialog: it dismisses the dialog stored in UpdateChecker
 * and does not delete the downloaded file.
 */
package com.daltavio.face.manager;

import android.content.DialogInterface;

class CancelInstallListener implements DialogInterface.OnClickListener {
    final UpdateChecker updater;

    CancelInstallListener(UpdateChecker updater) {
        this.updater = updater;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        updater.dialog.dismiss();
    }
}
