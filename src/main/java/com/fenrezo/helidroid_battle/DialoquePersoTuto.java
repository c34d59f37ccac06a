/*
 * Asks the user whether to play the tutorial before a game. The yes button fills the static Config
 * fields for a tutorial setup and starts the Opengl activity, and the no button starts
 * SelectActivity with a slide animation. Either choice then dismisses the dialog.
 */
package com.fenrezo.helidroid_battle;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.fenrezo.helidroid_battle.ENGINE.Opengl;

public class DialoquePersoTuto extends Dialog implements View.OnClickListener {
	Context context;
	MainActivity acceuil;

	public DialoquePersoTuto(Context context, MainActivity acceuil) {
		super(context);
		this.context = context;
		this.acceuil = acceuil;

	}

	Button yes;
	Button no;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.diagdoyoututo);

		yes = (Button) findViewById(R.id.btoui);
		yes.setOnClickListener(this);

		no = (Button) findViewById(R.id.btnon);
		no.setOnClickListener(this);

		Typeface tf = Typeface.createFromAsset(context.getAssets(), "gtown.ttf");
		yes.setTypeface(tf);
		no.setTypeface(tf);
		
	}

	@Override
	public void onClick(View v) {

		if (v == yes) {

			// Every setting the Opengl activity reads from Config is set explicitly, so options
			// left over from an earlier game do not carry into the tutorial.
			Config.System_Map = 0;
			Config.System_Helico = 0;
			Config.System_Round = false;
			Config.System_Tutorial = true;
			Config.System_FreeFlight = false;
			Config.System_FreeFlight_Opponnent = false;
			Config.System_FreeFlight_Passive = false;
			Config.System_JumpRound = 0;
			Intent s = new Intent(acceuil, Opengl.class);
			acceuil.startActivity(s);

		}

		if (v == no) {
			Config.realPause = false;
			Intent s = new Intent(acceuil, SelectActivity.class);
			// The window animation is set on acceuil before startActivity so the transition to
			// SelectActivity uses the toRight style.
			acceuil.getWindow().setWindowAnimations(R.style.toRight);
			acceuil.startActivity(s);
		}

		// This runs after both branches, and yes and no are the only registered buttons, so any
		// click closes the dialog.
		dismiss();

	}

}
