// Stand-in for the UMeng share SDK's share call: sends nothing off the machine, keeps what it was handed.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {

    private static SHARE_MEDIA lastPlatform;
    private static UMImage lastMedia;

    private SHARE_MEDIA platform;
    private UMImage media;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMImage media) {
        this.media = media;
        return this;
    }

    /** Records the platform and image as the last share. */
    public void share() {
        synchronized (ShareAction.class) {
            lastPlatform = platform;
            lastMedia = media;
        }
    }

    public static synchronized SHARE_MEDIA getLastPlatform() {
        return lastPlatform;
    }

    public static synchronized UMImage getLastMedia() {
        return lastMedia;
    }
}
