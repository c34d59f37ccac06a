/*
 * Robolectric tests that drive the game screen through its lifecycle. Time is advanced on the main
 * looper's clock, so loading, GO, the round clock and dialogs happen on exact virtual times. Each
 * test resets the static Config flags, opens the screen, then checks the game's fields, the latest
 * dialog, the saved preferences and the sensor listening.
 */
package com.fenrezo.helidroid_battle;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.fenrezo.helidroid_battle.ENGINE.Game;
import com.fenrezo.helidroid_battle.ENGINE.Opengl;
import com.fenrezo.helidroid_battle.SENSOR.OrientationManager;
import com.fenrezo.helidroid_battle.UI.FailedDialog;
import com.fenrezo.helidroid_battle.UI.ScoreDialog;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

/** The game screen: loading, GO, pause, round end, results and the gyro feed. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
	private ActivityController<Opengl> controller;
	private Opengl screen;
	private Game game;

	/**
	 * Config fields are static and outlive a single test, so each test starts from round mode with
	 * every other mode off.
	 */
	@Before
	public void roundMode() {
		Config.firstActivitieLaunch = true;
		Config.adView = null;
		Config.System_Round = true;
		Config.System_Tutorial = false;
		Config.System_FreeFlight = false;
		Config.System_FreeFlight_Opponnent = false;
		Config.System_JumpRound = 0;
		Config.System_Gyro = false;
	}

	private void open() {
		controller = Robolectric.buildActivity(Opengl.class).setup();
		screen = controller.get();
		game = screen.myOpenglView.myGame;
	}

	private void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/**
	 * GO appears 3.5 s after opening. The extra 0.5 s lets the background go after GO is pressed.
	 */
	private void go() {
		idle(3500);
		screen.findViewById(R.id.btok).performClick();
		idle(500);
	}

	private void shoot(int shots) {
		for (int i = 0; i < shots; i++) {
			screen.myOpenglView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		}
		// idle(0) runs the tasks already posted to the main looper, such as a dialog shown by the
		// last shot.
		idle(0);
	}

	private void click(Dialog dialog, int id) {
		dialog.findViewById(id).performClick();
		idle(0);
	}

	@Test
	public void goShowsOnceLoadedAfterThreeSecondsAndStartsTheRound() {
		LinearLayout home = new LinearLayout(RuntimeEnvironment.getApplication());
		// The ad view starts in another parent, to check that the game screen moves it into its
		// own layout.
		Config.adView = new View(RuntimeEnvironment.getApplication());
		home.addView(Config.adView);
		open();
		assertSame(screen.findViewById(R.id.InnerRelativeLayout), Config.adView.getParent());
		// 100 ms before the 3.5 s mark GO is still hidden, and at the mark it shows.
		idle(3400);
		assertEquals(View.GONE, screen.findViewById(R.id.btok).getVisibility());
		idle(100);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.btok).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.Loading).getVisibility());

		screen.findViewById(R.id.layouthelidroid1).performClick();
		assertEquals("market://details?id=com.example.helidroid_full",
				shadowOf(screen).getNextStartedActivity().getDataString());

		assertFalse(game.running);
		screen.findViewById(R.id.btok).performClick();
		assertTrue(game.running);
		assertEquals(View.GONE, screen.findViewById(R.id.layouthelidroid1).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.InnerRelativeLayout).getVisibility());
		idle(500);
		assertEquals(View.GONE, screen.findViewById(R.id.imageFond).getVisibility());
	}

	private Dialog key(int keyCode) {
		screen.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		idle(0);
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void backAndMenuPauseResumeAndQuit() {
		open();
		Dialog pause = key(KeyEvent.KEYCODE_BACK);
		assertTrue(pause instanceof DialoquePersoPause);
		click(pause, R.id.btresume);
		assertFalse(pause.isShowing());
		// Resume before GO only closes the dialog; the round has not started yet.
		assertFalse(game.running);

		go();
		pause = key(KeyEvent.KEYCODE_MENU);
		assertTrue(pause instanceof DialoquePersoPause);
		assertFalse(game.running);
		click(pause, R.id.btresume);
		assertTrue(game.running);

		// An activity pause stops the game without showing a dialog.
		controller.pause();
		assertFalse(game.running);
		controller.resume();
		pause = key(KeyEvent.KEYCODE_BACK);
		click(pause, R.id.btquit);
		assertTrue(screen.touchQuit);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void roundWonByHitsShowsTheScoreAndSavesIt() {
		open();
		go();
		// Round 1 needs 2 + 1 = 3 hits, so two shots show no dialog and the third wins.
		shoot(2);
		assertNull(ShadowDialog.getLatestDialog());
		shoot(1);
		Dialog score = ShadowDialog.getLatestDialog();
		assertTrue(score instanceof ScoreDialog);
		// No clock tick has passed, so timeLeft is 60, which is at least 40 and gives 3 stars.
		// MyRound becomes max(1, 1+1) = 2, and objective 0 (round 1) is done.
		assertEquals(3, game.stars);
		assertEquals(3, Config.MyStar);
		assertEquals(2, Config.MyRound);
		assertTrue(Config.myObjectif.isDone(0));
		assertEquals(2, screen.getSharedPreferences("HelidroidBattle", Context.MODE_PRIVATE).getInt("round", 0));

		click(score, R.id.btnext);
		assertEquals(2, game.round);
		assertTrue(game.running);
		// After 45 ticks, timeLeft is 15, below 20, so round 2's 4 hits earn 1 star and objective
		// 1 stays open.
		idle(45000);
		shoot(4);
		assertEquals(1, game.stars);
		assertFalse(Config.myObjectif.isDone(1));
		click(ShadowDialog.getLatestDialog(), R.id.btmenu);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void clockOutShowsFailedWithRetryAndMenu() {
		Config.System_JumpRound = 5;
		open();
		go();
		// After 59 ticks, timeLeft is 1. The 60th tick brings it to 0 and ends the round as lost.
		idle(59000);
		assertTrue(game.running);
		idle(1000);
		Dialog failed = ShadowDialog.getLatestDialog();
		assertTrue(failed instanceof FailedDialog);
		// The game is no longer running, so the shots are ignored and no score dialog replaces the
		// failed one.
		shoot(10);
		assertSame(failed, ShadowDialog.getLatestDialog());
		click(failed, R.id.btretry);
		assertEquals(5, game.round);
		assertEquals(Game.ROUND_TIME, game.timeLeft);
		assertTrue(game.running);
		idle(60000);
		click(ShadowDialog.getLatestDialog(), R.id.btmenu);
		assertTrue(screen.isFinishing());
		// A lost round saves nothing, so no stars are added.
		assertEquals(0, Config.MyStar);
	}

	@Test
	public void trainingHasNoClockAndFreeFlightOpponentOnlyWhenAsked() {
		// Outside round mode there is no clock. Free flight without an opponent can't end, however
		// many shots are fired.
		Config.System_Round = false;
		Config.System_FreeFlight = true;
		open();
		go();
		idle(120000);
		shoot(10);
		assertTrue(game.running);
		assertNull(ShadowDialog.getLatestDialog());

		Config.System_FreeFlight_Opponnent = true;
		open();
		go();
		shoot(3);
		assertTrue(ShadowDialog.getLatestDialog() instanceof ScoreDialog);
		// A win outside round mode shows the score but saves no stars.
		assertEquals(0, Config.MyStar);
	}

	@Test
	public void winsUnlockTheSelectionItems() {
		open();
		go();
		// Round r needs 2 + r hits. Each win comes before any clock tick, so each earns 3 stars:
		// 10 × 3 = 30.
		for (int round = 1; round <= 10; round++) {
			shoot(2 + round);
			click(ShadowDialog.getLatestDialog(), R.id.btnext);
		}
		assertEquals(30, Config.MyStar);
		// Set again so the selection screen starts as on a first launch.
		Config.firstActivitieLaunch = true;
		SelectActivity select = Robolectric.buildActivity(SelectActivity.class).setup().windowFocusChanged(true).get();
		// With 30 stars, the second helicopter and map are expected to be unlocked and the third
		// helicopter locked.
		assertTrue(select.findViewById(R.id.heli2).isClickable());
		assertTrue(select.findViewById(R.id.map2).isClickable());
		assertFalse(select.findViewById(R.id.heli3).isClickable());
	}

	@Test
	public void gyroModeFeedsTheSensorsToTheGame() {
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		// Fake sensors are added to Robolectric's SensorManager so that the registration in
		// OrientationManager succeeds.
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		Sensor magnetic = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
		shadowOf(sensors).addSensor(accelerometer);
		shadowOf(sensors).addSensor(magnetic);

		open();
		// With gyro mode off, the game screen does not start the sensors.
		assertFalse(OrientationManager.isListening());
		controller.pause().stop().destroy();

		Config.System_Gyro = true;
		open();
		assertTrue(OrientationManager.isListening());
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
				.setValues(new float[] { 0, 4.9f, 8.49f }).setTimestamp(1).build());
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(magnetic)
				.setValues(new float[] { 0, 20, -40 }).setTimestamp(2).build());
		// Gravity of 4.9 on y and 8.49 on z is a tilt of atan(4.9 / 8.49) ≈ 30°, which comes out
		// as pitch -30 within half a degree, with roll near 0.
		assertEquals(-30, game.pitch, 0.5);
		assertEquals(0, game.roll, 0.5);
		controller.pause();
		// Pausing the game screen stops the sensor listening.
		assertFalse(OrientationManager.isListening());
	}
}
