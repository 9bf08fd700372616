/*
 * Worker thread that calls changeCityCode("194") on the shared IndexUMService once started.
 */
package com.fenvenix.shortcake_sf_doctor.service;

class IndexUMCallThread extends Thread {
	final IndexUMService service;

	IndexUMCallThread(IndexUMService service) {
		this.service = service;
	}

	@Override
	public void run() {
		this.service.changeCityCode("194");
		super.run();
	}
}
