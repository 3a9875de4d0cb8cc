package unnamed;

/**
 * The palette a glass plate cycles through.
 */
public enum AlertColor {

	Yellow(255, 221, 51), Red(221, 51, 51), Green(51, 221, 51), Blue(51, 102, 221);

	private final int red;
	private final int green;
	private final int blue;

	AlertColor(int red, int green, int blue) {
		this.red = red;
		this.green = green;
		this.blue = blue;
	}

	public int getRgb() {
		// Alpha is always fully opaque: Yellow gives 0xffffdd33.
		return 0xff000000 | red << 16 | green << 8 | blue;
	}

	/** The colour after this one; the last is followed by the first. */
	public AlertColor next() {
		AlertColor[] all = values();
		// Blue wraps round to Yellow.
		return all[(ordinal() + 1) % all.length];
	}

	/** Writes red, green and blue into the first three slots. */
	public void writeRgb(int[] rgb) {
		// The array needs at least three slots.
		rgb[0] = red;
		rgb[1] = green;
		rgb[2] = blue;
	}

}
