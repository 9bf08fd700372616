/*
 * Background thread that fetches the patients of the fragment's patientType, hands them to its
 * adapter, and then posts a PatientFragmentUiUpdater to the UI thread to show them.
 */
package com.fenvenix.shortcake_sf_doctor.ui.patient;

class PatientFragmentLoader extends Thread {

	final PatientFragment fragment;

	PatientFragmentLoader(PatientFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		super.run();
		fragment.patientList = fragment.friendService.getPatientList(fragment.patientType);
		fragment.patientAdapter.setPatients(fragment.patientList);
		fragment.activity.runOnUiThread(new PatientFragmentUiUpdater(this));
	}

}
