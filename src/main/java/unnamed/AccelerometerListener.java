package unnamed;

import android.hardware.SensorListener;
import android.hardware.SensorManager;

/**
 * Turns the orientation sensor's pitch and roll into the ball's acceleration. While the reverse
 * counter is above 0 the ball rolls the other way.
 */
@SuppressWarnings("deprecation")
public class AccelerometerListener implements SensorListener {

	/** 1/1000 pixel per second squared for each degree of tilt: 30 degrees give 300 px/s². */
	private static final int ACCELERATION_PER_DEGREE = 10000;

	private final Level level;
	private int reverseCounter;

	public AccelerometerListener(Level level) {
		this.level = level;
	}

	/**
	 * Changes add up: after two +1 calls it takes two -1 calls before the ball rolls normally
	 * again.
	 */
	public void adjustReverseCounter(int change) {
		reverseCounter += change;
	}

	/**
	 * values[1] is the pitch and values[2] the roll in degrees: raising the top edge (pitch below
	 * 0) rolls the ball down, raising the right edge (roll above 0) rolls it left.
	 */
	public void onSensorChanged(int sensor, float[] values) {
		if (sensor == SensorManager.SENSOR_ORIENTATION) {
			// A roll of 30 with the counter at 0 gives an x acceleration of -300000, which is 300
			// px/s² to the left. The cast drops fractions.
			int direction = reverseCounter > 0 ? 1 : -1;
			level.getController().setAcceleration((int) (direction * values[2] * ACCELERATION_PER_DEGREE),
					(int) (direction * values[1] * ACCELERATION_PER_DEGREE));
		}
	}

	public void onAccuracyChanged(int sensor, int accuracy) {
	}

}
