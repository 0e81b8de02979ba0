/*
 * Sends a tap in the share dialog's grid to one of four ShareHelper share calls. Every call gets
 * the activity and image captured when the listener was built.
 */
package com.daltavio.face.manager;

import android.app.Activity;

import com.daltavio.face.listener.ShareDialogListener;
import com.umeng.socialize.media.UMImage;

class ShareGridListener implements ShareDialogListener {

    private final Activity activity;
    private final UMImage image;

    ShareGridListener(ShareHelper shareHelper, Activity activity, UMImage image) {
        this.shareHelper = shareHelper;
        this.activity = activity;
        this.image = image;
    }

    final  ShareHelper shareHelper;

    @Override
    public void onGridItemClick(int position) {

        // Positions 0 to 3 map in order to shareToWeChat, shareToWeChatCircle, shareToQq and
        // shareToQZone. Any other position does nothing, so the grid's item order must match this
        // mapping.
        switch (position) {
            case 0:
                shareHelper.shareToWeChat(activity, image);
                break;
            case 1:
                shareHelper.shareToWeChatCircle(activity, image);
                break;
            case 2:
                shareHelper.shareToQq(activity, image);
                break;
            case 3:
                shareHelper.shareToQZone(activity, image);
                break;
            default:
                break;
        }
    }
}
