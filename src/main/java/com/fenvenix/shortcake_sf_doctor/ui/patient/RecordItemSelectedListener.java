/*
 * Selection listener for PatientRecordActivity. Both of its callbacks are empty, so choosing an
 * item or losing the selection changes nothing.
 */
package com.fenvenix.shortcake_sf_doctor.ui.patient;

import android.view.View;
import android.widget.AdapterView;

class RecordItemSelectedListener implements AdapterView.OnItemSelectedListener {

	final PatientRecordActivity activity;

	RecordItemSelectedListener(PatientRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

}
