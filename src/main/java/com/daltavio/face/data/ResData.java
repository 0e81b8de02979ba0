/*
 * Mutable holder for the data of the previous share: a resource id plus a pet type and a part type
 * from AvatarResources. Nothing is set on construction, so resId starts at 0 and both enums at
 * null.
 */
package com.daltavio.face.data;

import com.daltavio.face.manager.AvatarResources;

/**
 * 前一次分享的数据
 */

public class ResData {
    private int resId;

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public AvatarResources.PetType getAnimal() {
        return animal;
    }

    public void setAnimal(AvatarResources.PetType animal) {
        this.animal = animal;
    }

    public AvatarResources.PartType getResType() {
        return resType;
    }

    public void setResType(AvatarResources.PartType resType) {
        this.resType = resType;
    }

    private AvatarResources.PetType animal;

    private AvatarResources.PartType resType;
}
