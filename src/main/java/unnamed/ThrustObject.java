package unnamed;

/**
 * The ball's body. Positions are fixed point (1/1000 pixel), the velocity ("thrust") is in 1/1000
 * pixel per second and accelerations in 1/1000 pixel per second squared; time is in milliseconds.
 * The position is the top-left corner of the ball's box, its centre lies half the box further.
 */
public class ThrustObject {

	/** Speed limit 100 lets the ball roll at most 400 pixels per second on each axis. */
	private static final int SPEED_PER_LIMIT = 4000;

	/** Touch acceleration per pixel between the touch and the view centre. */
	private static final int TOUCH_ACCELERATION = 1500;

	private final int width;
	private final int height;
	/** Offset of the bitmap's top-left corner from the ball centre, in pixels. */
	private final short anchorX;
	private final short anchorY;

	/**
	 * In thousandths of a pixel: 5000 is 5 pixels.
	 */
	private int fixedX, fixedY;
	private int prevFixedX, prevFixedY;
	private int thrustX, thrustY;
	private int tiltX, tiltY;
	private int touchX, touchY;
	private int speedLimit = 100;

	public ThrustObject(int width, int height, short anchorX, short anchorY) {
		this.width = width;
		this.height = height;
		this.anchorX = anchorX;
		this.anchorY = anchorY;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	/**
	 * Offset of the bitmap's middle from the ball centre: width / 2 minus it is where the ball
	 * centre lies in the bitmap, the point that stays in place when the ball is drawn scaled.
	 */
	public int getAnchorX() {
		// Example: width 32 and anchorX -16 give 0.
		return width / 2 + anchorX;
	}

	public int getAnchorY() {
		return height / 2 + anchorY;
	}

	/** Where the bitmap's top-left corner goes in the level, in pixels. */
	public int getWorldAnchorX() {
		return getPlayerX() + anchorX;
	}

	public int getWorldAnchorY() {
		return getPlayerY() + anchorY;
	}

	/** Places the ball's box with its top-left corner at this pixel; the ball keeps its speed. */
	public void setPosition(int x, int y) {
		// prev is set too, so the jump is not taken as movement. x must stay below 2147484 to fit
		// in thousandths.
		fixedX = prevFixedX = x * 1000;
		fixedY = prevFixedY = y * 1000;
	}

	public int getFixedX() {
		return fixedX;
	}

	public int getFixedY() {
		return fixedY;
	}

	/** Position before the last advance. */
	public int getPrevFixedX() {
		return prevFixedX;
	}

	public int getPrevFixedY() {
		return prevFixedY;
	}

	public int getCenterFixedX() {
		// Half the box in thousandths: a width of 32 adds 16000.
		return fixedX + width * 500;
	}

	public int getCenterFixedY() {
		return fixedY + height * 500;
	}

	/** The ball centre in pixels. */
	public int getPlayerX() {
		// Integer division: 16999 thousandths is pixel 16.
		return getCenterFixedX() / 1000;
	}

	public int getPlayerY() {
		return getCenterFixedY() / 1000;
	}

	public int getThrustX() {
		return thrustX;
	}

	public int getThrustY() {
		return thrustY;
	}

	public void setThrustX(int thrustX) {
		this.thrustX = thrustX;
	}

	public void setThrustY(int thrustY) {
		this.thrustY = thrustY;
	}

	public void addThrustX(int change) {
		thrustX += change;
	}

	public void addThrustY(int change) {
		thrustY += change;
	}

	/** Acceleration from tilting the device. */
	public void setAcceleration(int x, int y) {
		tiltX = x;
		tiltY = y;
	}

	/** Steers toward a touch given relative to the view centre, until the next touch or clearTouch. */
	public void handleTouch(int x, int y) {
		// A touch 100 pixels right of the centre gives 150000, which is 150 px/s².
		touchX = x * TOUCH_ACCELERATION;
		touchY = y * TOUCH_ACCELERATION;
	}

	public void clearTouch() {
		touchX = 0;
		touchY = 0;
	}

	public void setSpeedLimit(int speedLimit) {
		this.speedLimit = speedLimit;
	}

	private int nextThrust(int thrust, int acceleration, int ms) {
		int max = speedLimit * SPEED_PER_LIMIT;
		// Each axis is clamped on its own: limit 50 caps the speed at ±200000. 300 px/s² over 20
		// ms adds 6000. acceleration * ms must fit in an int: at 300000 it overflows past about
		// 7158 ms.
		return Math.max(-max, Math.min(max, thrust + acceleration * ms / 1000));
	}

	/** Where the ball's box will be after ms more milliseconds. */
	public int predictX(int ms) {
		// Same step as advance, without changing any state.
		return fixedX + nextThrust(thrustX, tiltX + touchX, ms) * ms / 1000;
	}

	public int predictY(int ms) {
		return fixedY + nextThrust(thrustY, tiltY + touchY, ms) * ms / 1000;
	}

	public void advance(int ms) {
		// Saved first, so prev to current spans exactly this step.
		prevFixedX = fixedX;
		prevFixedY = fixedY;
		// Velocity changes before position, so the step moves at the new speed: 100000 over 20 ms
		// moves 2000, which is 2 pixels.
		thrustX = nextThrust(thrustX, tiltX + touchX, ms);
		thrustY = nextThrust(thrustY, tiltY + touchY, ms);
		fixedX += thrustX * ms / 1000;
		fixedY += thrustY * ms / 1000;
	}

}
