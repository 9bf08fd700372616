/*
 * On long press of a voice message, starts the ContextMenu activity for result with request code
 * 3, passing the message position and the VOICE type ordinal; returns true, so the long click
 * counts as consumed.
 */
package com.fenvenix.shortcake_sf_doctor.hx.adapter;

import android.content.Intent;
import android.view.View;

import com.easemob.chat.EMMessage;
import com.fenvenix.shortcake_sf_doctor.hx.activity.ContextMenu;

class VoiceLongClickListener implements View.OnLongClickListener {
	/** 消息位置 */
	private final int position;
	final MessageAdapter owner;

	VoiceLongClickListener(MessageAdapter messageAdapter, int position) {
		this.owner = messageAdapter;
		this.position = position;
	}

	@Override
	public boolean onLongClick(View v) {
		owner.activity.startActivityForResult((new Intent(owner.activity, ContextMenu.class)).putExtra("position", position)
				.putExtra("type", EMMessage.Type.VOICE.ordinal()), 3);

		return true;
	}
}
