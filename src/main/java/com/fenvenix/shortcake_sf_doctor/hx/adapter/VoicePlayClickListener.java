package com.fenvenix.shortcake_sf_doctor.hx.adapter;

import android.view.View;

import com.easemob.chat.VoiceMessageBody;

/**
 * Plays a voice message through the adapter's SoundBroadcast (a tap while one plays is ignored).
 */
class VoicePlayClickListener implements View.OnClickListener {
	private final VoiceMessageBody body;
	final MessageAdapter owner;

	VoicePlayClickListener(MessageAdapter messageAdapter, VoiceMessageBody body) {
		this.owner = messageAdapter;
		this.body = body;
	}

	@Override
	public void onClick(View v) {
		owner.soundBroadcast.play(body.getLocalUrl());
	}
}
