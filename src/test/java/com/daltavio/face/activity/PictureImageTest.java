/*
 * Writes a solid red 40x30 PNG into the app's files directory and passes its path to
 * PictureActivity inside a HistoryData extra named "item". It then checks that the pictrue
 * ImageView shows a bitmap of the same width with red at its center pixel (20,15).
 */
package com.daltavio.face.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.daltavio.face.R;
import com.daltavio.face.data.HistoryData;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PictureImageTest {

    @Test
    public void showsTheSavedPng() throws Exception {
        Bitmap png = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        png.eraseColor(Color.RED);
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "face.png");
        // Try-with-resources closes the stream, so the PNG is fully written before the activity
        // decodes it.
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless and ignores the quality argument, so the exact red value reaches the
            // file.
            png.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        HistoryData item = new HistoryData();
        item.setPath(file.getPath());

        PictureActivity activity = Robolectric.buildActivity(PictureActivity.class,
                new Intent().putExtra("item", item)).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.pictrue))
                .getDrawable()).getBitmap();
        // A width of 40 shows the bitmap was decoded at its stored size, not scaled.
        assertEquals(40, shown.getWidth());
        assertEquals(Color.RED, shown.getPixel(20, 15));
    }
}
