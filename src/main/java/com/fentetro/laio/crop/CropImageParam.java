/*
 * Constants shared by the crop screens: working file paths under ConfigAll.APP_IMAGE_PATH, request
 * codes for onActivityResult, type codes and intent extra keys.
 */
package com.fentetro.laio.crop;

import com.fentetro.laio.common.ConfigAll;

public class CropImageParam {
	/**
	 * The file name is appended to the prefix with no separator added between them.
	 */
	public static final String CROP_IMAGE_PATH = ConfigAll.APP_IMAGE_PATH
			+ "temp.png";
	public static final String UPLOAD_IMAGE_PATH = ConfigAll.APP_IMAGE_PATH
			+ "crop.png";
	public static final String UPLOAD_IMAGE_PATH_A = ConfigAll.APP_IMAGE_PATH
			+ "cropA.png";
	public static final String UPLOAD_IMAGE_PATH_B = ConfigAll.APP_IMAGE_PATH
			+ "cropB.png";

	/**
	 * These three values must stay distinct, because onActivityResult picks its branch by
	 * comparing against them.
	 */
	public static final int REQUEST_CODE_IMAGE = 101;
	public static final int REQUEST_CODE_CAMERA = 102;
	public static final int REQUEST_CODE_CROP_IMAGE = 103;

	public static final int CROP_IMAGE_TYPE = 1000;
	public static final int CROP_IMAGE_TYPE_A = 1001;
	public static final int CROP_IMAGE_TYPE_B = 1002;

	public static final String CROP_IMAGE_TYPE_TAG = "cropImageTypeTag";
	public static final String CROP_IMAGE_WIDTH = "width";
	public static final String CROP_IMAGE_HEIGHT = "height";
	/**
	 * The same key carries the working path to the crop screen and the result path back from it.
	 */
	public static final String CROP_IMAGE_PATH_TAG = "cropImageTag";
	public static final String CROP_NEVER = "donotCrop";
}
