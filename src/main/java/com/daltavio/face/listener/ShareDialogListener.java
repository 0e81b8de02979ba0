package com.daltavio.face.listener;

/**
 * 分享对话框 监听器
 *
 */
public interface ShareDialogListener {
    // 点击item触发的事件
    void onGridItemClick(int position);
}
