/*
 * A mutable, serializable record of one saved picture: its file path, a time value, and the
 * drawable id chosen for each part, the animal included. Setters store values without checks. The
 * editor tests pass it as an intent extra and compare its getters directly with R.drawable ids.
 */
package com.daltavio.face.data;

import java.io.Serializable;

/**
 * 历史记录：图片路径、保存时间及各部位的资源id；male为1表示男性发型
 */
public class HistoryData implements Serializable {

    private String path;
    private long time;
    /**
     * Each part field holds a drawable resource id, not a list position. A field that is never set
     * stays 0, the same value the lookup methods in AvatarResources return for "not found".
     */
    private int eye;
    private int nose;
    private int mouth;
    private int brow;
    private int hair;
    private int glasses;
    private int animal;
    private int male;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getEye() {
        return eye;
    }

    public void setEye(int eye) {
        this.eye = eye;
    }

    public int getNose() {
        return nose;
    }

    public void setNose(int nose) {
        this.nose = nose;
    }

    public int getMouth() {
        return mouth;
    }

    public void setMouth(int mouth) {
        this.mouth = mouth;
    }

    public int getBrow() {
        return brow;
    }

    public void setBrow(int brow) {
        this.brow = brow;
    }

    public int getHair() {
        return hair;
    }

    public void setHair(int hair) {
        this.hair = hair;
    }

    public int getGlasses() {
        return glasses;
    }

    public void setGlasses(int glasses) {
        this.glasses = glasses;
    }

    public int getAnimal() {
        return animal;
    }

    public void setAnimal(int animal) {
        this.animal = animal;
    }

    public int getMale() {
        return male;
    }

    public void setMale(int male) {
        this.male = male;
    }
}
