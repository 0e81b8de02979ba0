/*
 * Performs the automatic hide on the UI thread when message 100 arrives: marks the bars hidden,
 * hides the title bar and delete button, and drops the timer so a later show starts a new one.
 */
package com.daltavio.face.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/** 查看图片Activity的handler */
class PictureHandler extends Handler {

    final PictureActivity activity;

    PictureHandler(PictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 100:
                // Resetting the flag keeps PictureActivity's next tap a show rather than a hide.
                activity.titleVisible = false;
                activity.titleBar.setVisibility(View.GONE);
                activity.deleteButton.setVisibility(View.GONE);
                activity.cancelHideTimer();
                break;
        }
        super.handleMessage(msg);
    }
}
