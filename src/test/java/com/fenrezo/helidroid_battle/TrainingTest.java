/*
 * Checks TrainingActivity: which panels the training and opponent controls show, what survives a
 * destroy and rebuild, and the Config each start button leaves for the game. It also covers the
 * sharing bonus that unlocks map2 and map3. The bonus is earned either by a tweet activity
 * returning RESULT_OK or by Share in the Facebook WebDialog, and once earned it survives a rebuild
 * through the preferences. Every test starts from the activity that reset() builds, and open()
 * replaces both the controller and the activity held in a.
 */
package com.fenrezo.helidroid_battle;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.facebook.Session;
import com.facebook.widget.WebDialog;
import com.fenrezo.helidroid_battle.ENGINE.Opengl;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The training screen and its sharing bonus. */
@RunWith(RobolectricTestRunner.class)
public class TrainingTest {
	private ActivityController<TrainingActivity> controller;
	private TrainingActivity a;

	@Before
	public void reset() throws Exception {
		// Static Config outlives a test, so the flag is set before every build.
		Config.firstActivitieLaunch = true;
		// A new process has no Facebook session yet.
		Field active = Session.class.getDeclaredField("activeSession");
		active.setAccessible(true);
		// The field is static, so setting it on a null instance clears it for the whole class.
		active.set(null, null);
		open();
	}

	private void open() {
		controller = Robolectric.buildActivity(TrainingActivity.class).setup().windowFocusChanged(true);
		a = controller.get();
	}

	private int visibility(int id) {
		return a.findViewById(id).getVisibility();
	}

	private void click(int id) {
		a.findViewById(id).performClick();
	}

	private boolean checked(int id) {
		// CompoundButton covers both the radio buttons and the vsone control.
		return ((android.widget.CompoundButton) a.findViewById(id)).isChecked();
	}

	@Test
	public void panelsAndOpponentBoxChooseTheMode() {
		// Default mode hides the free-flight options and btok and shows the bonus panel.
		assertEquals(View.GONE, visibility(R.id.freeflight2));
		assertEquals(View.GONE, visibility(R.id.btok));
		assertEquals(View.VISIBLE, visibility(R.id.bonus1));
		// radiotraining2 reveals both free-flight panels and btok and hides the bonus panel;
		// radiotraining1 hides freeflight2 again.
		click(R.id.radiotraining2);
		assertEquals(View.VISIBLE, visibility(R.id.freeflight1));
		assertEquals(View.VISIBLE, visibility(R.id.freeflight2));
		assertEquals(View.VISIBLE, visibility(R.id.btok));
		assertEquals(View.GONE, visibility(R.id.bonus1));
		click(R.id.radiotraining1);
		assertEquals(View.GONE, visibility(R.id.freeflight2));

		// The first vsone click clears both opponent boxes and blocks radioactive; the second
		// checks radiopassive and frees radioactive.
		click(R.id.vsone);
		assertEquals(View.VISIBLE, visibility(R.id.freeflight2));
		assertFalse(checked(R.id.radiopassive) || checked(R.id.radioactive));
		assertFalse(a.findViewById(R.id.radioactive).isClickable());
		click(R.id.vsone);
		assertTrue(checked(R.id.radiopassive));
		assertTrue(a.findViewById(R.id.radioactive).isClickable());

		click(R.id.radiotraining1);
		((RadioButton) a.findViewById(R.id.radioactive)).setChecked(true);
		assertEquals(View.VISIBLE, visibility(R.id.freeflight2));
	}

	@Test
	public void choicesAreSavedAndRestored() {
		click(R.id.radiotraining2);
		((RadioButton) a.findViewById(R.id.radioactive)).setChecked(true);
		((RadioButton) a.findViewById(R.id.map3)).setChecked(true);
		// The choices are written during this teardown and read by the next build.
		controller.pause().stop().destroy();
		open();
		assertEquals(View.VISIBLE, visibility(R.id.freeflight2));
		assertTrue(checked(R.id.radioactive));
		assertTrue(checked(R.id.map3));

		// One vsone click from the restored state is stored too: the rebuild shows vsone unchecked
		// and neither opponent box checked.
		click(R.id.vsone);
		controller.pause().stop().destroy();
		open();
		assertFalse(checked(R.id.vsone));
		assertFalse(checked(R.id.radiopassive) || checked(R.id.radioactive));
	}

