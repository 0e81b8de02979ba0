/*
 * Robolectric tests with native graphics, so path bounds and pixel colors are really computed,
 * check three things about SvgPictureBuilder: it reads path data mixing absolute and relative
 * commands, it raises PictureException for malformed markup or path data, and it builds a picture
 * scaled to the requested size with one fill color swapped for another.
 */
package com.daltavio.face.picture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import java.io.ByteArrayInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SvgPictureBuilderTest {

	@Test
	public void parsePathFollowsAbsoluteAndRelativeCommands() {
		RectF bounds = new RectF();
		// z returns to (10,20), so m5 5 starts at (15,25); Q ends at (25,-10)
		SvgPictureBuilder.parsePath("M10 20 l30 0 v40 H0 c0-10 5-20 10-20 z m5 5 Q20,30 25-1e1 Z").computeBounds(bounds, true);
		// The first subpath spans x 0 to 40 and y 20 to 60: l30 moves x from 10 to 40, v40 moves y
		// to 60, and H0 moves x to 0. The second subpath only lowers the top edge to -10.
		assertEquals(new RectF(0, -10, 40, 60), bounds);
	}

	@Test
	public void malformedInputThrows() {
		// Each case fails at a different stage: a <g> closed by </svg>, an L given one coordinate,
		// and an unknown command X.
		assertThrows(PictureException.class, () -> SvgPictureBuilder.parse("<svg><g></svg>", 0, 0));
		assertThrows(PictureException.class, () -> SvgPictureBuilder.parse("<svg><path d='M10 20 L5'/></svg>", 0, 0));
		assertThrows(PictureException.class, () -> SvgPictureBuilder.parsePath("M0 0 X5 5"));
	}

	@Test
	public void buildScalesAndSwapsSearchColor() {
		String svg = "<svg viewBox='0 0 10 10'><g fill='#333333'><rect width='10' height='5'/></g>"
				+ "<rect y='5' width='10' height='5' fill='#123456'/></svg>";
		PictureInfo info = SvgPictureBuilder.build(new ByteArrayInputStream(svg.getBytes()), 0xFF333333, 0xFFFF0000, 100, 100);
		Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		new Canvas(bitmap).drawPicture(info.getPicture());
		// The 10 by 10 viewBox becomes 100 by 100 pixels, so y 40 falls in the top rect. Its fill,
		// inherited from the group, matches 0xFF333333 and is drawn as the replacement color. The
		// bottom rect's own fill does not match and is drawn unchanged.
		assertEquals(0xFFFF0000, bitmap.getPixel(50, 40));
		assertEquals(0xFF123456, bitmap.getPixel(50, 60));
	}
}
