package com.fenvenix.shortcake_sf_doctor.service;

class IndexUMCallThread extends Thread {
	final IndexUMService service;

	IndexUMCallThread(IndexUMService service) {
		this.service = service;
	}

	@Override
	public void run() {
		// Runs changeCityCode on this thread rather than the caller's, always with the fixed code
		// "194".
		this.service.changeCityCode("194");
		super.run();
	}
}
