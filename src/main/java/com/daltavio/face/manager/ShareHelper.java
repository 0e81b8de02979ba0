/*
 * Shares one image through the Umeng share SDK. shareImage opens a dialog whose listener is given
 * this helper, the activity and the image. The four shareTo methods differ only in the SHARE_MEDIA
 * constant they pass to share, which builds a new ShareAction each time.
 */
package com.daltavio.face.manager;

import android.app.Activity;
import android.content.Context;

import com.daltavio.face.widget.ShareDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * Shares an image: the dialog lets the user pick a platform, and each shareTo call hands the
 * image to the share SDK for that platform.
 */
public class ShareHelper {

    private Context context;

    public void setContext(Context context) {
        this.context = context;
    }

    public void shareImage(Activity activity, UMImage image) {
        // A new dialog and listener are created on every call.
        new ShareDialog(activity, new ShareGridListener(this, activity, image)).show();
    }

    public void shareToWeChat(Activity activity, UMImage image) {
        share(activity, SHARE_MEDIA.WEIXIN, image);
    }

    public void shareToWeChatCircle(Activity activity, UMImage image) {
        share(activity, SHARE_MEDIA.WEIXIN_CIRCLE, image);
    }

    public void shareToQq(Activity activity, UMImage image) {
        share(activity, SHARE_MEDIA.QQ, image);
    }

    public void shareToQZone(Activity activity, UMImage image) {
        share(activity, SHARE_MEDIA.QZONE, image);
    }

    private void share(Activity activity, SHARE_MEDIA platform, UMImage image) {
        // No share listener is attached here, so the outcome is not reported back to this class.
        new ShareAction(activity).setPlatform(platform).withMedia(image).share();
    }
}
