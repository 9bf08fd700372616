package com.fenvenix.shortcake_sf_doctor.hx.adapter;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.Toast;

import com.easemob.chat.VoiceMessageBody;

/**
 * Plays a voice message; a new tap stops the one playing before.
 */
class VoicePlayClickListener implements View.OnClickListener {
	private static MediaPlayer player;
	private final VoiceMessageBody body;
	final MessageAdapter owner;

	VoicePlayClickListener(MessageAdapter messageAdapter, VoiceMessageBody body) {
		this.owner = messageAdapter;
		this.body = body;
	}

	@Override
	public void onClick(View v) {
		if (player != null) {
			player.release();
		}
		player = new MediaPlayer();
		try {
			player.setDataSource(body.getLocalUrl());
			player.prepare();
			player.start();
		} catch (Exception e) {
			Toast.makeText(owner.activity, "语音加载失败", Toast.LENGTH_SHORT).show();
		}
	}
}
