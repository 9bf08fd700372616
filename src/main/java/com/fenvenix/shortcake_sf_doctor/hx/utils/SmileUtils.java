/*
 * Turns smiley codes inside chat text into inline images for display in TextViews.
 */
package com.fenvenix.shortcake_sf_doctor.hx.utils;

import android.content.Context;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.style.ImageSpan;

import com.fenvenix.shortcake_sf_doctor.R;

/**
 * 表情文字处理
 */
public class SmileUtils {

	/**
	 * The text as a Spannable whose smiley codes (default_smiley_texts) are shown as their drawables
	 * (default_smiley_names).
	 */
	public static Spannable getSmiledText(Context context, CharSequence text) {
		Spannable spannable = Spannable.Factory.getInstance().newSpannable(text);
		Resources resources = context.getResources();
		// The two arrays are read as parallel lists: code texts[i] is drawn with the drawable
		// named names[i], so they must stay the same length and order.
		String[] texts = resources.getStringArray(R.array.default_smiley_texts);
		String[] names = resources.getStringArray(R.array.default_smiley_names);
		String string = text.toString();
		for (int i = 0; i < texts.length; i++) {
			// Each search restarts one character after the last match, so overlapping occurrences
			// each get a span. For example, "aa" in "aaa" matches at 0 and 1.
			for (int start = string.indexOf(texts[i]); start >= 0; start = string.indexOf(texts[i], start + 1)) {
				// getIdentifier returns 0 when no drawable has that name.
				spannable.setSpan(new ImageSpan(context, resources.getIdentifier(names[i], "drawable", context.getPackageName())),
						start, start + texts[i].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return spannable;
	}
}
