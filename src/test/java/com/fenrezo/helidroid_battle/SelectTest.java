/*
 * Checks SelectActivity against progress written straight into the "HelidroidBattle" preferences
 * before the activity is built. It covers which helicopters and rooms unlock, which choice is
 * restored, what Config the start buttons leave for the game, and when a checkpoint dialog comes
 * first. Each test writes progress and then builds a fresh activity with open(), which also
 * replaces the controller that later steps use to destroy it. The objectives screen is built from
 * the intent that the selection screen starts, so it reads the same stored progress.
 */
package com.fenrezo.helidroid_battle;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fenrezo.helidroid_battle.ENGINE.Opengl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The selection screen, its checkpoint dialog and the objectives screen. */
@RunWith(RobolectricTestRunner.class)
public class SelectTest {
	/**
	 * The application's preferences, the same file the activities read, so writes here reach the
	 * next activity built.
	 */
	private SharedPreferences pref;
	private ActivityController<SelectActivity> controller;

	@Before
	public void reset() {
		Config.firstActivitieLaunch = true;
		pref = RuntimeEnvironment.getApplication().getSharedPreferences("HelidroidBattle", Context.MODE_PRIVATE);
	}

	/** Progress as the game saves it: stars, the round reached and the first objectives done. */
	private void progress(int stars, int round, int objectives) {
		// Keys are only added, never removed, so a later call in the same test adds to earlier
		// objectives rather than replacing them. Example: progress(29, 1, 7) sets objectif0 to
		// objectif6.
		SharedPreferences.Editor editor = pref.edit().putInt("star", stars).putInt("round", round);
		for (int i = 0; i < objectives; i++) editor.putBoolean("objectif" + i, true);
		editor.commit();
	}

	private SelectActivity open() {
		controller = Robolectric.buildActivity(SelectActivity.class).setup().windowFocusChanged(true);
		return controller.get();
	}

	private String text(SelectActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void itemsUnlockByObjectivesAndStars() {
		// One short of each threshold, 7 of 8 objectives and 29 of 30 stars, so all four items
		// stay locked and show their requirement.
		progress(29, 1, 7);
		SelectActivity a = open();
		for (int id : new int[] { R.id.heli2, R.id.heli3, R.id.map2, R.id.map3 }) assertFalse(a.findViewById(id).isClickable());
		assertEquals("Complete 8 Objectives", text(a, R.id.helitext2));
		assertEquals("Complete 16 Objectives", text(a, R.id.helitext3));
		assertEquals("30 Stars to Unlock", text(a, R.id.maptext2));
		assertEquals("70 Stars to Unlock", text(a, R.id.maptext3));

		// Exactly 8 objectives and 30 stars unlock heli2 and map2, so the thresholds are
		// inclusive; heli3 and map3 still need 16 and 70.
		progress(30, 1, 8);
		// Restored before this second build, as reset() does before the first.
		Config.firstActivitieLaunch = true;
		a = open();
		assertTrue(a.findViewById(R.id.heli2).isClickable());
		assertTrue(a.findViewById(R.id.map2).isClickable());
		assertFalse(a.findViewById(R.id.heli3).isClickable());
		assertFalse(a.findViewById(R.id.map3).isClickable());
		assertEquals("Comanche", text(a, R.id.helitext2));
	}

	@Test
	public void choiceIsSavedAndRestored() {
		progress(70, 1, 16);
		SelectActivity a = open();
		((RadioButton) a.findViewById(R.id.heli3)).setChecked(true);
		((RadioButton) a.findViewById(R.id.map2)).setChecked(true);
		// The choice is stored during this teardown, so the next build reads it back.
		controller.pause().stop().destroy();
		a = open();
		assertTrue(((RadioButton) a.findViewById(R.id.heli3)).isChecked());
		assertTrue(((RadioButton) a.findViewById(R.id.map2)).isChecked());

		// Stored values 3 and 7 give no match and select the first helicopter and room instead.
		pref.edit().putInt("heli", 3).putInt("room", 7).commit();
		a = open();
		assertTrue(((RadioButton) a.findViewById(R.id.heli1)).isChecked());
		assertTrue(((RadioButton) a.findViewById(R.id.map1)).isChecked());
	}

	@Test
	public void gyroAndPadStartTheRound() {
		// Round 2 gets no checkpoint dialog, so both buttons start the game at once; heli2 and
		// map2 arrive as index 1.
		progress(30, 2, 8);
		for (int button : new int[] { R.id.btok, R.id.btokpad }) {
			SelectActivity a = open();
			((RadioButton) a.findViewById(R.id.heli2)).setChecked(true);
			((RadioButton) a.findViewById(R.id.map2)).setChecked(true);
			a.findViewById(button).performClick();
			Intent game = shadowOf(a).getNextStartedActivity();
			assertEquals(Opengl.class.getName(), game.getComponent().getClassName());
			assertTrue(a.isFinishing());
			assertEquals(1, Config.System_Map);
			assertEquals(1, Config.System_Helico);
			assertTrue(Config.System_Round);
			assertFalse(Config.System_Tutorial);
			assertEquals(0, Config.System_JumpRound);
			// The control flags follow the button pressed, so exactly one of gyro and pad is true.
			assertEquals(button == R.id.btok, Config.System_Gyro);
			assertEquals(button == R.id.btokpad, Config.System_Pad);
		}
	}

	@Test
	public void checkpointFromRoundThree() {
		// Round 3 asks about the checkpoint even with no stars or objectives.
		progress(0, 3, 0);
		for (int choice : new int[] { R.id.btcheckpoint, R.id.btround1 }) {
			SelectActivity a = open();
			a.findViewById(R.id.btokpad).performClick();
			Dialog checkpoint = ShadowDialog.getLatestDialog();
			assertTrue(checkpoint instanceof DialoquePersoCheckPoint);
			// The game is not started until the dialog is answered.
			assertNull(shadowOf(a).getNextStartedActivity());
			checkpoint.findViewById(choice).performClick();
			// The checkpoint button jumps to the saved round, 3, while round1 starts from 0.
			assertEquals(choice == R.id.btcheckpoint ? 3 : 0, Config.System_JumpRound);
			assertEquals(Opengl.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
			assertTrue(a.isFinishing());
			assertTrue(Config.System_Pad);
		}
	}

	@Test
	public void objectivesScreenListsEachObjective() {
		progress(0, 1, 2);
		SelectActivity a = open();
		a.findViewById(R.id.btobj).performClick();
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(ObjectifUi.class.getName(), intent.getComponent().getClassName());
		// Built from the started intent, so the screen gets exactly what SelectActivity sent.
		ObjectifUi ui = Robolectric.buildActivity(ObjectifUi.class, intent).setup().get();
		assertEquals("Objectives done: 2 / 20", ((TextView) ui.findViewById(R.id.objcount)).getText().toString());
		LinearLayout list = (LinearLayout) ui.findViewById(R.id.objlist);
		assertEquals(20, list.getChildCount());
		// Row i speaks of Round i+1, so row 1 is objectif1 (done) and row 2 is objectif2 (not
		// done).
		assertEquals("[done] Round 2 won with 3 stars", ((TextView) list.getChildAt(1)).getText().toString());
		assertEquals("[ -- ] Round 3 won with 3 stars", ((TextView) list.getChildAt(2)).getText().toString());
	}
}
