/*
 * Holds shared settings for the circle screens: the picture limit, request codes for photo
 * picking, local database names, and the circle and user type values that decide authorization.
 */
package cn.com.zenlevio.circle;

/**
 * 常量
 */
public class CircleConstant {

	
	
	/**
	 * 默认最多加图片6张
	 */
	public static int ADD_PIC_MAX = 6;

	public static int CIRCLE_TYPE = -1;
	public static int USER_TYPE = -1;
	private static boolean isAuthorization = false;
	public static boolean isAuthorization() {
		// Example: both types set to 3 gives true, and so does user type 0. Both left at -1, or
		// circle type 3 with user type 5, fall through to the stored flag.
		if((CIRCLE_TYPE == USER_TYPE && CIRCLE_TYPE !=-1) || USER_TYPE == 0){
			return true;
		}else{
			return isAuthorization;
		}
		
	}
	

	public static final int PHOTO_PICKED_WITH_DATA = 3021;
	public static final int CAMERA_WITH_DATA = 3023;
	
	
	
	public static final String DB_NAME = "chengyi_medical_circle";
	public static final String DB_CIRCLE_SEARCH = "circle_search";
	public static final int DB_VERSION = 1;
}
