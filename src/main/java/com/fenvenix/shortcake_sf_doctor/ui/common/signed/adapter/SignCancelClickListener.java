/*
 * Forwards a click on a row's cancel button to the adapter as a sign_cancel action, for the row
 * position fixed when the listener was bound.
 */
package com.fenvenix.shortcake_sf_doctor.ui.common.signed.adapter;

import android.view.View;

import com.fenvenix.shortcake_sf_doctor.R;

class SignCancelClickListener implements View.OnClickListener {

	final SignFamilyAdapter adapter;

	private final int position;

	SignCancelClickListener(SignFamilyAdapter signFamilyAdapter, int position) {
		this.adapter = signFamilyAdapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.handleAction(R.id.sign_cancel, position);
	}
}
