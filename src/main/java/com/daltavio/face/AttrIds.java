package com.daltavio.face;

/**
 * 自定义控件属性
 */
public final class AttrIds {

	public static final class Styleable {
		/** 0 文字, 1 文字颜色, 2 图标 */
		public static final int[] iconButton = R.styleable.iconButton;
	}
}
