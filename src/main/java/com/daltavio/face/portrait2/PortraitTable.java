/*
 * A table of PortraitImageView cells in which one cell is selected at a time, with the choice
 * stored in the bound TableResource. bind must be called first. It stores the resource and
 * listeners, and init then stretches the columns and makes 100dp-high cell params before calling
 * the onInitLayout hook. Clicks and selectCurrentPart both go through setSelected. That method
 * moves the highlight, writes the view's graph id as the portrait part's res name, and notifies
 * every listener.
 */
package com.daltavio.face.portrait2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.daltavio.face.avatar.AvatarPart;
import com.daltavio.face.data.TableResource;
import com.daltavio.face.util.DisplayUtils;

import java.util.HashMap;
import java.util.Map;

public abstract class PortraitTable extends TableLayout implements View.OnClickListener {
	
	public interface OnPartChangeListener {
		
		void onPartChanged(AvatarPart part);
	}
	
	private static final int DEFAULT_COLUMN_COUNT = 3;
	
	private PortraitImageView selectedView = null;
	
	protected TableResource resource = null;
	
	private int columnCount = DEFAULT_COLUMN_COUNT;
	private OnPartChangeListener[] listeners = null;
	
	/**
	 * Subclasses fill this map. selectCurrentPart looks up the part's current res name here, so
	 * that name must be one of its keys.
	 */
	protected Map<String, PortraitImageView> itemsByGraphId = new HashMap<String, PortraitImageView>();
	
	protected TableRow.LayoutParams cellParams = null;
	
	public PortraitTable(Context context) {
		super(context);
	}

	public PortraitTable(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void bind(TableResource resource, OnPartChangeListener... listeners) {
		this.resource = resource;
		this.listeners = listeners;
		
		init();
	}
	
	public void selectCurrentPart() {
		String current = resource.getPortraitPart().getResName();
		PortraitImageView v = itemsByGraphId.get(current);
		setSelected(v);
	}
	
	@Override
	public void onClick(View v) {
		setSelected(v);
	}
	
	private void setSelected(View v) {
		if (selectedView != null) {
			selectedView.setSelectedState(false);
		}
		
		// This cast means only PortraitImageView instances should use this table as their click
		// listener.
		selectedView = (PortraitImageView) v;

		selectedView.setSelectedState(true);
		
		AvatarPart portraitPart = resource.getPortraitPart();
		portraitPart.setResName(selectedView.getGraphId());
		
		notifyListeners(portraitPart);
	}
	
	protected void notifyListeners(AvatarPart part) {
		// The listeners are the varargs array passed to bind; if none were passed it is empty and
		// nobody is told. Listeners are told even when the same view is picked again.
		for (OnPartChangeListener listener : listeners) {
			listener.onPartChanged(part);
		}
	}
	
	private void init() {
		setStretchAllColumns(true);
		setLayoutParams(new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		
		int h = DisplayUtils.dpToPx(getContext(), 100);
		cellParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, h);
		
		// Called last so that subclasses can already use cellParams.
		onInitLayout();
	}
	
	protected void onInitLayout() {
	}
	
	private void addRowAt(int rowIndex, TableRow.LayoutParams cellParams) {
		Context ctx = getContext();
		TableRow row = new TableRow(ctx);
		addView(row);
	}
	
	public void onDataChanged() {
	}
	
	protected abstract PortraitImageView createPortraitView(int positionInAllParts);

}
