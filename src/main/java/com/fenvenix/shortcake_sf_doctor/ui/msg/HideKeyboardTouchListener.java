/*
 * Hides the soft keyboard whenever the conversation list is touched.
 */
package com.fenvenix.shortcake_sf_doctor.ui.msg;

import android.view.MotionEvent;
import android.view.View;

class HideKeyboardTouchListener implements View.OnTouchListener {
	final ChatAllHistoryFragment conversationFragment;

	HideKeyboardTouchListener(ChatAllHistoryFragment chatAllHistoryFragment) {
		this.conversationFragment = chatAllHistoryFragment;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		conversationFragment.hideKeyboard();
		// Returning false leaves the event unconsumed, so the list still scrolls and handles
		// clicks.
		return false;
	}
}
