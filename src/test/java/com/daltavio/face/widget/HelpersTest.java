/*
 * Robolectric tests cover five of the app's small view and resource helpers. ResourceLoader reads
 * a string, a color or a drawable according to the requested type. IconButton keeps an icon and a
 * label as children. SquareLayout and SquareLayout200_135 keep fixed side ratios when measured.
 * PathBitmapRenderer fills path data into a bitmap. The WeChat entry activity is expected to
 * finish as soon as it is set up.
 */
package com.daltavio.face.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.ImageView;
import android.widget.TextView;

import com.b.a.resource.ResourceLoader;
import com.b.a.resource.ResourceType;
import com.daltavio.face.R;
import com.daltavio.face.picture.PathBitmapRenderer;
import com.daltavio.face.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The small helpers the screens are built from. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HelpersTest {

    /**
     * The application Robolectric creates serves as the context for every test here.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void resourceLoaderReadsByType() {
        assertEquals("小二变脸", ResourceLoader.loadResource(ResourceType.String, app, R.string.app_name));
        assertEquals(Color.WHITE, ResourceLoader.loadResource(ResourceType.Color, app, R.color.white));
        assertNotNull(ResourceLoader.loadResource(ResourceType.Drawable, app, R.drawable.dog));
        // Id 0 is never a valid Android resource id, and the loader is expected to return null for
        // it rather than throw.
        assertNull(ResourceLoader.loadResource(ResourceType.String, app, 0));
    }

    @Test
    public void iconButtonShowsIconOverItsWord() {
        View main = LayoutInflater.from(app).inflate(R.layout.main_layout, null);
        IconButton start = (IconButton) main.findViewById(R.id.start_btn);
        // Child 0 of the button is the icon and child 1 is the label.
        assertNotNull(((ImageView) start.getChildAt(0)).getDrawable());
        assertEquals("开始", ((TextView) start.getChildAt(1)).getText().toString());
        // A button built in code, with no layout attributes, is expected to default to black label
        // text.
        assertEquals(Color.BLACK, ((TextView) new IconButton(app).getChildAt(1)).getCurrentTextColor());
    }

    /**
     * Measures at an exact width. A height of 0 means unconstrained (UNSPECIFIED) rather than
     * exactly zero, so the layout can derive its height from the width.
     */
    private static View measured(View view, int width, int height) {
        view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                height == 0 ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                        : MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        return view;
    }

    @Test
    public void squareLayoutsKeepTheirRatio() {
        // Offered 300 by 200, the square shrinks its width to the height, 200.
        assertEquals(200, measured(new SquareLayout(app), 300, 200).getMeasuredWidth());
        // With the height left free, the height follows the width, 300.
        assertEquals(300, measured(new SquareLayout(app), 300, 0).getMeasuredHeight());
        // At the 200:135 ratio, a width of 400 gives a height of 400 * 135 / 200 = 270.
        assertEquals(270, measured(new SquareLayout200_135(app), 400, 0).getMeasuredHeight());
    }

    @Test
    public void pathRendererFillsThePath() {
        // The path is a 20 by 20 square from (10,10) to (30,30) in a 50 by 50 bitmap. Pixel
        // (20,20) lies inside it and gets the fill color, while (40,40) lies outside and stays
        // fully transparent, 0.
        Bitmap bitmap = new PathBitmapRenderer("M10 10 h20 v20 h-20 z", Color.RED, 50, 50).getBitmap();
        assertEquals(Color.RED, bitmap.getPixel(20, 20));
        assertEquals(0, bitmap.getPixel(40, 40));
    }

    @Test
    public void weChatCallbackScreenCloses() {
        // setup runs the activity through create, start and resume, and by then it is expected to
        // have called finish.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class).setup().get().isFinishing());
    }
}
