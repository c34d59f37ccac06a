package com.fenrezo.helidroid_battle.ENGINE;

import android.content.Context;
import android.media.MediaPlayer;

import com.fenrezo.helidroid_battle.R;

/**
 * Part of the engine stand-in: the rotor's sound, looped while a round runs.
 */
public class SoundMedia {
	private MediaPlayer rotor;

	public SoundMedia(Context context) {
		rotor = MediaPlayer.create(context, R.raw.rotor);
		if (rotor != null) rotor.setLooping(true);
	}

	public void play() {
		if (rotor != null && !rotor.isPlaying()) rotor.start();
	}

	public void pause() {
		if (rotor != null && rotor.isPlaying()) rotor.pause();
	}

	public void cleanup() {
		if (rotor != null) {
			rotor.release();
			rotor = null;
		}
	}
}
