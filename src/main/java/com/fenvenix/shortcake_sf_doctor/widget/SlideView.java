/*
 * A LinearLayout that adds each given view as a full-width, content-height child; a second call
 * appends another child instead of replacing the first.
 */
package com.fenvenix.shortcake_sf_doctor.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * List row wrapper: holds the row's own layout as its content.
 */
public class SlideView extends LinearLayout {

	public SlideView(Context context) {
		super(context);
	}

	public void setContentView(View view) {
		addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}
}
