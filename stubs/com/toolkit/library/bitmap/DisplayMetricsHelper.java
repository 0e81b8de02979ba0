// Stand-in for the image-loading library's screen-size helper: the members the app calls.
package com.toolkit.library.bitmap;

import android.content.Context;
import android.util.DisplayMetrics;

public class DisplayMetricsHelper {

    public static Size getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Size(metrics.widthPixels, metrics.heightPixels);
    }

    /** A width and height in pixels. */
    public static class Size {
        private final int width;
        private final int height;

        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public Size scale(float factor) {
            return new Size((int) (width * factor), (int) (height * factor));
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
