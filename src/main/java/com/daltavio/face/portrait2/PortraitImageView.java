/*
 * An ImageView that draws a rectangle border over its image and can carry a graph id.
 * setSelectedState switches the border between the normal color at stroke width 1 and the selected
 * color at width 6. It then calls invalidate, so onDraw repaints using the changed paint.
 */
package com.daltavio.face.portrait2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.daltavio.face.R;

public class PortraitImageView extends ImageView {

	private Paint borderPaint = new Paint();
	private int normalColor = 0;
	private int selectedColor = 0;
	/**
	 * Only the (Context, String) constructor sets this; the AttributeSet constructors leave it
	 * null.
	 */
	private String graphId = null;

	public PortraitImageView(Context context, String graphId) {
		super(context);
		this.graphId = graphId;
		
		initColors();
	}

	public PortraitImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		initColors();
	}
	
	public PortraitImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initColors();
	}
	
	private void initColors() {
		normalColor = getResources().getColor(R.color.color_picture_border);
		selectedColor = getResources().getColor(R.color.color_picture_selected);
		
		borderPaint.setColor(normalColor);
		borderPaint.setStrokeWidth(1);
		borderPaint.setStyle(Paint.Style.STROKE);
	}
	
	public void setSelectedState(boolean selected) {
		if (selected) {
			borderPaint.setColor(selectedColor);
			borderPaint.setStrokeWidth(6);
		} else {
			borderPaint.setColor(normalColor);
			borderPaint.setStrokeWidth(1);
		}
		
		// Without invalidate the new border color and width would not appear until something else
		// caused a redraw.
		invalidate();
	}
	
	public String getGraphId() {
		return graphId;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// Drawn after super.onDraw so the border lies on top of the image. The stroke is centred
		// on the view's edge, so half of its width falls outside the view's bounds.
		canvas.drawRect(0, 0, getWidth(), getHeight(), borderPaint);
	}
}
