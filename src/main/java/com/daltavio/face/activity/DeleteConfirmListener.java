/*
 * Positive-button handler for the delete dialog: deletes the viewed picture's file, removes its
 * history row by the same path, shows a toast and finishes PictureActivity.
 */
package com.daltavio.face.activity;

import android.content.DialogInterface;
import android.widget.Toast;

import com.daltavio.face.database.HistoryRepository;

import java.io.File;

/**
 * 删除图片确定监听
 */
class DeleteConfirmListener implements DialogInterface.OnClickListener {

	final PictureActivity activity;

	DeleteConfirmListener(PictureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		File file = new File(activity.currentItem.getPath());
		// A failed or throwing delete is only printed; the history row is still removed below.
		try {
			file.delete();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		dialog.dismiss();
		HistoryRepository.getInstance().deleteByPath(
				activity.currentItem.getPath());
		Toast.makeText(activity, "删除成功！", Toast.LENGTH_SHORT).show();
		activity.finish();
	}
}
