// Stand-in for the image-loading library: decodes a local image file into an ImageView.
package com.toolkit.library;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;
import android.widget.ImageView;

import com.toolkit.library.bitmap.DisplayMetricsHelper;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes on the calling thread, scaled down by powers of two to fit the maximum size; the
 * memory cache holds decoded bitmaps by path.
 */
public class BitmapLoader {

    private int loadingImage;
    private int loadFailedImage;
    private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
    private DisplayMetricsHelper.Size maxSize;
    private LruCache<String, Bitmap> memoryCache;

    /** Without a context there is no screen size, so no maximum until setBitmapMaxSize. */
    public BitmapLoader(Context context) {
        if (context != null) {
            maxSize = DisplayMetricsHelper.getScreenSize(context);
        }
    }

    public void setLoadingImage(int resId) {
        loadingImage = resId;
    }

    public void setLoadFailedImage(int resId) {
        loadFailedImage = resId;
    }

    public void setBitmapConfig(Bitmap.Config config) {
        bitmapConfig = config;
    }

    public void setBitmapMaxSize(DisplayMetricsHelper.Size size) {
        maxSize = size;
    }

    /** Images are local files already, so no disk cache is kept either way. */
    public void setDiskCacheEnabled(boolean enabled) {
    }

    public void setMemoryCacheEnabled(boolean enabled) {
        if (!enabled) {
            memoryCache = null;
        } else if (memoryCache == null) {
            int kb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
            memoryCache = new LruCache<String, Bitmap>(kb) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount() / 1024 + 1;
                }
            };
        }
    }

    public void loadImage(ImageView view, String path) {
        displayImage(view, path);
    }

    public void displayImage(ImageView view, String path) {
        Bitmap bitmap = memoryCache == null || path == null ? null : memoryCache.get(path);
        if (bitmap == null) {
            if (loadingImage != 0) {
                view.setImageResource(loadingImage);
            }
            bitmap = decode(path);
            if (bitmap != null && memoryCache != null) {
                memoryCache.put(path, bitmap);
            }
        }
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        } else if (loadFailedImage != 0) {
            view.setImageResource(loadFailedImage);
        } else {
            view.setImageDrawable(null);
        }
    }

    private Bitmap decode(String path) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decodeStream(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        while (maxSize != null && maxSize.getWidth() > 0 && maxSize.getHeight() > 0
                && (options.outWidth / sample > maxSize.getWidth()
                || options.outHeight / sample > maxSize.getHeight())) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        options.inPreferredConfig = bitmapConfig;
        return decodeStream(path, options);
    }

    /** Through a stream of its own: decodeFile's close reaches into java.io by reflection on some hosts. */
    private static Bitmap decodeStream(String path, BitmapFactory.Options options) {
        try (InputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }
}
