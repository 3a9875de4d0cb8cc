/*
 * Moves a GameController in a straight line while shrinking and fading it over time; start and end
 * points are given in coordinates scaled by 1000.
 */
package unnamed;

public class SpriteAnimation {
	private final GameController target;
	private final long startX;
	private final long startY;
	private final long endX;
	private final long endY;
	private int progress;
	private int elapsed;

	public SpriteAnimation(GameController target, int startX, int startY, int endX, int endY) {
		this.target = target;
		this.startX=  startX;
		this.startY = startY;
		this.endX = endX;
		this.endY = endY;
	}

	public int getProgress() {
		return progress;
	}

	public void advance(int timePassed) {
		elapsed+= timePassed;
		// Progress runs at double speed for the first 250 ms and then one per ms: 100 ms gives
		// 200, 500 ms gives 750, and 750 ms reaches 1000.
		if(elapsed < 250) {
			progress = elapsed*2;
		} else {
			progress = elapsed + 250;
		}
		long startVal = startX * (1000-progress) / 1000;
		long endVal = endX * progress / 1000;
		int x = (int) ((startVal + endVal) / 1000);
		startVal = startY * (1000-progress) / 1000;
		endVal = endY * progress / 1000;
		int y = (int) ((startVal + endVal) / 1000);
		target.setPosition(x - target.getWidth() / 2, y - target.getHeight() / 2);
		int scale = (1000-progress)<=0?0:(1000-progress);
		target.setScale(scale);
		// Alpha stays 255 up to progress 250 and falls linearly to 0 at progress 1000.
		int alpha = 255-(((progress*4)/3)-333)*255/1000;
		if(alpha < 0)
			alpha = 0;
		if(alpha > 255)
			alpha = 255;
		target.setAlpha(alpha);
	}
}
