/*
 * Pairs an icon resource id with the tip text shown for a share.
 */
package com.daltavio.face.data;

import com.daltavio.face.R;

/**
 * 分享中的图片及描述字段
 */

public class ShareData {
    public ShareData(){

    }

    public ShareData(int iconId, String shareTip){
        this.iconId = iconId;
        this.shareTip = shareTip;
    }


    /**
     * The no-argument constructor keeps this launcher icon, and the two-argument one overwrites
     * it.
     */
    private int iconId = R.drawable.ic_launcher;

    private String shareTip;

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public String getShareTip() {
        return shareTip;
    }

    public void setShareTip(String shareTip) {
        this.shareTip = shareTip;
    }



}
