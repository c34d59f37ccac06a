/*
 * Home screen of the app. On the first creation in a process it loads the progress and the sounds
 * through Config. GO opens the tutorial dialog for the campaign, or starts training straight away.
 * Back opens one of two quit dialogs, depending on a preference flag. onResume and onPause start
 * and pause the shared music unless realPause was cleared for a move between screens.
 */
package com.fenrezo.helidroid_battle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.widget.WebDialog;

/**
 * Home screen: campaign or training, then GO. Back offers to quit.
 */
public class MainActivity extends Activity implements View.OnClickListener {

	private RadioButtonAnim radioCampaign;
	private RadioButtonAnim radioTraining;
	private Button btGo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.main);

		// Config state outlives this activity, so returning to the home screen does not reload the
		// progress or rebuild the sounds.
		if (Config.firstActivitieLaunch) {
			Config.initGame(getBaseContext());
		}
		Config.firstActivitieLaunch = false;

		radioCampaign = (RadioButtonAnim) findViewById(R.id.campaign);
		radioTraining = (RadioButtonAnim) findViewById(R.id.training);
		btGo = (Button) findViewById(R.id.btgo);
		btGo.setOnClickListener(this);
		btGo.setTypeface(Typeface.createFromAsset(getAssets(), "gtown.ttf"));

		// The ad view is kept in Config so that other screens can reach it. The game screen moves
		// it into its own layout.
		Config.adView = findViewById(R.id.adview);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			radioCampaign.loadAnimation("campaign", 4, 0, true);
			radioTraining.loadAnimation("training", 4, 0, true);
		}
	}

	@Override
	public void onClick(View v) {
		Config.playSoundButton();
		if (radioCampaign.isChecked()) {
			DialoquePersoTuto dialog = new DialoquePersoTuto(this, this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.show();
		} else {
			// Cleared so that this screen's onPause keeps the music playing while training opens.
			Config.realPause = false;
			startActivity(new Intent(this, TrainingActivity.class));
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Config.playSoundButton();
			android.app.Dialog dialog;
			// Once the "already_rate" flag is saved, the plain quit dialog replaces the one that
			// also offers rating.
			if (getSharedPreferences("HelidroidBattle", Context.MODE_PRIVATE).getBoolean("already_rate", false)) {
				dialog = new DialoquePersoQuit(this, this);
			} else {
				dialog = new DialoquePersoQuitrate(this, this);
			}
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.show();
			// Returning true consumes Back, so the activity is not finished by it. Only the dialog
			// can end it.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		radioCampaign.setFinnish();
		radioTraining.setFinnish();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Example: on a first start realPause is true and the music starts. After a move to
		// training it is false, so the music is neither paused nor restarted. Then it is reset to
		// true.
		if (Config.realPause) {
			Config.playSoundMusic();
		}
		Config.realPause = true;
	}

	@Override
	public void onPause() {
		super.onPause();
		if (Config.realPause) {
			Config.pauseSoundMusic();
		}
	}

	/**
	 * Opens the Facebook session, then the feed dialog with the game's story.
	 */
	public void connectFacebook() {
		// With allowLoginUI true, the SDK may show its login. The feed dialog opens only once the
		// session state reports opened.
		Session.openActiveSession(this, true, new Session.StatusCallback() {
			@Override
			public void call(Session session, SessionState state, Exception exception) {
				if (state.isOpened()) {
					new WebDialog.FeedDialogBuilder(MainActivity.this, session, TrainingActivity.story()).build().show();
				}
			}
		});
	}
}
