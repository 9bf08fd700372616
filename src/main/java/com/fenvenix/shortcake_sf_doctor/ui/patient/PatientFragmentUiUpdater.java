/*
 * Runs on the UI thread after PatientFragmentLoader has filled the adapter. It attaches the scroll
 * listener and the adapter to the fragment's list, refreshes the list and calls onLoadEnd.
 */
package com.fenvenix.shortcake_sf_doctor.ui.patient;

class PatientFragmentUiUpdater implements Runnable {

	final PatientFragmentLoader loader;

	PatientFragmentUiUpdater(PatientFragmentLoader loader) {
		this.loader = loader;
	}

	@Override
	public void run() {
		loader.fragment.patientListView
				.setOnScrollListener(loader.fragment.scrollListener);
		loader.fragment.patientListView.setAdapter(loader.fragment.patientAdapter);
		loader.fragment.patientAdapter.notifyDataSetChanged();
		loader.fragment.onLoadEnd();
	}

}
