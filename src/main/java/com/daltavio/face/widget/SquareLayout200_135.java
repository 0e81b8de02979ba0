/*
 * Measures itself to a 200:135 width-to-height box. It picks a base size from the parent's offer,
 * uses it as an exact width, and derives an exact height from it. Both specs are then passed to
 * RelativeLayout's own measuring.
 */
package com.daltavio.face.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 宽高比 200:135 的容器
 */
public class SquareLayout200_135 extends RelativeLayout {
    public SquareLayout200_135(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SquareLayout200_135(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareLayout200_135(Context context) {
        super(context);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        /**
         * @description 通过纠正控件尺寸, 高度取宽度的 135/200
         */
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        int size;
        // The smaller non-zero side becomes the width. The height is then cut again from that
        // width, so a box limited by its height ends up shorter than the parent offered.
        if (height != 0 && height < width) {
            size = height;
        } else {
            size = width;
        }
        int newSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        // Integer division truncates the height. For example, 400 wide with a height of 0 gives
        // 400 by 270. A 400 by 300 offer gives 300 by 202, since 40500 / 200 = 202.
        super.onMeasure(newSpec, MeasureSpec.makeMeasureSpec(size * 135 / 200, MeasureSpec.EXACTLY));
    }
}
