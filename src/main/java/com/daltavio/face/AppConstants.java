/*
 * Gathers fixed values shared across the app: identifiers, numeric feature levels, default
 * drawable IDs for face parts, and server endpoints built on one base address.
 */
package com.daltavio.face;

public class AppConstants {

    public static final String VERSION_TYPE = "1";

    public static final String PRODUCT_ID = "47";

    public static final String APP_CODE = "XEBL";

    public static final int FEATURE_LEVEL_D = 26;

    public static final int FEATURE_LEVEL_E = 22;
	
	public static final int FEATURE_LEVEL_F = 27;

	/**
	 * Equals FEATURE_LEVEL_F.
	 */
	public static final int FEATURE_LEVEL_G = 27;

	public static final int FEATURE_LEVEL_H = 0;

    public static final int FEATURE_LEVEL_I = 28;

    public static final int FEATURE_LEVEL_J = 12;

	public static final int EYE_IMAGE = R.drawable.eye00;
	
	public static final int NOSE_IMAGE = R.drawable.nose00;
	
	public static final int MOUTH_IMAGE = R.drawable.mouth00;
	
	public static final int BROW_IMAGE = R.drawable.brow00;
	
	public static final int FEMALE_HAIR_IMAGE = R.drawable.femalehair00;

	/**
	 * Points at the same drawable as FEMALE_HAIR_IMAGE.
	 */
	public static final int FEMALE_HAIR_IMAGE_ALT = R.drawable.femalehair00;
	
	public static final int GLASSES_IMAGE = R.drawable.glasses00;

	public static final String SITE_URL = "http://www.app.example/";

	/**
	 * Endpoint paths are appended straight to SITE_URL, which ends with a slash, so no suffix
	 * starts with one. This one ends with "?", so callers append query parameters directly.
	 */
	public static final String UPDATE_CHECK_URL = SITE_URL + "fbsapi/api/update/checkupdate?";

	public static final String XFOLDER_URL = SITE_URL + "xfolder";

	public static final String REPORT_URL = SITE_URL + "fbsapi/api/fzssj/saveReport";
	
	/**
	 * Not built from SITE_URL, so it does not follow a change to the base address.
	 */
	public static final String SHARE_URL = "http://t.cn/Example1";

	public static final String UPDATE_FINISHED_URL = SITE_URL + "fbsapi/api/update/pubapi/notifyupdatefinished_new";

	public static final String SEND_EMAIL_URL = SITE_URL + "fbsapi/api/web/sendEmail";
}
