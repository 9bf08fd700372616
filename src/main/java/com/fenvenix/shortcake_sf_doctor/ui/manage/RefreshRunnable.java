/*
 * Calls the fragment's onRefresh when it runs; the fragment posts it for the deferred first
 * refresh.
 */
package com.fenvenix.shortcake_sf_doctor.ui.manage;

class RefreshRunnable implements Runnable{
	
	final ManageFragment fragment;

	RefreshRunnable(ManageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.onRefresh();
	}
}
