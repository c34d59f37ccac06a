/*
 * Drives the home MainActivity through Robolectric. Clicking go shows the tutorial dialog, whose
 * yes and no buttons lead to the game or to the selection screen. With training checked, go skips
 * the dialog and opens the training screen. The back key opens the rating dialog until the
 * "already_rate" preference is true, and the plain quit dialog after that. Tests read what the
 * activity did from the shadow's queue of started intents, the latest shown dialog and the
 * activity's finishing flag, so each asserted intent is taken from the queue before the next one
 * is looked for.
 */
package com.fenrezo.helidroid_battle;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.view.KeyEvent;
import android.widget.RadioButton;

import com.facebook.widget.WebDialog;
import com.fenrezo.helidroid_battle.ENGINE.Opengl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The home screen, the tutorial question and the quit dialogs. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	private MainActivity home;

	@Before
	public void start() {
		// Config's fields are static and outlive a test, so the first-launch flag is set again
		// before each build.
		Config.firstActivitieLaunch = true;
		home = Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true).get();
	}

	private Dialog clickGo() {
		home.findViewById(R.id.btgo).performClick();
		// Null when the click shows no dialog, as in the training case below.
		return ShadowDialog.getLatestDialog();
	}

	private String nextStarted() {
		// Takes the oldest unread started intent off the queue; with none started this throws on
		// the null intent.
		return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void tutorialYesStartsTheGameInTutorialSetup() {
		Dialog tuto = clickGo();
		tuto.findViewById(R.id.btoui).performClick();
		assertEquals(Opengl.class.getName(), nextStarted());
		assertTrue(Config.System_Tutorial);
		assertFalse(Config.System_Round);
		assertFalse(tuto.isShowing());
	}

	@Test
	public void tutorialNoOpensTheSelection() {
		clickGo().findViewById(R.id.btnon).performClick();
		assertEquals(SelectActivity.class.getName(), nextStarted());
	}

	@Test
	public void trainingOpensTheTrainingScreen() {
		((RadioButton) home.findViewById(R.id.training)).setChecked(true);
		// Training skips the tutorial question: no dialog at all, then the training screen.
		assertNull(clickGo());
		assertEquals(TrainingActivity.class.getName(), nextStarted());
	}

	private Dialog back() {
		// The key goes straight to onKeyDown, so only the activity's own handling runs, not the
		// key dispatch path.
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void backOffersRatingUntilRated() {
		Dialog rate = back();
		assertTrue(rate instanceof DialoquePersoQuitrate);
		// Rating stores "already_rate", opens the store page, finishes the activity and leaves the
		// first-launch flag true.
		rate.findViewById(R.id.btokrate).performClick();
		assertTrue(home.getSharedPreferences("HelidroidBattle", Context.MODE_PRIVATE).getBoolean("already_rate", false));
		assertEquals("market://details?id=com.fenrezo.helidroid_battle",
				shadowOf(home).getNextStartedActivity().getDataString());
		assertTrue(home.isFinishing());
		assertTrue(Config.firstActivitieLaunch);
		// A second back on the same activity now reads the stored flag and offers the plain quit
		// dialog.
		assertTrue(back() instanceof DialoquePersoQuit);
	}

	@Test
	public void rateWithNoStoreAppStillQuits() {
		// With activity checks on, starting an intent that nothing resolves throws
		// ActivityNotFoundException; the dialog must still close and the activity still finish.
		shadowOf(home.getApplication()).checkActivities(true);
		Dialog rate = back();
		rate.findViewById(R.id.btokrate).performClick();
		assertFalse(rate.isShowing());
		assertTrue(home.isFinishing());
	}

	@Test
	public void quitDialogsCancelOrQuit() {
		// Four runs, two per preference value, so each quit button is tried once on the rating
		// dialog and once on the plain one.
		for (boolean rated : new boolean[] { false, true }) {
			// Written before start() so the fresh activity reads it; the preferences belong to the
			// whole application, not to one activity.
			home.getSharedPreferences("HelidroidBattle", Context.MODE_PRIVATE).edit().putBoolean("already_rate", rated).commit();
			for (int button : new int[] { R.id.btok, R.id.btokpub }) {
				// A new activity each run, since the previous run finished the last one.
				start();
				Dialog quit = back();
				// Cancel closes the dialog and leaves the activity running, so the same activity
				// can take back again.
				quit.findViewById(R.id.btcancel).performClick();
				assertFalse(quit.isShowing());
				assertFalse(home.isFinishing());
				quit = back();
				quit.findViewById(button).performClick();
				assertFalse(quit.isShowing());
				assertTrue(home.isFinishing());
				assertTrue(Config.firstActivitieLaunch);
			}
		}
	}

	@Test
	public void quitDialogsShareTweetAndPost() {
		ResolveInfo twitter = new ResolveInfo();
		twitter.activityInfo = new ActivityInfo();
		twitter.activityInfo.name = "com.twitter.android.PostActivity";
		twitter.activityInfo.applicationInfo = new ApplicationInfo();
		twitter.activityInfo.applicationInfo.packageName = "com.twitter.android";
		// Passes 0 and 2 get the rating dialog, 1 and 3 the plain one; the share target resolves
		// only from pass 2 on, so each dialog meets both cases.
		for (int pass = 0; pass < 4; pass++) {
			home.getSharedPreferences("HelidroidBattle", Context.MODE_PRIVATE).edit().putBoolean("already_rate", pass % 2 == 1).commit();
			if (pass == 2) {
				shadowOf(home.getPackageManager())
						.addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), twitter);
			}
			Dialog quit = back();
			quit.findViewById(R.id.btshare).performClick();
			assertEquals(Intent.ACTION_CHOOSER, shadowOf(home).getNextStartedActivity().getAction());

			quit.findViewById(R.id.bttwitter).performClick();
			Intent tweet = shadowOf(home).getNextStartedActivity();
			if (pass < 2) {
				assertNull(tweet);
				// With no app there is no intent, only a toast; toasts add up across passes,
				// giving 1 and then 2.
				assertEquals(pass + 1, ShadowToast.shownToastCount());
			} else {
				assertEquals("com.twitter.android.PostActivity", tweet.getComponent().getClassName());
				assertEquals(home.getString(R.string.sharetw), tweet.getStringExtra(Intent.EXTRA_TEXT));
			}

			// Facebook shows the feed as a WebDialog rather than starting an activity.
			quit.findViewById(R.id.btfacebook).performClick();
			Dialog feed = ShadowDialog.getLatestDialog();
			assertTrue(feed instanceof WebDialog);
			assertTrue(feed.isShowing());
		}
	}
}
