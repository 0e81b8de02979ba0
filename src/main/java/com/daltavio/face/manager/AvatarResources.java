/*
 * Builds the items the avatar editor can pick and maps between drawable ids and their entry names.
 * listAnimals and listPartResources wrap ids from PET_RESOURCES, R.drawable or AppConstants into
 * ResData tagged with pet and part. The name lookups go through the stored Context's Resources, so
 * setContext must run first or they throw NullPointerException. findResIdInPart combines both: it
 * rebuilds a part's list and compares each id's entry name with the given name.
 */
package com.daltavio.face.manager;

import android.content.Context;
import android.content.res.Resources;

import com.daltavio.face.AppConstants;
import com.daltavio.face.R;
import com.daltavio.face.data.ResData;

import java.util.ArrayList;
import java.util.List;

/**
 * 动物及各部位可选资源；资源名与id之间经应用的Resources转换
 */
public class AvatarResources {

    /**
     * maleHair and femaleHair only select which list is built, and the items they produce are
     * tagged hair. Passing animal or hair itself to listPartResources gives an empty list.
     */
    public enum PartType {
        animal, maleHair, femaleHair, hair, brow, eye, nose, mouth, glasses
    }

    /**
     * Declaration order is the row index into PET_RESOURCES, so a new pet needs a row at the same
     * position.
     */
    public enum PetType {
        dog, cat, pig, panda, rabbit, alpaca
    }

    /**
     * 按PetType顺序：动物本身、眼睛、鼻子、嘴巴
     */
    private static final int[][] PET_RESOURCES = {
            {R.drawable.dog, R.drawable.dogeye, R.drawable.dognose, R.drawable.dogmouth},
            {R.drawable.cat, R.drawable.cateye, R.drawable.catnose, R.drawable.catmouth},
            {R.drawable.pig, R.drawable.pigeye, R.drawable.pignose, R.drawable.pigmouth},
            {R.drawable.panda, R.drawable.pandaeye, R.drawable.pandanose, R.drawable.pandamouth},
            {R.drawable.rabbit, R.drawable.rabbiteye, R.drawable.rabbitnose, R.drawable.rabbitmouth},
            {R.drawable.alpaca, R.drawable.alpacaeye, R.drawable.alpacanose, R.drawable.alpacamouth}};

    /**
     * Stays null until setContext is called.
     */
    private Context context;

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Gives one item per pet, in PetType order, each holding column 0 of that pet's row; for
     * example, cat yields R.drawable.cat tagged animal.
     */
    public List<ResData> listAnimals() {
        List<ResData> list = new ArrayList<ResData>();
        for (PetType pet : PetType.values()) {
            list.add(createResData(PET_RESOURCES[pet.ordinal()][0], pet, PartType.animal));
        }
        return list;
    }

    /**
     * 动物自己的部位或show_no在前，共用的部位在后；男女发型的条目类型都是hair
     */
    public List<ResData> listPartResources(PetType pet, PartType part) {
        int[] ids;
        PartType type = part;
        switch (part) {
            case eye:
                // Column 1 is the pet's own eye. For cat the list is cateye and then
                // AppConstants.EYE_IMAGE, so position 0 is pet-specific and position 1 is shared.
                ids = new int[]{PET_RESOURCES[pet.ordinal()][1], AppConstants.EYE_IMAGE};
                break;
            case nose:
                ids = new int[]{PET_RESOURCES[pet.ordinal()][2], AppConstants.NOSE_IMAGE};
                break;
            case mouth:
                ids = new int[]{PET_RESOURCES[pet.ordinal()][3], AppConstants.MOUTH_IMAGE};
                break;
            case brow:
                ids = new int[]{R.drawable.show_no, AppConstants.BROW_IMAGE};
                break;
            case maleHair:
                ids = new int[]{R.drawable.show_no, R.drawable.malehair00};
                type = PartType.hair;
                break;
            case femaleHair:
                ids = new int[]{R.drawable.show_no, AppConstants.FEMALE_HAIR_IMAGE};
                type = PartType.hair;
                break;
            case glasses:
                ids = new int[]{R.drawable.show_no, AppConstants.GLASSES_IMAGE};
                break;
            default:
                // animal and hair end up here.
                ids = new int[0];
                break;
        }
        List<ResData> list = new ArrayList<ResData>();
        for (int id : ids) {
            list.add(createResData(id, pet, type));
        }
        return list;
    }

    /**
     * Every item records the pet, even the shared parts, so each item carries its animal.
     */
    private ResData createResData(int id, PetType pet, PartType type) {
        ResData data = new ResData();
        data.setResId(id);
        data.setAnimal(pet);
        data.setResType(type);
        return data;
    }

    /**
     * 不是资源的id返回null
     */
    public String getResourceName(int id) {
        // An id that is not a resource, 0 for example, makes getResourceEntryName throw
        // NotFoundException.
        try {
            return context.getResources().getResourceEntryName(id);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    /**
     * 找不到返回0
     */
    public int findResIdByName(String name) {
        if (name == null) {
            return 0;
        }
        // Searches only the drawable type in this package, and getIdentifier returns 0 when no
        // drawable has that name.
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    /**
     * 只在该动物该部位的可选资源中查找，找不到返回0
     */
    public int findResIdInPart(PetType pet, PartType part, String name) {
        // Returns the first match in list order. A name that belongs to another pet or part gives
        // 0, even when a drawable with that name exists.
        for (ResData data : listPartResources(pet, part)) {
            if (matchesResourceName(name, data.getResId())) {
                return data.getResId();
            }
        }
        return 0;
    }

    public boolean matchesResourceName(String name, int id) {
        // A null name never matches, even for an id whose name lookup also gives null.
        return name != null && name.equals(getResourceName(id));
    }
}
