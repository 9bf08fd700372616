package com.fenvenix.shortcake_sf_doctor.hx.utils;

import android.content.Context;
import android.text.Spannable;

/**
 * 表情文字处理
 */
public class SmileUtils {

	/**
	 * The text as a Spannable; no smiley codes are replaced with images.
	 */
	public static Spannable getSmiledText(Context context, CharSequence text) {
		return Spannable.Factory.getInstance().newSpannable(text);
	}
}
