/*
 * Holds the owning ResourceFragment; handleMessage only calls the base Handler, so messages get no
 * handling here.
 */
package com.daltavio.face.fragment;

import android.os.Handler;
import android.os.Message;

class ResourceHandler
        extends Handler {
    final ResourceFragment fragment;

    ResourceHandler(ResourceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // 处理消息
        super.handleMessage(msg);
    }
}
