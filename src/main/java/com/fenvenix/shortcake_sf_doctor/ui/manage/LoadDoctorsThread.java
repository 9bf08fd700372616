package com.fenvenix.shortcake_sf_doctor.ui.manage;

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
		fragment.getActivity().runOnUiThread(new UpdateAdapterRunnable(this));
	}
}
