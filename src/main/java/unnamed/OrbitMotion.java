/*
 * Moves a point around a center while the radius and angle change linearly with elapsed time. Call
 * advance before getX and getY, which read 0,0 until then.
 */
package unnamed;

public class OrbitMotion {

	private int centerX, centerY;
	private double radius;
	private final double radiusSpeed;
	private double angle;
	private final double angleSpeed;

	private int x, y;

	public OrbitMotion(int centerX, int centerY, double radius, double radiusSpeed, double angle, double angleSpeed) {
		this.centerX = centerX;
		this.centerY = centerY;
		this.radius = radius;
		this.radiusSpeed = radiusSpeed;
		this.angle = angle;
		this.angleSpeed = angleSpeed;
	}

	public double getRadius() {
		return radius;
	}

	public void advance(int dt) {
		radius += radiusSpeed * dt;
		// A shrinking orbit stops at the center: radius 10, radiusSpeed -0.01 and dt 2000 would
		// give -10, which is clamped to 0.
		if (radius < 0.0) {
			radius = 0.0;
		}

		// The angle is in radians, as Math.cos and Math.sin expect.
		angle += angleSpeed * dt;
		x = (int) (centerX + radius * Math.cos(angle));
		y = (int) (centerY + radius * Math.sin(angle));
	}

	/**
	 * The new center only affects the position at the next advance.
	 */
	public void setCenter(int newX, int newY) {
		centerX = newX;
		centerY = newY;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

}
