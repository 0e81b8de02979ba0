/*
 * Holds a recorded Picture, its bounds and an optional clip rectangle. Only code in this package
 * can create one or set the clip, and the clip stays null until it is set.
 */
package com.daltavio.face.picture;

import android.graphics.Picture;
import android.graphics.RectF;
import android.graphics.drawable.PictureDrawable;

/**
 * 图片数据类
 */
public class PictureInfo {
	private Picture picture;
	private RectF bounds;
	private RectF clipRect = null;

	PictureInfo(Picture picture, RectF bounds) {
		this.picture = picture;
		this.bounds = bounds;
	}

	void setClipRect(RectF clipRect) {
		this.clipRect = clipRect;
	}

	/**
	 * 输出为PictureDrawable
	 */
	public PictureDrawable toPictureDrawable() {
		// Each call wraps the same Picture in a new drawable.
		return new PictureDrawable(picture);
	}

	public Picture getPicture() {
		return picture;
	}

	public RectF getBounds() {
		return bounds;
	}

	public RectF getClipRect() {
		return clipRect;
	}

}
