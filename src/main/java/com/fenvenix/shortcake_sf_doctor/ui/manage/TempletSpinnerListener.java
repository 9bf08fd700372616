/*
 * Selection listener that UIConsultTempletActivity attaches to its template spinner; it holds a
 * reference to that activity.
 */
package com.fenvenix.shortcake_sf_doctor.ui.manage;

import android.view.View;
import android.widget.AdapterView;

class TempletSpinnerListener implements AdapterView.OnItemSelectedListener{
	
	final UIConsultTempletActivity activity;

	TempletSpinnerListener(UIConsultTempletActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
}
