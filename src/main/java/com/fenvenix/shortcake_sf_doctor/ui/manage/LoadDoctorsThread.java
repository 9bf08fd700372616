package com.fenvenix.shortcake_sf_doctor.ui.manage;

import android.app.Activity;

class LoadDoctorsThread extends Thread{
	
	final ManageFragment fragment;

	LoadDoctorsThread(ManageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		super.run();
		// The list is read from the table on every load, so a refresh shows new doctors. The
		// adapter is attached on the UI thread.
		fragment.doctors = fragment.friendService.getConsultDoctorList();
		fragment.doctorAdapter.setItems(fragment.doctors);
		// Null once the screen has gone while the list was read; nothing is left to update then.
		Activity activity = fragment.getActivity();
		if (activity != null) {
			activity.runOnUiThread(new UpdateAdapterRunnable(this));
		}
	}
}
