/*
 * Filters the conversation list as the user types in the search box.
 */
package com.fenvenix.shortcake_sf_doctor.ui.msg;

import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher implements TextWatcher {
	final ChatAllHistoryFragment conversationFragment;

	SearchTextWatcher(ChatAllHistoryFragment chatAllHistoryFragment) {
		this.conversationFragment = chatAllHistoryFragment;
	}

	@Override
	public void beforeTextChanged(CharSequence cs, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence cs, int start, int before, int count) {
        // Each change passes the whole current text to the adapter's filter. onActivityCreated
        // creates the adapter before attaching this watcher, and the before and after callbacks do
        // nothing.
        conversationFragment.conversationAdapter.getFilter().filter(cs);
	}

	@Override
	public void afterTextChanged(Editable arg0) {
	}
}
