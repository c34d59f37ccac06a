/*
 * Fills a list with one line for each campaign objective, marked done or not, and shows the done
 * count out of Objectif.COUNT. The data comes from Config.myObjectif, which the last load or win
 * has filled. Back and the resume/pause pair handle the shared music the same way as the other
 * menu screens.
 */
package com.fenrezo.helidroid_battle;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Lists the objectives, each with whether it is done, and how many are done.
 */
public class ObjectifUi extends Activity {

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// The window animation has to be set before the content is shown to take effect on this
		// window.
		getWindow().getAttributes().windowAnimations = R.style.toLeft;
		setContentView(R.layout.objectifui);

		((TextView) findViewById(R.id.objcount)).setText("Objectives done: "
				+ Config.myObjectif.successCount + " / " + Objectif.COUNT);
		LinearLayout list = (LinearLayout) findViewById(R.id.objlist);
		for (int i = 0; i < Objectif.COUNT; i++) {
			TextView line = new TextView(this);
			boolean done = Config.myObjectif.isDone(i);
			line.setText((done ? "[done] " : "[ -- ] ") + Config.myObjectif.getText(i));
			// Done lines are white, and open ones near-black.
			line.setTextColor(done ? Color.WHITE : Color.rgb(20, 20, 20));
			list.addView(line);
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Cleared before leaving, so this screen's onPause leaves the music playing for the
			// screen below.
			Config.realPause = false;
			Config.playSoundButton();
			super.onKeyDown(keyCode, event);
			return true;
		}
		// Keys other than Back are reported as unhandled, and super is not called for them.
		return false;
	}

	public void onResume() {
		super.onResume();
		if (Config.realPause) {
			Config.playSoundMusic();
		}
		Config.realPause = true;
	}

	public void onPause() {
		super.onPause();
		if (Config.realPause) {
			Config.pauseSoundMusic();
		}
	}
}
