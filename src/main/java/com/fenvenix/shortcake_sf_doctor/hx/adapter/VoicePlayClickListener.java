/*
 * Click listener created on each voice row bind, holding that row's voice body and the adapter
 * whose single SoundBroadcast plays every voice message.
 */
package com.fenvenix.shortcake_sf_doctor.hx.adapter;

import android.media.AudioManager;
import android.view.View;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.VoiceMessageBody;

/**
 * Plays a voice message through the adapter's SoundBroadcast (a tap while one plays is ignored), on the
 * speaker or the earpiece as the chat options' speaker flag says.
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
		// The speaker option is read again on every tap, so changing it takes effect on the next
		// playback. The stream type is set before play is called.
		owner.soundBroadcast.streamType = EMChatManager.getInstance().getChatOptions().getUseSpeaker()
				? AudioManager.STREAM_MUSIC : AudioManager.STREAM_VOICE_CALL;
		owner.soundBroadcast.play(body.getLocalUrl());
	}
}
