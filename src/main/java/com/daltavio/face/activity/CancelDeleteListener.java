/*
 * Negative-button handler for the picture delete dialog in PictureActivity: it only dismisses the
 * dialog, so the picture file and its history row stay as they are.
 */
package com.daltavio.face.activity;

import android.content.DialogInterface;

/**
 * 取消删除图片的监听
 */
class CancelDeleteListener implements DialogInterface.OnClickListener {

	final PictureActivity activity;

	CancelDeleteListener(PictureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
