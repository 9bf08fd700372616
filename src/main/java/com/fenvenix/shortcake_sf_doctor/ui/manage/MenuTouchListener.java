/*
 * Closes the popup when a finger lifts above the manage_pop_win panel.
 */
package com.fenvenix.shortcake_sf_doctor.ui.manage;

import android.view.MotionEvent;
import android.view.View;

import com.fenvenix.shortcake_sf_doctor.R;

class MenuTouchListener implements View.OnTouchListener{
	
	final ManageMenuPopup popup;

	MenuTouchListener(ManageMenuPopup popup) {
		this.popup = popup;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The panel's top edge is the threshold: with a top of 40, a release at y 25 dismisses the
		// popup and a release at y 60 does not.
		int height = popup.contentView.findViewById(R.id.manage_pop_win).getTop();
		int y = (int) event.getY();
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (y < height) {
				popup.dismiss();
			}
		}
		// Every touch on the content view is consumed.
		return true;
	}
}
