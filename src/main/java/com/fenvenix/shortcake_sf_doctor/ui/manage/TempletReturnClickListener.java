/*
 * Finishes the template activity when its return button is clicked, closing the screen.
 */
package com.fenvenix.shortcake_sf_doctor.ui.manage;

import android.view.View;

class TempletReturnClickListener implements View.OnClickListener{
	
	final UIConsultTempletActivity activity;

	TempletReturnClickListener(UIConsultTempletActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
