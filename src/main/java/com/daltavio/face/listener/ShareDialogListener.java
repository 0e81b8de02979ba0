package com.daltavio.face.listener;

/**
 * 分享对话框 监听器
 *
 */
public abstract interface ShareDialogListener {
    // 点击item触发的事件
    public abstract void onGridItemClick(int position);
}
