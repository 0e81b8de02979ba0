/*
 * One editor tab's state: the AvatarPart it edits, its shown title, and the picked id. Setters
 * store values unchecked, so fields stay null or 0 until set.
 */
package com.daltavio.face.data;

import com.daltavio.face.avatar.AvatarPart;

/**
 * 编辑中的一个部位：对应的AvatarPart、标题及当前选中的资源id
 */
public class TableResource {

    private AvatarPart portraitPart;

    private String title;

    private int id;

    public AvatarPart getPortraitPart() {
        return portraitPart;
    }

    public void setPortraitPart(AvatarPart portraitPart) {
        this.portraitPart = portraitPart;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
