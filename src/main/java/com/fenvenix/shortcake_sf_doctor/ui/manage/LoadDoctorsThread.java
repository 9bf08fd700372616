package com.fenvenix.shortcake_sf_doctor.ui.manage;

class LoadDoctorsThread extends Thread{
	
	final ManageFragment fragment;

	LoadDoctorsThread(ManageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		super.run();
		 // The list is fetched only while doctors is null; later loads reuse it. The adapter is
		 // attached on the UI thread.
		 if (fragment.doctors == null) {
		        fragment.doctors = fragment.friendService.getConsultDoctorList();
		    }
		fragment.doctorAdapter.setItems(fragment.doctors);
		fragment.getActivity().runOnUiThread(new UpdateAdapterRunnable(this));
	}
}
