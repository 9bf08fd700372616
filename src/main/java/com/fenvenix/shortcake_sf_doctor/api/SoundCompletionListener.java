/*
 * Clears SoundBroadcast's playing flag when its player finishes, so the next play call is
 * accepted.
 */
package com.fenvenix.shortcake_sf_doctor.api;

import android.media.MediaPlayer;

class SoundCompletionListener implements MediaPlayer.OnCompletionListener {

	final SoundBroadcast broadcast;

	SoundCompletionListener(SoundBroadcast broadcast) {
		this.broadcast = broadcast;
	}

	@Override
	public void onCompletion(MediaPlayer player) {
		if (broadcast.playing){
			broadcast.playing = false;
		}
	}
}
