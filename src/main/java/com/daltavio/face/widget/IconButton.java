/*
 * A clickable LinearLayout that reads a label, an image resource and a label colour from the
 * iconButton styleable, then adds an ImageView followed by a TextView and centres both. Every
 * constructor routes to init, so widgets built in code or from XML are set up the same way. The
 * children are laid out along whatever orientation the LinearLayout attributes give.
 */
package com.daltavio.face.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltavio.face.R;
import com.daltavio.face.util.DisplayUtils;

/**
 * 按钮，上为图标，下为文字
 */
public class IconButton extends LinearLayout {
    public IconButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public IconButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public IconButton(Context context) {
        super(context);
        init(context, null);
    }

    private void init(Context context, AttributeSet attr) {
        setGravity(Gravity.CENTER);
        // With the one-argument constructor attr is null, so every value below falls back to its
        // default.
        TypedArray styled = context.obtainStyledAttributes(attr, R.styleable.iconButton);
        CharSequence text = styled.getText(R.styleable.iconButton_label);
        // A missing src attribute yields 0, and that 0 is passed straight to setImageResource.
        int src = styled.getResourceId(R.styleable.iconButton_src, 0);
        int color = styled.getColor(R.styleable.iconButton_labelColor, context.getResources().getColor(android.R.color.black));
        // All three values are read before recycle, because the TypedArray must not be touched
        // after it is returned.
        styled.recycle();
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(src);
        TextView textView = new TextView(context);
        textView.setTextColor(color);
        textView.setText(text);
        // The icon's height is the label's text size in pixels, truncated to int, plus
        // DisplayUtils.dpToPx(context, 5.0F). Its width wraps its content.
        final int h = (int) textView.getTextSize() + DisplayUtils.dpToPx(context, 5.0F);
        imageView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, h));
        addView(imageView);
        addView(textView);
        setClickable(true);
    }
}
