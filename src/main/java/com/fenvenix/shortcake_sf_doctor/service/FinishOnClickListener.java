/*
 * Dialog button handler that finishes the activity held as the IndexUMService context, whichever
 * button is pressed, so that context must be an Activity.
 */
package com.fenvenix.shortcake_sf_doctor.service;

import android.app.Activity;
import android.content.DialogInterface;

class FinishOnClickListener implements DialogInterface.OnClickListener {
	final IndexUMService service;

	FinishOnClickListener(IndexUMService service) {
		this.service = service;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		((Activity) this.service.context).finish();
	}
}
