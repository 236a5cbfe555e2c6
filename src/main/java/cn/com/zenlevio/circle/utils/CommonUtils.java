/*
 * Static helpers for an Android app that format dates, distances and image URLs, read device,
 * screen and phone details, and make random digit strings and cache-busting URLs. They also post
 * navigation events over EventBus and build rows of digit images into a LinearLayout. The methods
 * share no state, and each call stands alone. Both JumpToActivity overloads go through one private
 * method that packs a type code and a user id into an Intent carried by a JumpEvent. The two
 * digit-view builders share one lookup that maps each character to a drawable.
 */
package cn.com.zenlevio.circle.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.com.zenlevio.circle.R;
import cn.com.zenlevio.circle.domain.ImageBean;
import cn.com.zenlevio.common.constant.IntentExtras;
import cn.com.zenlevio.common.utils.MedicalDisplayUtils;
import cn.com.zenlevio.common.utils.UserInfoCache;
import cn.com.zenlevio.im.event.JumpEvent;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.UUID;

/**
 * @ClassName: CommonUtils
 * @Description: 基本的工具类
 * 
 */
public class CommonUtils {
	
	/**
	 * Returns date2 minus date1 in seconds, negative when date2 is earlier. Both strings must
	 * match "MM-dd HH:mm". If either fails to parse, the result is 0.
	 */
	public static long dateMin(String date1,String date2){
		// With no year in the pattern, both strings parse into the same year, so going from "12-31
		// 23:00" to "01-01 01:00" gives a large negative result rather than two hours.
		SimpleDateFormat formatDate = new SimpleDateFormat("MM-dd HH:mm");
		long s = 0;
		try {
			Date d1 = formatDate.parse(date1);
			Date d2 = formatDate.parse(date2);
			 s =d2.getTime()-d1.getTime();
			// Milliseconds become seconds, truncated toward zero; a 90-minute gap gives 5400.
			s = s/1000;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return s;
	}
	
	/**
	 * @description : 判断单位
	 * @param adress
	 * @return
	 */
	public static String getKm(double adress) {
		String ds = "";
		// Only values strictly above 1000 switch to kilometres with two decimals: 1500 gives
		// "1.50Km", while exactly 1000 stays in metres as "1000.0m" because the double is
		// concatenated as it is.
		if (adress>1000) {
			float d = (float)adress/1000;
			ds = String.format("%.2f", d)+"Km";
		}else {
			ds = adress+"m";
		}
		return ds;
	}

	/**
	 * @description : 获取设备的唯一标识
	 * @param context
	 * @return
	 */
	public static String getDeviceInfo(Context context) {
		try{
			org.json.JSONObject json = new org.json.JSONObject();
			android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
			String mac = wifiInfo.getMacAddress(); // 获取主机的MAC地址
			String device_id = tm.getDeviceId();
			
			json.put("mac", mac);
			
			// The id falls back first to the MAC address and then to the Settings.Secure
			// ANDROID_ID, so device_id ends up empty only if all three are empty.
			if( TextUtils.isEmpty(device_id) ){
				device_id = mac;
			}
			
			if( TextUtils.isEmpty(device_id) ){
				device_id = android.provider.Settings.Secure.getString(context.getContentResolver(),android.provider.Settings.Secure.ANDROID_ID);
			}
			
			json.put("device_id", device_id);
			
			return json.toString();
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return null;
	}
	
	/**
	 * @description : 在扩展名前插入 _slz 后缀
	 * @param url
	 * @return
	 */
	public static String getSLZimgUrl(String url){
		String s;
		// The string is split at the last dot, so "pic/a.b.jpg" becomes "pic/a.b_slz.jpg"; the url
		// must contain a dot, or substring throws on the index -1.
		s=url.substring(0, url.lastIndexOf("."))+"_slz"+url.substring(url.lastIndexOf("."), url.length());
		return s;
	}

	/**
	 * @description : 在扩展名前插入 _slt 后缀
	 * @param url
	 * @return
	 */
	public static String getSLYimgUrl(String url){
		String s;
		// Uses the same last-dot split as getSLZimgUrl, with _slt as the suffix.
		s=url.substring(0, url.lastIndexOf("."))+"_slt"+url.substring(url.lastIndexOf("."), url.length());
		return s;
	}

	public static String getStringDate(Date date){
		SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return formatDate.format(date);
	}

	public static String getStringDate2(Date date){
		SimpleDateFormat formatDate = new SimpleDateFormat("yyyyMMddHHmmss");
		return formatDate.format(date);
	}
	

	public static String getStringDate(long date){
		// Only the minute and second fields are printed, so any hours in the value are dropped.
		SimpleDateFormat formatDate = new SimpleDateFormat("mm:ss");
		return formatDate.format(date);
	}
	
	public static String getStringDate3(Date date){
		// hh is the 12-hour clock and the pattern has no AM/PM field, so 13:05:00 and 01:05:00
		// print the same.
		SimpleDateFormat formatDate = new SimpleDateFormat("hh:mm:ss");
		return formatDate.format(date);
	}
	
	/**
	 * @description :获取屏幕宽度
	 * @param mContext
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public static int getScreenWidth(Context mContext) {
		// The Context is cast to Activity, so passing an application or service context throws
		// ClassCastException.
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) mContext).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		return dm.widthPixels;
	}

	public static int getScreenHeight(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;
	}

	public static int getStatusBarHeight(Activity activity) {
		int statusBarHeight = 0;
		try {
			// Reads the platform's internal status_bar_height dimension id by reflection; if the
			// class or field can't be reached, the exception is logged and 0 is returned.
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field field = c.getField("status_bar_height");
			int x = Integer.parseInt(field.get(obj).toString());
			statusBarHeight = activity.getResources().getDimensionPixelSize(x);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return statusBarHeight ;
	}
	
	/**
	 * @description : 获取本机手机号
	 * @param context
	 * @return
	 */
	public static String GetPhoneNum(Context context){
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String phone = tm.getLine1Number();  
        // Longer numbers keep only their last 11 characters, so a country prefix such as "+86" in
        // front of an 11-digit number is dropped; shorter, empty or null values come back
        // unchanged.
        if(!TextUtils.isEmpty(phone) && phone.length() > 11){
        	String p = phone.substring(phone.length()-11, phone.length());
        	return p;
        }
        return phone;
	}
	
	/**
	 * @description : 检查是否有SD卡
	 * @return
	 */
	public static boolean isSDCardExits(){
		boolean isSDCardExits = false;
		String sdcardState = Environment.getExternalStorageState();
		// Only MEDIA_MOUNTED counts, so storage mounted read-only reports false.
		if(sdcardState.equals(Environment.MEDIA_MOUNTED)){
			isSDCardExits = true;
		}
		return isSDCardExits;
	}
	
	
	public static int getSecFromString(String s){
		int ret = 0;
		// Parses "minutes:seconds" and returns milliseconds: "2:30" gives (2*60+30)*1000 = 150000.
		// A string without a colon makes substring throw.
		String m = s.substring(0, s.indexOf(":"));
		String sec = s.substring(s.indexOf(":")+1, s.length());
		ret = (Integer.parseInt(m)*60+Integer.parseInt(sec))*1000;
		return ret;
	}

	public static String getRandS(){
		String ret = "";
		Random rand = new Random();  
        // Marks the digits already used so that all six picked are distinct; a repeated draw just
        // loops again. The result can start with 0, as in "049371".
        boolean HashSet[] = new boolean[10];  
        for (int i=0;i<6;i++) {  
        	boolean isOk = false;
        	while(!isOk){
        		int x = rand.nextInt(10);
        		if(!HashSet[x]){
        			HashSet[x] = true;
        			isOk = true;
        			ret+=x;
        		}else{
        			isOk = false;
        		}
        	}
        }

        return ret;
	}

	/**
	 * @description : 取多个List<ImageBean>中前六个图片的url，组成String[]
	 * @param strList
	 * @return
	 */
	public static String[] getImageArrayFromImageBean(List<ImageBean>... strList){
		// Slots beyond the images found stay null. Two lists with 2 and 1 images fill data[0..2]
		// and leave data[3..5] null. Lists after the sixth image are still walked, but they add
		// nothing.
		String[] data = new String[6];
		//标记插入的位置
		int index = 0;
		for (int i = 0; i < strList.length; i++) {
			List<ImageBean>  list = strList[i];
			for (int j = 0; j < list.size(); j++) {
				//判断插入的index是否未到图片的最大位置
				if (index < 6) {
					data[index] =  list.get(j).getUrl();
					index++;;
				}
			}
		}
		
		return data;
	}
	
	/**
	 * @description : 获取不用缓存机制的URL
	 * @param url
	 * @return
	 */
	public static String RandomSuffix(String url){
		if (!TextUtils.isEmpty(url)) {
			// A fresh UUID as a query parameter makes each call a distinct URL, so caches keyed by
			// URL miss; null or empty input is returned as it is.
			return url+"?t="+UUID.randomUUID().toString();
		}else{
			return url;
		}

	}
	

	static String getStrng(Context context,int resID){
		return context.getResources().getString(resID);
	}
	
	/**
	 * @description : 根据用户和角色发送跳转事件
	 * @param user_id
	 */
	public static void JumpToActivity(Context context,String user_id,int role){
		// Type codes: 4 when the id is the cached current user; for role 1, 3 if
		// MedicalDisplayUtils.isPatientVersion is true and 1 otherwise; 2 for every other role,
		// including 0.
		if (UserInfoCache.getUserId().equals(user_id)) {
			jumpEvent(user_id, 4);
		}else {
			if (role != 0) {
				if (role==1) {
					if (MedicalDisplayUtils.isPatientVersion(context)) {
						jumpEvent(user_id, 3);
					}else {
						jumpEvent(user_id, 1);
					}

				}else {
					jumpEvent(user_id, 2);
				}
			}else {
				jumpEvent(user_id, 2);
			}
		}
	}
	
	public static void JumpToActivity(Context context){
		// Posts type 5 with an empty user id; the context argument is not read.
		jumpEvent("", 5);
	}
	
	private static void jumpEvent(String userId,int type){
		JumpEvent jumpEvent = new JumpEvent();
		// Both extras travel in a bare Intent inside the JumpEvent; the EventBus subscriber that
		// receives it decides what to open from the type.
		jumpEvent.setIntent(new Intent()
		.putExtra(IntentExtras.type,type)
		.putExtra(IntentExtras.userId, userId));
		EventBus.getDefault().post(jumpEvent);
	}

	public static void addNumberView(Context mContext, String number, LinearLayout llGroup) {
		// The views are appended after any children the group already has.
		View[] views = getNumberView(mContext, number);
		for (int i = 0; i < views.length; i++) {
			llGroup.addView(views[i]);
		}
	}

	private static View[] getNumberView(Context mContext, String number) {
		ImageView[] numViews = new ImageView[number.length()];
		// Each digit image is 80% of the number_pic dimensions and has a left margin; one params
		// object is shared by every ImageView.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				(int) (mContext.getResources().getDimension(R.dimen.number_pic_width) * 0.8),
				(int) (mContext.getResources().getDimension(R.dimen.number_pic_height) * 0.8));
		params.setMargins((int) (mContext.getResources().getDimension(R.dimen.number_pic_marginleft)), 0, 0, 0);
		for (int i = 0; i < numViews.length; i++) {
			numViews[i] = new ImageView(mContext);
			numViews[i].setLayoutParams(params);
			// Characters other than 0–9 map to -1 through getResID.
			numViews[i].setBackgroundResource(getResID(number.charAt(i)));
		}
		return numViews;
	}

	public static void addSmallerNumberView(Context mContext, String number, LinearLayout llGroup) {
		View[] views = getSmallerNumberView(mContext, number);
		for (int i = 0; i < views.length; i++) {
			llGroup.addView(views[i]);
		}
	}

	private static View[] getSmallerNumberView(Context mContext, String number) {
		ImageView[] numViews = new ImageView[number.length()];
		// Builds the same views as getNumberView, scaled to 70% instead of 80%.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				(int) (mContext.getResources().getDimension(R.dimen.number_pic_width) * 0.7),
				(int) (mContext.getResources().getDimension(R.dimen.number_pic_height) * 0.7));
		params.setMargins((int) (mContext.getResources().getDimension(R.dimen.number_pic_marginleft)), 0, 0, 0);
		for (int i = 0; i < numViews.length; i++) {
			numViews[i] = new ImageView(mContext);
			numViews[i].setLayoutParams(params);
			numViews[i].setBackgroundResource(getResID(number.charAt(i)));
		}
		return numViews;
	}

	private static int getResID(char id) {
		// Maps each digit character to its drawable; any other character falls through to -1.
		switch (id) {
		case '0':
			return R.drawable.zero;
		case '1':
			return R.drawable.one;
		case '2':
			return R.drawable.two;
		case '3':
			return R.drawable.three;
		case '4':
			return R.drawable.four;
		case '5':
			return R.drawable.five;
		case '6':
			return R.drawable.six;
		case '7':
			return R.drawable.seven;
		case '8':
			return R.drawable.eight;
		case '9':
			return R.drawable.nine;
		default:
			break;
		}
		return -1;
	}

	/**
	 * 设置环信消息通知开关
	 *
	 */
	public static void setMsgSpeaker(boolean isOpen){
		// Reads the current options, changes only the notification flag and writes them back, so
		// the other chat settings keep their values.
		EMChatOptions options = EMChatManager.getInstance().getChatOptions();
		options.setNotificationEnable(isOpen);
		EMChatManager.getInstance().setChatOptions(options);
	}
}
