package com.selrovio.leju.utils;

import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * Plays one audio URL at a time. playUrl prepares synchronously, so it is called off the UI
 * thread.
 */
public class Player {
	private MediaPlayer mediaPlayer;

	public Player() {
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
	}

	public synchronized void playUrl(String url) {
		try {
			// stops whatever is playing and starts the new one
			mediaPlayer.reset();
			mediaPlayer.setDataSource(url);
			mediaPlayer.prepare();
			mediaPlayer.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
