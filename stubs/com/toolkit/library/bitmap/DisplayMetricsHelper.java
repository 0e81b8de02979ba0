// PLACEHOLDER by the lead so main compiles; the owning branch replaces this file whole on merge.
package com.toolkit.library.bitmap;
import android.content.Context;
public class DisplayMetricsHelper {
    public static DisplayMetricsHelper getScreenSize(Context c) { return new DisplayMetricsHelper(); }
    public Object scale(float f) { return this; }
}
