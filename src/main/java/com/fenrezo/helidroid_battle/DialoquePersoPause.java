/*
 * Pause dialog that the game screen opens. Resume restarts the game only when the dialog was
 * opened after loading. Quit marks the screen as quit on purpose and finishes it.
 */
package com.fenrezo.helidroid_battle;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.fenrezo.helidroid_battle.ENGINE.Game;
import com.fenrezo.helidroid_battle.ENGINE.Opengl;

/**
 * Pause dialog of the game screen. Resume goes on with the game (during loading it only closes);
 * Quit ends the game screen.
 */
public class DialoquePersoPause extends Dialog implements View.OnClickListener {
	Opengl opengl;
	Game game;
	boolean duringLoading;
	Button resume;
	Button quit;

	public DialoquePersoPause(Opengl opengl, Game game, boolean duringLoading) {
		super(opengl);
		this.opengl = opengl;
		this.game = game;
		this.duringLoading = duringLoading;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.diagpause);

		resume = (Button) findViewById(R.id.btresume);
		resume.setOnClickListener(this);
		quit = (Button) findViewById(R.id.btquit);
		quit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Config.playSoundButton();
		dismiss();
		if (v == resume) {
			// Before GO the round has not started, so the game stays stopped and the loading
			// screen carries on.
			if (!duringLoading) game.resume();
		} else {
			// The flag is set before finish(), so it is already true while the screen is closing.
			opengl.touchQuit = true;
			opengl.finish();
		}
	}
}
