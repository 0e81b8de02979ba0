package com.daltavio.face.data;

/**
 * 靓照模式
 */

public enum PortraitMode{
    Male,//两个男人
    Female,//两个女人
    MaleFemale,//一男一女
    MaleMale,//两个男宝宝
    FemaleFemale;//两个女宝宝

    /**
     * One key string, the same for every mode value.
     */
    public static final String KEY = "mode";
    }
