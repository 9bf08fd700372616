/*
 * Removes the message at a fixed list position through the adapter's sign service when clicked;
 * the position is read against the current list at click time.
 */
package com.fenvenix.shortcake_sf_doctor.ui.common.signed.adapter;

import android.view.View;

class MsgRemoveClickListener implements View.OnClickListener {

	final MsgSignFamilyAdapter adapter;

	private final int position;

	MsgRemoveClickListener(MsgSignFamilyAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.signService.removeSignMessage(adapter.msgs.get(position).getMsgId(), position);
	}
}
