package com.fenrezo.helidroid_battle.SENSOR;

/**
 * Receives the device's attitude in degrees.
 */
public interface OrientationListener {
	void onOrientationChanged(float pitch, float roll, int deviceOrientation);
}
