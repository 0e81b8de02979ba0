/*
 * An image view that fills its parent and shows a rendered portrait bitmap, drawing up to three
 * bubble text lines onto it when the bubble part is in its edit resource.
 */
package com.daltavio.face.portrait;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

import org.dom4j.Document;

import com.daltavio.face.avatar.AvatarPart;
import com.daltavio.face.portrait3.PortraitSvgBuilder;
import com.daltavio.face.util.DisplayUtils;

public class FaceView extends ImageView {
	public FaceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		initLayout();
	}

	public FaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initLayout();
	}

	public FaceView(Context context) {
		super(context);
		
		initLayout();
	}

	private void initLayout() {
	    // 宽高均填满父布局
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
	}

	/**
	 * The text is drawn onto the rendered bitmap before it is set, so the image shown already
	 * contains the bubble lines.
	 */
	private void renderDocument(Document document) {
		Bitmap bitmap = DisplayUtils.renderDocument(document);
		drawBubbleText(bitmap);
		setImageBitmap(bitmap);
	}
	
	private void drawBubbleText(Bitmap bitmap) {
	    Canvas canvas = new Canvas(bitmap);
		List<String> textLines = PortraitSvgBuilder.getInstance().getTextLines();
		if (textLines.size() != 0 && AvatarPart.BUBBLE.hasBubbleEdit()) {
			// render textLines. hard code
			Paint paint = new Paint();
			paint.setTextSize(40);
			
			// All lines start at x 380. One line goes at y 140, two at 120 and 160, and three or
			// more at 80, 140 and 200. Any line after the third is not drawn.
			if (textLines.size() == 1) {
				canvas.drawText(textLines.get(0), 380, 140, paint);
			} else if (textLines.size() == 2) {
				canvas.drawText(textLines.get(0), 380, 120, paint);
				canvas.drawText(textLines.get(1), 380, 160, paint);
			} else {
				canvas.drawText(textLines.get(0), 380, 80, paint);
				canvas.drawText(textLines.get(1), 380, 140, paint);
				canvas.drawText(textLines.get(2), 380, 200, paint);
			}
		}
	}

    public void setPart(AvatarPart part) {
    }
}
