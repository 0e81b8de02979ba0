// PLACEHOLDER by the lead so main compiles; the owning branch replaces this file whole on merge.
package com.daltavio.face.manager;
import android.app.Activity;
import android.content.Context;
import com.umeng.socialize.media.UMImage;
public class ShareHelper {
    public void setContext(Context c) {}
    public void shareImage(Activity a, UMImage i) {}
    void shareToWeChat(Activity a, UMImage i) {}
    void shareToWeChatCircle(Activity a, UMImage i) {}
    void shareToQq(Activity a, UMImage i) {}
    void shareToQZone(Activity a, UMImage i) {}
}
