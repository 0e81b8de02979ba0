/*
 * Checks, with Robolectric native graphics, the pixels that the makeup editor's canvas and a
 * standalone PortraitView draw. The first test starts the editor through
 * MakeupActivityTest.startEditor and samples the canvas ImageView's bitmap at two fixed points. It
 * then expects those samples to change after an eye part is picked and again after the animal is
 * switched. The second test puts a PortraitView in Male mode into a 720-pixel FrameLayout, selects
 * the bubble part and draws the parent into a bitmap by hand.
 */
package com.daltavio.face.activity;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.daltavio.face.R;
import com.daltavio.face.avatar.AvatarPart;
import com.daltavio.face.data.PortraitMode;
import com.daltavio.face.portrait.PortraitView;
import com.daltavio.face.portrait3.PortraitSvgBuilder;
import com.daltavio.face.manager.AvatarResources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MakeupRenderTest {

	@Test
	public void pickedPartAndAnimalRedrawPortrait() throws Exception {
		ActivityController<MakeupActivity> controller = MakeupActivityTest.startEditor(
				new Intent(RuntimeEnvironment.getApplication(), MakeupActivity.class));
		MakeupActivity activity = controller.get();
		ImageView canvas = activity.findViewById(R.id.canvas);
		// dog head, dogeye at (280,300)
		assertEquals(0xFF4B2E1A, pixel(canvas, 280, 300));
		// Colors are compared as whole ARGB ints, so the alpha byte must be fully opaque as well.
		assertEquals(0xFFC68642, pixel(canvas, 360, 600));

		activity.setPartId(R.drawable.eye00, AvatarResources.PartType.eye);
		// Picking eye00 is expected to change only the sample at (280,300), while the one at
		// (360,600) keeps its color.
		assertEquals(0xFF2F4F4F, pixel(canvas, 280, 300));
		assertEquals(0xFFC68642, pixel(canvas, 360, 600));

		activity.switchAnimal(R.drawable.cat, AvatarResources.PetType.cat);
		// Switching the animal is expected to change both samples.
		assertEquals(0xFF33AA33, pixel(canvas, 280, 300));
		assertEquals(0xFFFF9933, pixel(canvas, 360, 600));
		// Takes the activity through its destroy callbacks once the checks are done.
		controller.destroy();
	}

	@Test
	public void bubbleShowsBeforeAnyBackground() {
		PortraitSvgBuilder.getInstance().init(RuntimeEnvironment.getApplication());
		FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
		PortraitView portrait = new PortraitView(RuntimeEnvironment.getApplication());
		// The portrait gets fixed 720x720 layout params, and the sampled point (480,140) lies
		// inside that area.
		parent.addView(portrait, 720, 720);
		portrait.setup(PortraitMode.Male, () -> { });
		portrait.onPartChanged(AvatarPart.BUBBLE);
		// The views are never attached to a window, so nothing would measure, lay out or draw them
		// without these calls. The test expects a white bubble pixel even though no background
		// part was ever selected.
		int exactly = View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY);
		parent.measure(exactly, exactly);
		parent.layout(0, 0, 720, 720);
		Bitmap bitmap = Bitmap.createBitmap(720, 720, Bitmap.Config.ARGB_8888);
		parent.draw(new Canvas(bitmap));
		assertEquals(0xFFFFFFFF, bitmap.getPixel(480, 140));
	}

	private static int pixel(ImageView view, int x, int y) {
		// Reads the bitmap behind the ImageView's drawable. The cast expects the editor to set a
		// BitmapDrawable, and any other drawable type throws ClassCastException.
		Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
		return bitmap.getPixel(x, y);
	}
}
