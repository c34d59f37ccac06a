/*
 * Exercises standalone helpers: the four-value tuning dialog, Http.getPage against a local HTTP
 * server, the pixels two radio-button views draw, and the music and sound pool kept in Config.
 * Native graphics mode makes views draw real pixels, which centre() reads back so the drawn state
 * can be checked by colour.
 */
package com.fenrezo.helidroid_battle;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The tuning dialog, Http.getPage, the image radio buttons, the sounds and the music. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ToolsTest {

	@Test
	public void tuningButtonsMoveTheirValueUpAndDown() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		DialoquePersoTest tuning = new DialoquePersoTest(host);
		tuning.show();
		int[] ups = { R.id.btok1, R.id.btok2, R.id.btok3, R.id.btok4 };
		int[] downs = { R.id.btok11, R.id.btok22, R.id.btok33, R.id.btok44 };
		int[] texts = { R.id.t1, R.id.t2, R.id.t3, R.id.t4 };
		// Up, up, down gives a net single step for each value, which must leave it at 0.1 with the
		// text showing the same float.
		for (int i = 0; i < 4; i++) {
			tuning.findViewById(ups[i]).performClick();
			tuning.findViewById(ups[i]).performClick();
			tuning.findViewById(downs[i]).performClick();
		}
		float[] values = { Config.test_v1, Config.test_v2, Config.test_v3, Config.test_v4 };
		for (int i = 0; i < 4; i++) {
			assertEquals(0.1f, values[i], 1e-5);
			assertEquals(String.valueOf(values[i]), ((TextView) tuning.findViewById(texts[i])).getText().toString());
		}
	}

	@Test
	public void getPageReadsEveryLineWithTheParameterEncoded() throws Exception {
		// Port 0 lets the system pick a free port; the handler echoes the raw query and adds a
		// second line.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] body = ("query " + exchange.getRequestURI().getRawQuery() + "\nsecond line").getBytes();
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		try {
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/score?name=";
			// The parameter is form-encoded, space to + and & to %26, and each line read comes
			// back ending in a newline, the last one included.
			assertEquals("query name=a+b%26c\nsecond line\n", Http.getPage(url, "a b&c"));
		} finally {
			server.stop(0);
		}
		// The test relies on nothing listening on port 1; the failed connection yields an empty
		// string rather than an exception.
		assertEquals("", Http.getPage("http://127.0.0.1:1/score?name=", "x"));
	}

	private static int centre(View view) {
		// The bitmap takes the view's laid-out size, so layout() must run first or width and
		// height are 0.
		Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(shot));
		return shot.getPixel(view.getWidth() / 2, view.getHeight() / 2);
	}

	@Test
	public void imageShowsItsLockUntilUnlocked() {
		RadioButtonImage image = new RadioButtonImage(RuntimeEnvironment.getApplication());
		image.layout(0, 0, 100, 80);
		image.loadAnimation("kitchen", false, "lock");
		// The red channel of the centre pixel, within 8, is 0x20 while locked and 0xc0 once unlock
		// is set, with no reload in between.
		assertEquals(0x20, Color.red(centre(image)), 8);
		image.unlock = true;
		assertEquals(0xc0, Color.red(centre(image)), 8);
	}

	@Test
	public void animationLoadsItsFramesThenPlays() throws Exception {
		RadioButtonAnim anim = new RadioButtonAnim(RuntimeEnvironment.getApplication());
		anim.layout(0, 0, 128, 96);
		anim.loadAnimation("campaign", 4, 0, true);
		assertEquals(90, Color.red(centre(anim)), 8);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		// Up to 100 waits of 50 ms of real time, idling the main looper after each, until the
		// centre's red reaches 105.
		for (int i = 0; i < 100 && Color.red(centre(anim)) < 105; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		Thread.sleep(50);
		// After one more wait the centre shows red 150, against 90 before.
		assertEquals(150, Color.red(centre(anim)), 8);
	}

	@Test
	public void soundsAndMusicFollowTheScreens() {
		// Gives every data source a 500 ms length and no preparation delay; the shadow player
		// rejects sources it has no info for.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
		Config.firstActivitieLaunch = true;
		ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
		// Music runs after creation, stops on pause and restarts on resume.
		assertTrue(Config.musicFond.isPlaying());
		home.pause();
		assertFalse(Config.musicFond.isPlaying());
		home.resume();
		assertTrue(Config.musicFond.isPlaying());
		Config.playSoundButton();
		Config.playSoundSelect();
		assertTrue(shadowOf(Config.soundPool).wasResourcePlayed(R.raw.button));
		assertTrue(shadowOf(Config.soundPool).wasResourcePlayed(R.raw.select));
		Config.stopMusicFond();
		// Stopping also drops the player.
		assertNull(Config.musicFond);
	}
}
