/*
 * Dialog that the game screen shows after a won round. It reads the round, the round's stars and
 * the total from the game and Config, which the win has just updated. Next goes on through the
 * game's next(); Menu finishes the game screen.
 */
package com.fenrezo.helidroid_battle.UI;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenrezo.helidroid_battle.Config;
import com.fenrezo.helidroid_battle.ENGINE.Game;
import com.fenrezo.helidroid_battle.ENGINE.Opengl;
import com.fenrezo.helidroid_battle.R;

/**
 * Shown when the opponent is down: the round, the stars won and the total. Next plays on; Menu
 * ends the game screen.
 */
public class ScoreDialog extends Dialog implements View.OnClickListener {
	Opengl opengl;
	Game game;
	Button next;

	public ScoreDialog(Opengl opengl, Game game) {
		super(opengl);
		this.opengl = opengl;
		this.game = game;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.diagscore);
		// Not cancelable, so one of the two buttons has to decide what follows the win.
		setCancelable(false);

		((TextView) findViewById(R.id.txtscore)).setText("Round " + game.round + " won\nStars: "
				+ game.stars + "\nTotal stars: " + Config.MyStar);
		next = (Button) findViewById(R.id.btnext);
		next.setOnClickListener(this);
		findViewById(R.id.btmenu).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Config.playSoundButton();
		dismiss();
		// next() moves up one round only in round mode. Otherwise the same round starts again,
		// with stars reset to 0.
		if (v == next) game.next();
		else opengl.finish();
	}
}
