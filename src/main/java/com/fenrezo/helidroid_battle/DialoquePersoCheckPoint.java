package com.fenrezo.helidroid_battle;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.fenrezo.helidroid_battle.ENGINE.Opengl;

/**
 * Asks where the campaign starts: round 1 or the checkpoint, the round the player has reached.
 * Either choice ends the selection screen and starts the game.
 */
public class DialoquePersoCheckPoint extends Dialog implements View.OnClickListener {
	Context context;
	Activity select;
	Button round1;
	Button checkpoint;

	public DialoquePersoCheckPoint(Activity select, Context context) {
		super(context);
		this.select = select;
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.diagcheckpoint);

		round1 = (Button) findViewById(R.id.btround1);
		round1.setOnClickListener(this);
		checkpoint = (Button) findViewById(R.id.btcheckpoint);
		checkpoint.setOnClickListener(this);
		checkpoint.setText("Round " + Config.MyRound);
	}

	@Override
	public void onClick(View v) {
		Config.playSoundButton();
		Config.System_JumpRound = (v == checkpoint) ? Config.MyRound : 0;
		dismiss();
		select.finish();
		select.startActivity(new Intent(select, Opengl.class));
	}
}
