/*
 * Runs the training setup screen: the player picks a room, a guided tutorial or free flight, and
 * an optional AI opponent that is passive or active, then starts the game activity with these
 * choices written into static Config fields. Choices are restored from the "HelidroidBattle"
 * preferences in onCreate and saved back in onDestroy. Rooms two and three stay locked until
 * Config.MyStar reaches a threshold or the shared bonus flag is set. That flag is set after a
 * share that returns RESULT_OK or after a feed story is posted through a Facebook session.
 */
package com.fenrezo.helidroid_battle;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookException;
import com.facebook.Session;
import com.facebook.SessionDefaultAudience;
import com.facebook.SessionState;
import com.facebook.widget.WebDialog;
import com.fenrezo.helidroid_battle.ENGINE.Opengl;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class TrainingActivity extends Activity implements
		RadioGroup.OnCheckedChangeListener, View.OnClickListener {

	private RadioGroup groupMap;
	private RadioGroup groupIa;

	int offsetVideo = 8;

	private RadioButtonImage radioMap1;
	private RadioButtonImage radioMap2;
	private RadioButtonImage radioMap3;

	private TextViewPlus2 freeflight1;
	private LinearLayout freeflight2;
	private RadioButton radioPassive;
	private RadioButton radioActive;

	private TextView textMap2;
	private TextView textMap3;

	private Button OK;
	private Button OKpad;
	ImageButton btFacebook;
	ImageButton btTwitter;

	private LinearLayout radioTraining1;
	private LinearLayout radioTraining2;

	private LinearLayout bonus1;
	private CheckBox vsOneIa;

	/**
	 * Star thresholds for the two gated rooms, compared against Config.MyStar when the window
	 * gains focus.
	 */
	int minStarMap2 = 30;
	int minStarMap3 = 70;

	/**
	 * Exactly one of these two flags is true at a time: isTraining1 means the tutorial is chosen,
	 * and isTraining2 means free flight is chosen. Every place that sets one also clears the
	 * other.
	 */
	private boolean isTraining1 = true;
	private boolean isTraining2 = false;
	private boolean bonus1Unlock = false;

	public SharedPreferences pref;

	/**
	 * Mutes the select sound while onCreate restores the saved radio choices, which fires
	 * onCheckedChanged. It is cleared once the window first gains focus.
	 */
	private boolean dontPlaySound = false;

	private static final List<String> PERMISSIONS = Arrays
			.asList("publish_actions");

	private Session.StatusCallback statusCallback = new SessionStatusCallback();
	/**
	 * Lets publishFeedDialog tell its first pass, which asks for publish permission, from the next
	 * pass, which must not ask again.
	 */
	private boolean firstGrantPerm = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().getAttributes().windowAnimations = R.style.toLeft;
		setContentView(R.layout.trainingmain);

		// Init all properties application (first start only)
		if (Config.firstActivitieLaunch) {
			Config.initGame(getBaseContext());
		}
		// Cleared after the check so Config.initGame runs only on the first launch in the process,
		// not each time this screen is recreated.
		Config.firstActivitieLaunch = false;

		groupMap = (RadioGroup) findViewById(R.id.radiomap);
		groupMap.setOnCheckedChangeListener(this);
		radioMap1 = (RadioButtonImage) findViewById(R.id.map1);
		radioMap2 = (RadioButtonImage) findViewById(R.id.map2);
		radioMap3 = (RadioButtonImage) findViewById(R.id.map3);

		freeflight1 = (TextViewPlus2) findViewById(R.id.freeflight1);
		freeflight2 = (LinearLayout) findViewById(R.id.freeflight2);

		groupIa = (RadioGroup) findViewById(R.id.radioia);
		groupIa.setOnCheckedChangeListener(this);
		radioPassive = (RadioButton) findViewById(R.id.radiopassive);
		radioActive = (RadioButton) findViewById(R.id.radioactive);
		vsOneIa = (CheckBox) findViewById(R.id.vsone);
		vsOneIa.setOnClickListener(this);

		textMap2 = (TextView) findViewById(R.id.maptext2);
		textMap3 = (TextView) findViewById(R.id.maptext3);

		OK = (Button) findViewById(R.id.btok);
		OK.setOnClickListener(this);
		OKpad = (Button) findViewById(R.id.btokpad);
		OKpad.setOnClickListener(this);

		btFacebook = (ImageButton) findViewById(R.id.btfacebook);
		btFacebook.setOnClickListener(this);
		btTwitter = (ImageButton) findViewById(R.id.bttwitter);
		btTwitter.setOnClickListener(this);

		radioTraining1 = (LinearLayout) findViewById(R.id.radiotraining1);
		radioTraining1.setOnClickListener(this);
		radioTraining2 = (LinearLayout) findViewById(R.id.radiotraining2);
		radioTraining2.setOnClickListener(this);
		bonus1 = (LinearLayout) findViewById(R.id.bonus1);

		// Set large font GTOWN
		Typeface tf = Typeface.createFromAsset(getAssets(), "gtown.ttf");
		OK.setTypeface(tf);
		OKpad.setTypeface(tf);

		// Get value for settings
		dontPlaySound = true;
		pref = getSharedPreferences("HelidroidBattle", Activity.MODE_PRIVATE);
		bonus1Unlock = pref.getBoolean("bonus1", false);
		// Missing keys default to an enabled opponent and to the tutorial mode, so a first run
		// shows the AI checked with its first choice selected.
		boolean isOpponent = pref.getBoolean("vsopponent", true);
		if (isOpponent) {
			vsOneIa.setChecked(true);
			radioPassive.setClickable(true);
			radioActive.setClickable(true);
			int child = pref.getInt("passif", 0);
			// A stale saved index past the last child falls back to 0. For example, a saved 3 with
			// two AI buttons selects child 0.
			if (child >= groupIa.getChildCount()) {
				child = 0;
			}
			((RadioButton) groupIa.getChildAt(child)).setChecked(true);
		} else {
			radioPassive.setClickable(false);
			radioActive.setClickable(false);
			radioPassive.setChecked(false);
			radioActive.setChecked(false);
		}

		// When the opponent is restored as checked above, the check on the AI group has already
		// switched to free flight through onCheckedChanged. This branch then sets the mode from
		// the saved value, overriding that switch.
		if (pref.getBoolean("tutorial", true)) {
			radioTraining1.setBackgroundResource(R.drawable.bordertraining2);
			radioTraining2.setBackgroundResource(R.drawable.bordertraining1);
			isTraining2 = false;
			isTraining1 = true;
		} else {
			radioTraining1.setBackgroundResource(R.drawable.bordertraining1);
			radioTraining2.setBackgroundResource(R.drawable.bordertraining2);
			isTraining2 = true;
			isTraining1 = false;
		}

		// Uses the same clamp as the AI index. With three rooms, a saved 5 becomes room 0.
		int child = pref.getInt("roomtraining", 0);
		if (child >= groupMap.getChildCount()) {
			child = 0;
		}
		((RadioButton) groupMap.getChildAt(child)).setChecked(true);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			// Button lock
			radioMap1.loadAnimation("livingroom", true, "lock");
			// For example, with 45 stars and no bonus, room two opens because 45 is at least 30,
			// and room three stays locked because 45 is below 70.
			if (Config.MyStar < minStarMap2 && !bonus1Unlock) {
				textMap2.setTextColor(Color.rgb(20, 20, 20));
				textMap2.setText(String.valueOf(minStarMap2)
						+ " Stars to Unlock");
				radioMap2.setClickable(false);
				radioMap2.loadAnimation("bedroom", false, "lock");
			} else {
				radioMap2.loadAnimation("bedroom", true, "lock");
			}
			if (Config.MyStar < minStarMap3 && !bonus1Unlock) {
				textMap3.setTextColor(Color.rgb(20, 20, 20));
				textMap3.setText(String.valueOf(minStarMap3)
						+ " Stars to Unlock");
				radioMap3.setClickable(false);
				radioMap3.loadAnimation("kitchen", false, "lock");
			} else {
				radioMap3.loadAnimation("kitchen", true, "lock");
			}

			// Sound stays muted until this point so that restoring the initial selections stays
			// silent. After that, the form is shown for the current mode.
			dontPlaySound = false;
			if (isTraining1) {
				justFreeFlight(false);
			} else {
				justFreeFlight(true);
			}
		}
	}

	/**
	 * True shows the free-flight options and the OK button and hides the bonus panel. False hides
	 * them and keeps the bonus panel's space, showing it only while the bonus is still locked.
	 */
	private void justFreeFlight(boolean yes) {
		if (yes) {
			freeflight1.setVisibility(LinearLayout.VISIBLE);
			freeflight2.setVisibility(LinearLayout.VISIBLE);
			OK.setVisibility(LinearLayout.VISIBLE);
			bonus1.setVisibility(LinearLayout.GONE);
		} else {
			freeflight1.setVisibility(LinearLayout.GONE);
			freeflight2.setVisibility(LinearLayout.GONE);
			OK.setVisibility(LinearLayout.GONE);
			if (!bonus1Unlock) {
				bonus1.setVisibility(LinearLayout.VISIBLE);
			} else {
				bonus1.setVisibility(LinearLayout.INVISIBLE);
			}
		}
	}

	/**
	 * Any room change plays the select sound. Choosing either AI option while in tutorial mode
	 * switches the screen to free flight, since an opponent only applies there.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Event radio button change
		switch (checkedId) {
		case R.id.map1:
			if (!dontPlaySound) {
				Config.playSoundSelect();
			}
			break;
		case R.id.map2:
			if (!dontPlaySound) {
				Config.playSoundSelect();
			}
			break;
		case R.id.map3:
			if (!dontPlaySound) {
				Config.playSoundSelect();
			}
			break;
		case R.id.radiopassive:
			if (!isTraining2) {
				radioTraining1.setBackgroundResource(R.drawable.bordertraining1);
				radioTraining2.setBackgroundResource(R.drawable.bordertraining2);
				isTraining2 = true;
				isTraining1 = false;
				justFreeFlight(true); // free flight ON
			}
			break;
		case R.id.radioactive:
			if (!isTraining2) {
				radioTraining1.setBackgroundResource(R.drawable.bordertraining1);
				radioTraining2.setBackgroundResource(R.drawable.bordertraining2);
				isTraining2 = true;
				isTraining1 = false;
				justFreeFlight(true); // free flight ON
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Several branches below can run for the same view. For example, vsOneIa first switches to
	 * free flight and then updates the AI options.
	 */
	@Override
	public void onClick(View v) {
		if (v == OK) {
			Config.playSoundButton();
			// OK starts the round with gyro steering, and OKpad starts it with on-screen pad
			// steering. Both then go through LaunchRound.
			Config.System_Gyro = true;
			Config.System_Pad = false;
			LaunchRound();
		}
		if (v == OKpad) {
			Config.playSoundButton();
			Config.System_Gyro = false;
			Config.System_Pad = true;
			LaunchRound();
		}

		if (v == radioTraining1) {
			if (!isTraining1) {
				Config.playSoundSelect();
				radioTraining1.setBackgroundResource(R.drawable.bordertraining2);
				radioTraining2.setBackgroundResource(R.drawable.bordertraining1);
				isTraining1 = true;
				isTraining2 = false;
				justFreeFlight(false);
			}
		}
		if (v == radioTraining2 || v == vsOneIa) {
			if (!isTraining2) {
				Config.playSoundSelect();
				radioTraining1.setBackgroundResource(R.drawable.bordertraining1);
				radioTraining2.setBackgroundResource(R.drawable.bordertraining2);
				isTraining2 = true;
				isTraining1 = false;
				justFreeFlight(true);
			}
		}

		// Checking the box makes the AI options clickable and ends with the passive option
		// selected. Unchecking clears both options, so getNumberRadioChecked later returns 0 for
		// the group.
		if (v == vsOneIa) {
			if (vsOneIa.isChecked()) {
				radioPassive.setClickable(true);
				radioActive.setClickable(true);
				radioActive.setChecked(true);
				radioActive.setChecked(false);
				radioPassive.setChecked(true);
			} else {
				radioPassive.setClickable(false);
				radioActive.setClickable(false);
				radioPassive.setChecked(false);
				radioActive.setChecked(false);
			}
		}

		// Sharing
		if (v == btTwitter) {
			Config.playSoundButton();
			// Sends the plain-text share only to the activity whose class name matches exactly.
			// Other apps that accept ACTION_SEND are ignored, and the toast appears when no match
			// is found.
			boolean find = false;
			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.setType("text/plain");
			sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.sharetw));
			final PackageManager pm = v.getContext().getPackageManager();
			final List<ResolveInfo> activityList = pm
					.queryIntentActivities(sendIntent, 0);
			for (final ResolveInfo app : activityList) {
				if ("com.twitter.android.PostActivity".equals(app.activityInfo.name)) {
					final ActivityInfo activity = app.activityInfo;
					final ComponentName name = new ComponentName(
							activity.applicationInfo.packageName, activity.name);
					sendIntent.addCategory(Intent.CATEGORY_LAUNCHER);
					sendIntent.setComponent(name);
					// Request code 111 is matched in onActivityResult, where a RESULT_OK result
					// unlocks the bonus.
					startActivityForResult(sendIntent, 111); // start for result
					find = true;
					break;
				}
			}
			if (!find) {
				Toast.makeText(
						this,
						"You must have Twitter App installed on your device",
						Toast.LENGTH_SHORT).show();
			}
		}

		if (v == btFacebook) {
			Config.playSoundButton();
			connectFacebook();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Session activeSession = Session.getActiveSession();
		if (activeSession != null) {
			// The Facebook session must see every result so it can finish its login and permission
			// steps. Request codes other than 111 are left to it.
			activeSession.onActivityResult(this, requestCode, resultCode, data);
		}

		if (requestCode == 111 && resultCode == Activity.RESULT_OK) {
			unlockBonus();
		}

	}

	/**
	 * Unlock BONUS
	 */
	private void unlockBonus() {
		// Writes the flag first so that later onCreate and focus checks see the rooms as open. It
		// then unlocks the two gated room buttons at once without waiting for a focus change.
		SharedPreferences pref = getSharedPreferences("HelidroidBattle",
				Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean("bonus1", true);
		editor.commit();
		bonus1Unlock = true;
		Toast.makeText(this, "All Rooms unlocked !", Toast.LENGTH_SHORT).show();
		// unlock other room
		radioMap2.unlock = true;
		textMap2.setTextColor(Color.WHITE);
		textMap2.setText("Bedroom");
		radioMap2.setClickable(true);
		radioMap3.unlock = true;
		textMap3.setTextColor(Color.WHITE);
		textMap3.setText("Kitchen");
		radioMap3.setClickable(true);
	}

	/**
	 * 
	 * LAUNCH ROUND
	 * 
	 */
	private void LaunchRound() {
		// What room (from 0 - 2)
		Config.System_Map = getNumberRadioChecked(groupMap);
		// What helico & skin
		Config.System_Helico = 0;
		// SINGLE ROUND !
		Config.System_Round = false;
		// Tutorial ON !
		Config.System_Tutorial = isTraining1;
		// Free Flight Training
		Config.System_FreeFlight = isTraining2;
		// Train vs AI
		Config.System_FreeFlight_Opponnent = vsOneIa.isChecked();
		// IA Passive
		Config.System_FreeFlight_Passive = getNumberRadioChecked(groupIa) == 0;

		// The engine reads every System_ field set above once the Opengl activity starts. This
		// activity finishes first, and its onDestroy then saves the current choices.
		Config.System_JumpRound = 0;

		// Launch Game
		finish(); // finish this
		Intent mainIntent = new Intent(this, Opengl.class);
		startActivity(mainIntent); // start engine !
	}

	/**
	 * Return number if the radiobuttongroup checked
	 * 
	 * @param group
	 *            The RadioGroup to check
	 * @return index of the checked radiobutton (integer return)
	 */
	private int getNumberRadioChecked(RadioGroup group) {
		// Returns the index of the first checked child. For example, a checked third room gives 2.
		// Any child that is not a RadioButton would fail on the cast.
		for (int i = 0; i < group.getChildCount(); i++) {
			if (((RadioButton) group.getChildAt(i)).isChecked())
				return i;
		}
		return 0;
	}

	/**
	 * When a key is pressed; only the back key is handled.
	 * 
	 * @param keyCode
	 * @param event
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back clears Config.realPause so that onPause leaves the music playing while leaving this
		// screen. The key is passed to the superclass, then reported as handled.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			Config.realPause = false;
			Config.playSoundButton();
			super.onKeyDown(keyCode, event);
			return true;
		}

		// Other keys return false, so they are not consumed.
		return false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		SharedPreferences pref = getSharedPreferences("HelidroidBattle",
				Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();

		// These keys are the ones read back in onCreate. With the AI unchecked, "passif" is saved
		// as 0 because no AI option is checked.
		editor.putBoolean("vsopponent", vsOneIa.isChecked());
		editor.putInt("passif", getNumberRadioChecked(groupIa));
		editor.putBoolean("tutorial", isTraining1);
		editor.putInt("roomtraining", getNumberRadioChecked(groupMap));
		editor.commit();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The music resumes only if the last pause was a real one. The flag is then set so that
		// the next onPause pauses the music unless the back key clears it first.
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
	 * FACEBOOK
	 */
	public void connectFacebook() {
		// With no open session, a new one is opened with a login prompt, and SessionStatusCallback
		// shows the feed dialog once the session is open. An open session goes straight to the
		// dialog.
		Session session = Session.getActiveSession();
		if (session == null || session.isClosed()) {
			Session.openActiveSession(this, true, statusCallback);
		} else
			publishFeedDialog();
	}

	private class SessionStatusCallback implements Session.StatusCallback {
		@Override
		public void call(Session session, SessionState state, Exception exception) {
			if (state.isOpened()) {
				publishFeedDialog();
			}
		}
	}

	private boolean isSubsetOf(Collection<String> subset,
			Collection<String> superset) {
		// Returns true when every element of subset is in superset, including when subset is
		// empty.
		for (String string : subset) {
			if (!superset.contains(string)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * The story posted to the feed, here and from the home screen's quit dialogs.
	 */
	static Bundle story() {
		// Builds a fresh Bundle on each call with the fields for the feed dialog.
		Bundle params = new Bundle();
		params.putString("name", "Helidroid Battle : Prepare to Fight !");
		params.putString("caption", "Helidroid Battle");
		params.putString("description",
				"A 3D Radio-Control Helicopter Fighting game for Android [FREE]");
		params.putString("link", "http://bit.ly/10SM35o");
		params.putString("picture",
				"http://www.studio.example/helidroidbattle/icon128c.png");
		return params;
	}

	private void publishFeedDialog() {
		Session session = Session.getActiveSession();

		// When publish permission is missing, the first pass asks for it with request code 2000
		// and sets firstGrantPerm. The next pass with permission still missing only resets the
		// flag, so a refused grant leads to one more request on the pass after that. Both passes
		// return without showing the dialog.
		List<String> permissions = session.getPermissions();
		if (!isSubsetOf(PERMISSIONS, permissions)) {
			if (firstGrantPerm) {
				firstGrantPerm = false;
			} else {
				Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(
						this, PERMISSIONS)
						.setDefaultAudience(SessionDefaultAudience.EVERYONE)
						.setRequestCode(2000);
				session.requestNewPublishPermissions(newPermissionsRequest);
				firstGrantPerm = true;
			}
			return;
		}

		WebDialog feedDialog = (new WebDialog.FeedDialogBuilder(this,
				Session.getActiveSession(), story())).setOnCompleteListener(
				new WebDialog.OnCompleteListener() {

					@Override
					public void onComplete(Bundle values,
							FacebookException error) {
						if (error == null) {
							// Unlock the bonus once the story is posted
							final String postId = values.getString("post_id");
							// A successful completion that has no post id still leaves the bonus
							// locked; only a returned post id unlocks it.
							if (postId != null) {
								unlockBonus();
							}
						}
					}

				}).build();
		feedDialog.show();
	}

}
