/*
 * Runs on the UI thread after LoadDoctorsThread has read the list: attaches the doctor adapter to
 * the list view and stops the refresh spinner.
 */
package com.fenvenix.shortcake_sf_doctor.ui.manage;

class UpdateAdapterRunnable implements Runnable{
	
	final LoadDoctorsThread thread;

	UpdateAdapterRunnable(LoadDoctorsThread thread) {
		this.thread = thread;
	}

	@Override
	public void run() {
		thread.fragment.doctorListView.setAdapter(thread.fragment.doctorAdapter);
        thread.fragment.hideRefreshing();
	}
	
}
