/*
 * Plays an audio path or URL on a chosen stream with one MediaPlayer at a time. The playing flag
 * blocks new play calls until SoundCompletionListener clears it when playback ends.
 */
package com.fenvenix.shortcake_sf_doctor.api;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

public class SoundBroadcast {

	private MediaPlayer player;
	Context context;
	boolean playing = false;
	/** STREAM_MUSIC plays through the speaker, STREAM_VOICE_CALL through the earpiece. */
	public int streamType = AudioManager.STREAM_MUSIC;

	public SoundBroadcast(Context context) {
		this.context = context;
	}

	public void play(String url){
		// Calls made while a sound is playing are dropped, not queued.
		if (!playing) {
			if (player != null) {
				player.release();
			}
			player = new MediaPlayer();
			player.setAudioStreamType(streamType);
			try {
				player.setDataSource(url);
				// prepare is synchronous, so for a remote url it blocks the calling thread.
				player.prepare();
				// This is set only after prepare succeeds, so a failed load leaves further play
				// calls allowed.
				playing = true;
				player.start();
				player.setOnCompletionListener(new SoundCompletionListener(this));
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