	@Test
	public void gyroAndPadStartTheGame() {
		// Default mode with the pad starts the tutorial game, not free flight or a round.
		click(R.id.btokpad);
		assertEquals(Opengl.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());
		assertTrue(Config.System_Tutorial);
		assertFalse(Config.System_FreeFlight);
		assertFalse(Config.System_Round);
		assertTrue(Config.System_Pad);

		// A second activity in free flight with an active opponent; map2 arrives as index 1 and
		// the default helicopter as 0.
		open();
		click(R.id.radiotraining2);
		((RadioButton) a.findViewById(R.id.radioactive)).setChecked(true);
		((RadioButton) a.findViewById(R.id.map2)).setChecked(true);
		click(R.id.btok);
		assertEquals(Opengl.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(Config.System_FreeFlight);
		assertFalse(Config.System_Tutorial);
		assertTrue(Config.System_FreeFlight_Opponnent);
		assertFalse(Config.System_FreeFlight_Passive);
		assertEquals(1, Config.System_Map);
		assertEquals(0, Config.System_Helico);
		assertTrue(Config.System_Gyro);
	}

	private void assertRoomsLocked(boolean locked) {
		// Locked rooms are not clickable, and map2 shows its star requirement instead of its name.
		assertEquals(!locked, a.findViewById(R.id.map2).isClickable());
		assertEquals(!locked, a.findViewById(R.id.map3).isClickable());
		assertEquals(locked ? "30 Stars to Unlock" : "Bedroom",
				((TextView) a.findViewById(R.id.maptext2)).getText().toString());
	}

	@Test
	public void tweetUnlocksAllRooms() {
		assertRoomsLocked(true);
		// With nothing resolving the share intent, a toast explains and nothing unlocks.
		click(R.id.bttwitter);
		assertEquals("You must have Twitter App installed on your device", ShadowToast.getTextOfLatestToast());

		ResolveInfo twitter = new ResolveInfo();
		twitter.activityInfo = new ActivityInfo();
		twitter.activityInfo.name = "com.twitter.android.PostActivity";
		twitter.activityInfo.applicationInfo = new ApplicationInfo();
		twitter.activityInfo.applicationInfo.packageName = "com.twitter.android";
		shadowOf(a.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), twitter);
		click(R.id.bttwitter);
		// The tweet is started for a result, so the unlock waits for the result code.
		Intent tweet = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals("com.twitter.android.PostActivity", tweet.getComponent().getClassName());
		// A cancelled tweet leaves the rooms locked; only RESULT_OK unlocks them.
		shadowOf(a).receiveResult(tweet, Activity.RESULT_CANCELED, null);
		assertRoomsLocked(true);
		shadowOf(a).receiveResult(tweet, Activity.RESULT_OK, null);
		assertRoomsLocked(false);

		// The unlock outlives a rebuild, and the bonus panel is then INVISIBLE rather than GONE.
		controller.pause().stop().destroy();
		open();
		assertRoomsLocked(false);
		assertEquals(View.INVISIBLE, visibility(R.id.bonus1));
	}

	private void feed(int button) {
		click(R.id.btfacebook);
		Dialog feed = ShadowDialog.getLatestDialog();
		assertTrue(feed instanceof WebDialog);
		// The content frame's first child is WebDialog's own layout: child 0 is the description, 1
		// Share and 2 Cancel.
		ViewGroup layout = (ViewGroup) ((ViewGroup) feed.findViewById(android.R.id.content)).getChildAt(0);
		layout.getChildAt(button).performClick();
	}

	@Test
	public void facebookStoryUnlocksAllRooms() {
		// Cancel reports an error, which leaves the rooms locked; Share reports a post id, which
		// unlocks them and stores "bonus1".
		feed(2);
		assertRoomsLocked(true);
		feed(1);
		assertRoomsLocked(false);
		assertTrue(a.getSharedPreferences("HelidroidBattle", Context.MODE_PRIVATE).getBoolean("bonus1", false));
	}
}
