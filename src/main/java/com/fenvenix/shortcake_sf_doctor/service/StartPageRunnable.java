/*
 * Chooses the next screen when startup ends: MainActivity if the chat SDK helper reports a
 * logged-in user, otherwise LoginActivity. It then starts that screen and finishes the current
 * activity so it is removed from the back stack.
 */
package com.fenvenix.shortcake_sf_doctor.service;

import android.app.Activity;
import android.content.Intent;

import com.fenvenix.shortcake_sf_doctor.LoginActivity;
import com.fenvenix.shortcake_sf_doctor.MainActivity;
import com.fenvenix.shortcake_sf_doctor.hx.HxSdkHelper;

class StartPageRunnable implements Runnable {
	final IndexUMService service;

	StartPageRunnable(IndexUMService service) {
		this.service = service;
	}

	@Override
	public void run() {
		Intent intent = new Intent();
		if (HxSdkHelper.getInstance().isLoggedIn()) {
			intent.setClass(this.service.context, MainActivity.class);
		} else {
			intent.setClass(this.service.context, LoginActivity.class);
		}
		this.service.context.startActivity(intent);
		((Activity) this.service.context).finish();
	}
}
