package com.fenrezo.helidroid_battle.ENGINE;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the engine's renderer, which is not rebuilt: it clears the screen each frame and
 * hands the game screen's requests to the game.
 */
public class OpenglRenderer implements GLSurfaceView.Renderer {
	private final Opengl opengl;
	private final Game game;

	public OpenglRenderer(Opengl opengl, Game game) {
		this.opengl = opengl;
		this.game = game;
	}

	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		gl.glClearColor(0.16f, 0.29f, 0.42f, 1f);
	}

	public void onSurfaceChanged(GL10 gl, int width, int height) {
		gl.glViewport(0, 0, width, height);
	}

	public void onDrawFrame(GL10 gl) {
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
	}

	public void pauseGame() {
		game.pause();
	}

	public void askForPause() {
		game.pause();
		opengl.showPauseDiag();
	}

	public void askForReset() {
		game.start();
	}
}
