/*
 * Builds a Picture from a raw resource through SvgPictureBuilder and draws it onto a bitmap this
 * class creates, in ARGB_8888 at the given size. Each render reopens the resource and builds the
 * picture again at the bitmap's size. It then draws on top of the canvas without clearing it
 * first.
 */
package com.daltavio.face.picture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.io.IOException;
import java.io.InputStream;

/**
 * raw资源图片位图绘制器
 */
public class RawBitmapRenderer {

	private static final int DEFAULT_BACKGROUND_COLOR = 0xFF333333;

	private Bitmap bitmap = null;
	private Canvas canvas = null;
	
	private Context context = null;
	private int resourceId = 0;

	public RawBitmapRenderer(Context context, int resourceId, int color, int width, int height) {
		this.context = context;
		this.resourceId = resourceId;
		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(bitmap);
		
		renderPicture(color);
	}
	
	public RawBitmapRenderer(Context context, int resourceId, int width, int height) {
		this(context, resourceId, DEFAULT_BACKGROUND_COLOR, width, height);
	}
	
	private void renderPicture(int color) {
		InputStream is = context.getResources().openRawResource(resourceId);
		// The build gets the fixed default color, the caller's color and the bitmap's own width
		// and height, so the picture is built for the bitmap's size.
		PictureInfo pictureInfo = SvgPictureBuilder.build(is, DEFAULT_BACKGROUND_COLOR, color, bitmap.getWidth(), bitmap.getHeight());
		try {
			// The stream is closed only after build has read it. If the close fails, the error is
			// printed and drawing still goes ahead.
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		canvas.drawPicture(pictureInfo.getPicture());
	}
	
	public void render(int color) {
		renderPicture(color);
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void recycle() {
		bitmap.recycle();
	}
}
