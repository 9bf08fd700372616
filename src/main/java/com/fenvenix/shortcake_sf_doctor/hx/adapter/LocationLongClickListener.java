/*
 * On long press of a location message, starts the ContextMenu activity for result with request
 * code 3, passing the message position and the LOCATION type ordinal; returns false, so the long
 * click is not reported as consumed.
 */
package com.fenvenix.shortcake_sf_doctor.hx.adapter;

import android.content.Intent;
import android.view.View;

import com.easemob.chat.EMMessage;
import com.fenvenix.shortcake_sf_doctor.hx.activity.ContextMenu;

class LocationLongClickListener implements View.OnLongClickListener {
	/** 消息位置 */
	private final int position;
	final MessageAdapter owner;

	LocationLongClickListener(MessageAdapter messageAdapter, int position) {
		this.owner = messageAdapter;
		this.position = position;
	}

	@Override
	public boolean onLongClick(View v) {
		owner.activity.startActivityForResult((new Intent(owner.activity, ContextMenu.class)).putExtra("position", position)
				.putExtra("type", EMMessage.Type.LOCATION.ordinal()), 3);

		return false;
	}
}
