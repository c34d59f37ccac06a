package com.fenrezo.helidroid_battle.ENGINE;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.fenrezo.helidroid_battle.Config;

/**
 * Stand-in for the game of the 3D engine, which is not rebuilt. It keeps the rules that the game
 * screen and its dialogs rest on: each shot during a round hits the opponent, who falls after a
 * number of hits that grows with the round; in round mode a clock runs out, the stars go by the
 * time left and the progress is saved.
 */
public class Game {
	public static final int ROUND_TIME = 60;

	public Sound sound;
	public SoundMedia soundMedia;
	public int round;
	private int hits = 0;
	public int stars = 0;
	public int timeLeft = ROUND_TIME;
	public boolean running = false;
	public float pitch, roll;
	public int deviceOrientation;

	private boolean over = true;
	private final Opengl opengl;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable clock = new Runnable() {
		public void run() {
			timeLeft--;
			if (timeLeft <= 0) end(false);
			else handler.postDelayed(this, 1000);
		}
	};

	public Game(Opengl opengl) {
		this.opengl = opengl;
		round = Config.System_JumpRound > 0 ? Config.System_JumpRound : 1;
		sound = new Sound(opengl);
		soundMedia = new SoundMedia(opengl);
		opengl.stopLoading();
	}

	/** Starts the current round anew. */
	public void start() {
		handler.removeCallbacks(clock);
		hits = 0;
		stars = 0;
		timeLeft = ROUND_TIME;
		over = false;
		resume();
	}

	/** The next round in round mode, the same again otherwise. */
	public void next() {
		if (Config.System_Round) round++;
		start();
	}

	public void pause() {
		running = false;
		handler.removeCallbacks(clock);
		soundMedia.pause();
	}

	public void resume() {
		if (over || running) return;
		running = true;
		soundMedia.play();
		if (Config.System_Round) handler.postDelayed(clock, 1000);
	}

	public void shoot() {
		if (!running) return;
		sound.playShot();
		if (hasOpponent() && ++hits >= hitsToWin()) end(true);
	}

	/** Free flight has an opponent only when asked for. */
	private boolean hasOpponent() {
		return Config.System_Round || Config.System_Tutorial || Config.System_FreeFlight_Opponnent;
	}

	private int hitsToWin() {
		return 2 + round;
	}

	public void setAttitude(float pitch, float roll, int deviceOrientation) {
		this.pitch = pitch;
		this.roll = roll;
		this.deviceOrientation = deviceOrientation;
	}

	private void end(boolean won) {
		pause();
		over = true;
		if (!won) {
			opengl.showFailedDiag();
			return;
		}
		sound.playExplosion();
		if (Config.System_Round) saveWin();
		opengl.showScoreDiag();
	}

	private void saveWin() {
		stars = timeLeft >= 40 ? 3 : timeLeft >= 20 ? 2 : 1;
		Config.MyStar += stars;
		Config.MyRound = Math.max(Config.MyRound, round + 1);
		SharedPreferences.Editor editor = opengl.getSharedPreferences("HelidroidBattle", Context.MODE_PRIVATE).edit();
		if (stars == 3) Config.myObjectif.setDone(round - 1, editor);
		editor.putInt("star", Config.MyStar);
		editor.putInt("round", Config.MyRound);
		editor.commit();
	}
}
