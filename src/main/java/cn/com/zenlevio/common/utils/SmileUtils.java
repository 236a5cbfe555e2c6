/*
 * Returns the text as a Spannable with no spans added, so callers can attach spans later.
 */
package cn.com.zenlevio.common.utils;

import android.content.Context;
import android.text.Spannable;

/**
 * 聊天文字转为可带表情的 Spannable（应用没有表情图，文字原样）。
 */
public class SmileUtils {

	public static Spannable getSmiledText(Context context, String text) {
		return Spannable.Factory.getInstance().newSpannable(text);
	}
}
