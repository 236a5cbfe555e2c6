package cn.com.zenlevio.circle.utils;

/**
 * 字符串工具
 */
public class AbStrUtil {
	/** True for null or a string of only whitespace. */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}
}
