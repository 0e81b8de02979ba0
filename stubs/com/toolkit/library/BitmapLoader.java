// PLACEHOLDER by the lead so main compiles; the owning branch replaces this file whole on merge.
package com.toolkit.library;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;
public class BitmapLoader {
    public BitmapLoader(Context c) {}
    public void setLoadingImage(int r) {}
    public void setLoadFailedImage(int r) {}
    public void setBitmapConfig(Bitmap.Config c) {}
    public void setBitmapMaxSize(Object s) {}
    public void setDiskCacheEnabled(boolean b) {}
    public void setMemoryCacheEnabled(boolean b) {}
    public void displayImage(ImageView v, String p) {}
    public void loadImage(ImageView v, String p) {}
}
