/*
 * Lists the avatar parts, each pairing a data key with a resource name: the animal sets first,
 * then the generic face, clothing and scene parts. Enum constants are single shared instances, so
 * setResName and setResource change a part's resource for every holder of that constant. createRef
 * captures the current resource in a PartRef and setResource writes one back, which lets a caller
 * save and restore a choice. resolveName and hasBubbleEdit both read that current resource.
 */
package com.daltavio.face.avatar;

public enum AvatarPart {
	//动物相关
	DOG_BODY("bodyData", "dog"),
	DOG_EYE("eyeData", "dogeye"),
	DOG_NOSE("noseData", "dognose"),
	DOG_MOUTH("mouthData", "dogmouth"),
	/**
	 * Several constants share one data key; DOG_BROW and EYEBROW both use eyebrowData, so the key
	 * alone does not identify a constant.
	 */
	DOG_BROW("eyebrowData", "show_no"),
	DOG_HAIR("hairData", "show_no"),
	DOG_GLASSES("glassData", "show_no"),

	CAT_BODY("bodyData", "cat"),
	CAT_EYE("eyeData", "cateye"),
	CAT_NOSE("noseData", "catnose"),
	CAT_MOUTH("mouthData", "catmouth"),
	CAT_BROW("eyebrowData", "show_no"),
	CAT_HAIR("hairData", "show_no"),
	CAT_GLASSES("glassData", "show_no"),

	PIG_BODY("bodyData", "pig"),
	PIG_EYE("eyeData", "pigeye"),
	PIG_NOSE("noseData", "pignose"),
	PIG_MOUTH("mouthData", "pigmouth"),
	PIG_BROW("eyebrowData", "show_no"),
	PIG_HAIR("hairData", "show_no"),
	PIG_GLASSES("glassData", "show_no"),

	PANDA_BODY("bodyData", "panda"),
	PANDA_EYE("eyeData", "pandaeye"),
	PANDA_NOSE("noseData", "pandanose"),
	PANDA_MOUTH("mouthData", "pandamouth"),
	PANDA_BROW("eyebrowData", "show_no"),
	PANDA_HAIR("hairData", "show_no"),
	PANDA_GLASSES("glassData", "show_no"),

	RABBIT_BODY("bodyData", "rabbit"),
	RABBIT_EYE("eyeData", "rabbiteye"),
	RABBIT_NOSE("noseData", "rabbitnose"),
	RABBIT_MOUTH("mouthData", "rabbitmouth"),
	RABBIT_BROW("eyebrowData", "show_no"),
	RABBIT_HAIR("hairData", "show_no"),
	RABBIT_GLASSES("glassData", "show_no"),

	ALPACA_BODY("bodyData", "alpaca"),
	ALPACA_EYE("eyeData", "alpacaeye"),
	ALPACA_NOSE("noseData", "alpacanose"),
	ALPACA_MOUTH("mouthData", "alpacamouth"),
	ALPACA_BROW("eyebrowData", "show_no"),
	ALPACA_HAIR("hairData", "show_no"),
	ALPACA_GLASSES("glassData", "show_no"),

    // 头发类型
    HAIR("hairData", "hair00"),
    // 头发颜色，用 #xxxxxx 这种RGB颜色
    HAIR_COLOR("hairColor", "#282828"),

    // 脸型
    FACE("faceData", "face00"),
    // 肤色，用 #xxxxxx 这种RGB颜色来控制
    SKIN_COLOR("faceColor", "#fedcb7"),

    // 眉毛
    EYEBROW("eyebrowData", "eyebrow01"),

    // 眼睛
    EYE("eyeData", "eye00"),

    // 嘴巴
    MOUTH("mouthData", "mouth01"),

    // 鼻子
    NOSE("noseData", "nose00"),

    // 五官特征
    FEATURE("featureData", "feature0"),

    // 眼镜
    GLASSES("glassData", "glass00"),

    // 衣服
    CLOTHES("clothData", "clothg1"),

    // 帽子
    HAT("hatData", "hat0"),

    // 兴趣、饰品
    HOBBY("hobbyData", "hobby0"),

    // 背景图
    BACKGROUND("backgroundData", "bg00"),
    // 表情
    EXPRESSION("expressData", "express0"),
    // 变形属性
    MORPH("", "morph0"),

	// 气泡
	BUBBLE("bubbleData", "bubble0", true),
    // 头像的身体
    BODY("bodyData", "body03"),
    // 发型背景图
    HAIR_BG("bgHairData", "hair0");

	/**
	 * These fields are not final. Only resName can be replaced at run time, while dataName and
	 * editable are fixed by the constructor. editable is true only for BUBBLE, the one constant
	 * built with the three-argument form.
	 */
	private String dataName = null;
	private String resName = null;
	private boolean editable = false;
	AvatarPart(String dataname, String resName) {
		this.dataName = dataname;
		this.resName = resName;
	}
	AvatarPart(String dataname, String resName, boolean editable) {
		this.dataName = dataname;
		this.resName = resName;
		this.editable = editable;
	}

    /**
     * isVIP 为 true 时，头发返回默认的VIP头发，其余返回当前资源名
     * */
    public String resolveName(boolean isVIP) {
        // Starts from the current resource, so HAIR with isVIP false returns hair00 or whatever
        // setResName last stored. Every other part ignores isVIP.
        String realName = resName;
        switch (this) {
            case HAIR:
                if (isVIP) {
                    realName = "hairg10001"; // 默认的VIP头发
                }
                break;
        }
        return realName;
    }
    
	public String getDataName() {
		return dataName;
	}

	public String getResName() {
		return resName;
	}

	public void setResName(String resName) {
		this.resName = resName;
	}

	public PartRef createRef() {
		return new PartRef(this.resName);
	}

	/**
	 * A null ref leaves the current resource unchanged. The private getValue is reachable here
	 * because PartRef is nested in this enum.
	 */
	public void setResource(PartRef ref) {
		if( ref != null )
			this.setResName(ref.getValue());
	}
	
	public static class PartRef {
		private String value = null;
		protected PartRef(String value) {
			this.value = value;
		}
		private String getValue(){
			return(this.value);
		}
	}

	/**
	 * Without braces the switch is the body of the if, so this returns true only when editable is
	 * set, this is BUBBLE and its resource is exactly bubble0edit. BUBBLE starts at bubble0, so
	 * the result stays false until setResName or setResource stores that name.
	 */
	public boolean hasBubbleEdit() {
		if( this.editable )
		switch( this ) {
		case BUBBLE:
			return resName.equals("bubble0edit");
		}
		return false;
	}

}
