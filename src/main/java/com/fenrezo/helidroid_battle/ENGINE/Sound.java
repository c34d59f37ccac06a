/*
 * Loads the shot and explosion clips into one SoundPool and plays each at full volume, once, on
 * request.
 */
package com.fenrezo.helidroid_battle.ENGINE;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.fenrezo.helidroid_battle.R;

/**
 * Part of the engine stand-in: the game's short sounds, shot and explosion.
 */
public class Sound {
	/**
	 * Up to 4 clips can sound at the same time.
	 */
	private final SoundPool pool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
	private final int shot;
	private final int explosion;

	public Sound(Context context) {
		shot = pool.load(context, R.raw.shot, 1);
		explosion = pool.load(context, R.raw.explosion, 1);
	}

	public void playShot() {
		pool.play(shot, 1, 1, 0, 0, 1);
	}

	public void playExplosion() {
		pool.play(explosion, 1, 1, 0, 0, 1);
	}

	/**
	 * Frees the pool, so the game screen should call this only once it is done with sound.
	 */
	public void cleanup() {
		pool.release();
	}
}
