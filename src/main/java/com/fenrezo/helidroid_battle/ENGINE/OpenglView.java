package com.fenrezo.helidroid_battle.ENGINE;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import com.fenrezo.helidroid_battle.Config;

/**
 * Stand-in for the engine's view, which is not rebuilt: it holds the game and its renderer, fires
 * a shot on each touch and hands the device's attitude to the game.
 */
public class OpenglView extends GLSurfaceView {
	public Game myGame;
	public OpenglRenderer myOpenglRenderer;

	public OpenglView(Context context, Opengl opengl) {
		super(context);
		myGame = new Game(opengl);
		myOpenglRenderer = new OpenglRenderer(opengl, myGame);
		setRenderer(myOpenglRenderer);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		Config.Width = w;
		Config.Height = h;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) myGame.shoot();
		return true;
	}

	public void onOrientation(float pitch, float roll, int deviceOrientation) {
		myGame.setAttitude(pitch, roll, deviceOrientation);
	}
}
