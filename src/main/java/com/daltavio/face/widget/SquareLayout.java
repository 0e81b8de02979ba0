/*
 * Forces its children into a square. It first takes the size the parent offers, then re-measures
 * the RelativeLayout with the same exact spec for both sides. The side length follows the rule in
 * the class comment.
 */
package com.daltavio.face.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 1：1正方形容器，height为0或不小于width时使用width，否则使用height
 */
public class SquareLayout extends RelativeLayout {
    public SquareLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareLayout(Context context) {
        super(context);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize with a default of 0 gives 0 for an UNSPECIFIED dimension, and otherwise
        // the spec's size.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        /**
         * @description 通过纠正控件尺寸, 使宽高相等
         */
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        int newSpec;
        // For example, 300 wide by 200 high gives 200 by 200. With 300 wide and a height of 0,
        // such as under an UNSPECIFIED spec, it gives 300 by 300.
        if (height != 0 && height < width) {
            newSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        } else {
            newSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        }
        super.onMeasure(newSpec, newSpec);
    }
}
