/*
 * Parses path data with SvgPictureBuilder and fills that shape with a color onto a bitmap this
 * class creates, in ARGB_8888 at the given size. The constructor draws once. Each later render
 * call draws on the same canvas without clearing it, so it paints over what is already there.
 */
package com.daltavio.face.picture;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * 路径位图绘制器
 */
public class PathBitmapRenderer {

	private static final int DEFAULT_BACKGROUND_COLOR = 0xFF333333;

	private Bitmap bitmap = null;
	private Canvas canvas = null;

	private String pathData = null;

	public PathBitmapRenderer(String pathData, int color, int width, int height) {
		this.pathData = pathData;
		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(bitmap);

		drawPath(color);
	}

	public PathBitmapRenderer(String pathData, int width, int height) {
		// The fixed 0xFF333333 constant becomes the path's fill color when the caller gives none.
		this(pathData, DEFAULT_BACKGROUND_COLOR, width, height);
	}

	private void drawPath(int color) {
		Path path = SvgPictureBuilder.parsePath(pathData);
		// A new Paint uses fill style by default, so the path's inside is filled with the color.
		Paint p = new Paint();
		p.setColor(color);
		canvas.drawPath(path, p);
	}

	public void render(int color) {
		drawPath(color);
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void recycle() {
		bitmap.recycle();
	}
}
