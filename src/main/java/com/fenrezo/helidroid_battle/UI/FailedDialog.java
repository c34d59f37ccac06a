/*
 * Dialog that the game screen shows after a lost round. Retry restarts the same round, with its
 * clock set back to full. Menu finishes the game screen.
 */
package com.fenrezo.helidroid_battle.UI;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.fenrezo.helidroid_battle.Config;
import com.fenrezo.helidroid_battle.ENGINE.Game;
import com.fenrezo.helidroid_battle.ENGINE.Opengl;
import com.fenrezo.helidroid_battle.R;

/**
 * Shown when the round's clock runs out. Retry plays the same round again; Menu ends the game
 * screen.
 */
public class FailedDialog extends Dialog implements View.OnClickListener {
	Opengl opengl;
	Game game;
	Button retry;

	public FailedDialog(Opengl opengl, Game game) {
		super(opengl);
		this.opengl = opengl;
		this.game = game;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.diagfailed);
		// Not cancelable, so Back can't close it and leave the game ended with no choice made.
		setCancelable(false);

		retry = (Button) findViewById(R.id.btretry);
		retry.setOnClickListener(this);
		findViewById(R.id.btmenu).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Config.playSoundButton();
		dismiss();
		// start() keeps the round number, and resets hits, stars and the clock to ROUND_TIME.
		if (v == retry) game.start();
		else opengl.finish();
	}
}
