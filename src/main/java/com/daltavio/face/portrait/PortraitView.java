/*
 * Lays out one or two FaceView children based on the portrait mode, seeds per-part state for the
 * two-face modes, and routes part changes either to its own background and bubble or to whichever
 * face is selected. Setup wires the face click listeners and posts simulated clicks, so a face is
 * selected once the view's message queue runs. Those clicks set primaryShown, which onPartChanged
 * then reads to pick the target face.
 */
package com.daltavio.face.portrait;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.daltavio.face.avatar.AvatarPart;
import com.daltavio.face.data.PortraitMode;
import com.daltavio.face.portrait3.PartStateStore;
import com.daltavio.face.portrait3.PortraitSvgBuilder;
import com.daltavio.face.portrait2.PortraitTable;
import com.daltavio.face.util.DisplayUtils;

import org.dom4j.Document;

public class PortraitView extends LinearLayout implements PortraitTable.OnPartChangeListener {
  public interface PortraitListener {
    void onComplete();
  }

  /**
   * secondaryView stays null in the single-face modes; primaryShown is written by the click
   * listeners in this package and decides which face receives part changes.
   */
  FaceView primaryView = null, secondaryView = null;
  boolean primaryShown = true;
  PortraitListener listener = null;

  /**
   * Null until a BUBBLE change arrives, so onDraw paints nothing extra before then.
   */
  private Bitmap bubbleBitmap = null;

  public PortraitView(Context context) {
    super(context);
  }

  public PortraitView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public PortraitView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  /**
   * Call once before use: each call adds new face children. The listener is called on every face
   * click with no null check, so it must not be null.
   */
  public void setup(PortraitMode mode, PortraitListener listener) {
    this.listener = listener;
    setGravity(Gravity.CENTER_HORIZONTAL);
    switch (mode) {
    case Male:
    case Female:
      setupSingle(mode);
      break;
    case MaleFemale:
    case MaleMale:
    case FemaleFemale:
      setupDouble(mode);
      break;
    }
    // Runs after either setup branch, so primaryView already exists here.
    bindClickListeners();
  }

  private void bindClickListeners() {
    primaryView.setOnClickListener(new PrimaryClickListener(this));
    //自动选中第一个
    post(new PrimaryClickRunner(this));
    // Both clicks are posted, primary first, so in the two-face modes they run in that order and
    // the secondary click is the last to set primaryShown.
    if (secondaryView != null) {
      secondaryView.setOnClickListener(new SecondaryClickListener(this));
      post(new SecondaryClickRunner(this));
    }
  }

  private void setupSingle(PortraitMode mode) {
    // A single face fills the whole layout.
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    primaryView = new FaceView(getContext());
    primaryView.setLayoutParams(params);
    addView(primaryView);

    if (mode.equals(PortraitMode.Female)) {
      AvatarPart.HAIR.setResName("hairg10001");
    }
  }

  private void setupDouble(PortraitMode mode) {
    // Two bottom-aligned 160dp squares side by side, with one params object shared by both faces.
    int size = (int) DisplayUtils.dpToPx(getContext(), 160);
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
    params.gravity = Gravity.BOTTOM;
    primaryView = new FaceView(getContext());
    primaryView.setLayoutParams(params);
    secondaryView = new FaceView(getContext());
    secondaryView.setLayoutParams(params);
    addView(primaryView);
    addView(secondaryView);

    AvatarPart.BUBBLE.setResName("bubbled0024");

    switch (mode) {
    // The two faces start with different hair: hair29 is captured into the secondary slot and
    // hairg10001 into the tertiary slot, leaving HAIR on hairg10001.
    case MaleFemale:
      AvatarPart.HAIR.setResName("hair29");
      PartStateStore.getInstance().captureSecondaryStates(AvatarPart.HAIR);
      AvatarPart.HAIR.setResName("hairg10001");
      PartStateStore.getInstance().captureTertiaryStates(AvatarPart.HAIR);
      break;
    // Both slots get the same hair.
    case FemaleFemale:
      AvatarPart.HAIR.setResName("hairg10001");
      PartStateStore.getInstance().captureSecondaryStates(AvatarPart.HAIR);
      PartStateStore.getInstance().captureTertiaryStates(AvatarPart.HAIR);
      break;
    // MaleMale seeds no hair state here.
    default:
    }
  }

  private void setBackgroundFromDocument(Document document) {
    Bitmap bitmap = DisplayUtils.renderDocument(document);
    setBackground(new BitmapDrawable(getResources(), bitmap));
  }

  @Override
  protected void onDraw(Canvas canvas) {
    // A ViewGroup draws its children in dispatchDraw after onDraw, so the bubble lands above the
    // background but under both faces.
    super.onDraw(canvas);
    if (bubbleBitmap != null) {
      canvas.drawBitmap(bubbleBitmap, 0, 0, null);
    }
  }

  @Override
  public void onPartChanged(AvatarPart part) {
    PortraitSvgBuilder svgBuilder = PortraitSvgBuilder.getInstance();
    switch (part) {
    case BACKGROUND:
      // The background comes from the original document for that part and replaces the layout's
      // background drawable.
      setBackgroundFromDocument(svgBuilder.applyToOriginal(AvatarPart.BACKGROUND));
      break;
    case BUBBLE:
      bubbleBitmap = DisplayUtils.renderDocument(svgBuilder.applyToCurrent(AvatarPart.BUBBLE));
      // A layout draws itself only once drawing is enabled, which a background otherwise does.
      setWillNotDraw(false);
      this.invalidate();
      break;
    // In single-face mode primaryShown is never cleared, so the null secondaryView is not reached.
    default:
      if (primaryShown) {
        primaryView.setPart(part);
      } else {
        secondaryView.setPart(part);
      }
    }
  }
}
