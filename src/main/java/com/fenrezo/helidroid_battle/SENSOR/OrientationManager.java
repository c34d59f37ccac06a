/*
 * Keeps the latest accelerometer and magnetic readings in static fields. Once both are present, it
 * turns them into pitch and roll in degrees for the one registered listener. Everything is static,
 * so a new startListening replaces the previous listener and clears the previous readings.
 * isListening reports whether at least one of the two sensors accepted registration.
 */
package com.fenrezo.helidroid_battle.SENSOR;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Display;
import android.view.WindowManager;

/**
 * Computes pitch and roll from the accelerometer and the magnetic field sensor and hands them,
 * with the display's rotation, to one listener.
 */
public class OrientationManager {
	private static SensorManager sensorManager;
	private static OrientationListener listener;
	private static Display display;
	private static boolean running = false;
	private static float[] gravity;
	private static float[] geomagnetic;

	private static final SensorEventListener sensorEventListener = new SensorEventListener() {
		public void onSensorChanged(SensorEvent event) {
			// The values are cloned because Android may reuse a SensorEvent and its array for
			// later events.
			if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) gravity = event.values.clone();
			else geomagnetic = event.values.clone();
			float[] rotation = new float[9];
			// Nothing is sent until both sensors have reported. getRotationMatrix also returns
			// false when gravity is too weak, as in free fall.
			if (gravity == null || geomagnetic == null
					|| !SensorManager.getRotationMatrix(rotation, null, gravity, geomagnetic)) return;
			float[] orientation = new float[3];
			SensorManager.getOrientation(rotation, orientation);
			// Index 0 of the orientation array is the azimuth and is left out. Indices 1 and 2 are
			// turned from radians into degrees.
			listener.onOrientationChanged((float) Math.toDegrees(orientation[1]),
					(float) Math.toDegrees(orientation[2]), display.getRotation());
		}

		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
	};

	public static void startListening(Context context, OrientationListener orientationListener) {
		listener = orientationListener;
		gravity = null;
		geomagnetic = null;
		display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		running = false;
		// running becomes true if either sensor registers. With only one sensor present it is
		// true, but no orientation is ever sent.
		for (int type : new int[] { Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD }) {
			Sensor sensor = sensorManager.getDefaultSensor(type);
			if (sensor != null) running |= sensorManager.registerListener(sensorEventListener, sensor,
					SensorManager.SENSOR_DELAY_GAME);
		}
	}

	public static boolean isListening() {
		return running;
	}

	public static void stopListening() {
		sensorManager.unregisterListener(sensorEventListener);
		running = false;
	}
}
