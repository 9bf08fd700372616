/*
 * Adds nothing of its own: construction and behaviour are exactly those of PatientTabSelector,
 * under another type name.
 */
package com.fenvenix.shortcake_sf_doctor.widget;

import android.content.Context;

import java.util.Map;

/**
 * The patient filter menu under the name PatientFragment uses; see PatientTabSelector.
 */
public class FilterPopupMenu extends PatientTabSelector {

	public FilterPopupMenu(Context context, Map<Integer, String> items) {
		super(context, items);
	}
}
