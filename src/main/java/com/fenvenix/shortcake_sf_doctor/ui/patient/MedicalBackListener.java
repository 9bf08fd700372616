/*
 * Back handler for PatientMedicalActivity; every click finishes that activity.
 */
package com.fenvenix.shortcake_sf_doctor.ui.patient;

import android.view.View;

class MedicalBackListener implements View.OnClickListener {

	final PatientMedicalActivity activity;

	MedicalBackListener(PatientMedicalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
