package com.daltavio.face.listener;

/**
 * 检测更新回调
 */
public interface ICheckUpdateListener {
    /**
     * 检测完成
     *
     * @param isHasNewVersion
     */
    public void onCheckFinish(boolean isHasNewVersion);
}
