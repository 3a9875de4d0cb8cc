/*
 * Caches a patch of width by height tiles, 64 pixels each, in an RGB_565 bitmap, drawing each tile
 * into it once and then blitting the whole bitmap onto the screen canvas. setOrigin must run
 * before render: it places the patch in level tile coordinates, translates the bitmap canvas so
 * tiles draw at their level pixel positions, and clears the drawn flags. render then fills in only
 * the undrawn tiles inside the visible tile range. renderTile redraws a single tile into the
 * cache, and recycle frees the bitmap.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Debug;

public class GroundPatchRenderer {

	private final Tile[][] tiles;
	private final boolean[][] drawn;
	private final Bitmap bitmap;
	private final Canvas bitmapCanvas;
	private final Paint backgroundPaint;

	private final int width;
	private final int height;
	private final int pixelWidth;
	private final int pixelHeight;
	private final int totalTiles;

	private int originX;
	private int originY;
	private int pixelOffsetX;
	private int pixelOffsetY;
	private int renderedCount;

	private int lastLeft, lastTop, lastRight, lastBottom;
	private boolean ready;
	private int lastUsedFrame;

	public GroundPatchRenderer(Tile[][] tiles, int width, int height) {
		this.tiles = tiles;
		this.width = width;
		this.height = height;
		this.totalTiles = width * height;

		// A 10x8 tile patch gives 640x512 pixels, which the log below reports as 640*512*2/1024 =
		// 640kb at two bytes per RGB_565 pixel.
		this.pixelWidth = width * 64;
		this.pixelHeight = height * 64;

		KumpaLogger.debug("Thread memory: " + Debug.getThreadAllocSize() + ", " + Debug.getThreadExternalAllocSize());
		KumpaLogger.logMemory("creating bitmap");

		KumpaLogger.debug("Creating GroundPatch " + pixelWidth + "x" + pixelHeight + " ground for a " + width + "x"
				+ height + " level (" + (pixelWidth * pixelHeight * 2 / 1024) + "kb)");

		bitmap = Bitmap.createBitmap(pixelWidth, pixelHeight, Bitmap.Config.RGB_565);
		BitmapCache.trySetDensity(bitmap, 0);
		bitmapCanvas = new Canvas(bitmap);

		drawn = new boolean[width][height];

		backgroundPaint = new Paint();
		backgroundPaint.setColor(Color.BLACK);
	}

	public int getLastUsedFrame() {
		return lastUsedFrame;
	}

	public void setLastUsedFrame(int lastUsedFrame) {
		this.lastUsedFrame = lastUsedFrame;
	}

	public void setOrigin(int originX, int originY) {
		this.originX = originX;
		this.originY = originY;
		pixelOffsetX = originX * 64;
		pixelOffsetY = originY * 64;

		// The matrix is reset before translating because translations would otherwise add up over
		// repeated setOrigin calls. With origin (3,2) the offset is (-192,-128), so a tile drawing
		// itself at level pixel 192,128 lands at bitmap 0,0.
		bitmapCanvas.setMatrix(null);
		bitmapCanvas.translate(-pixelOffsetX, -pixelOffsetY);

		renderedCount = 0;
		// Forgets the last range, so the next render draws the new area even for the same range.
		lastLeft = Integer.MIN_VALUE;
		for (int x = 0; x < width; x++) {
			boolean[] row = drawn[x];
			for (int y = 0; y < height; y++) {
				row[y] = false;
			}
		}
		ready = true;
	}

	public void render(Canvas canvas, int left, int top, int right, int bottom) {
		// Scanning is skipped when every tile is cached or the visible range equals the last one,
		// so a still view costs only the final blit.
		if (renderedCount != totalTiles
				&& (left != lastLeft || top != lastTop || right != lastRight || bottom != lastBottom)) {

			for (int x = 0; x < width; x++) {
				int tileX = originX + x;
				// left..right and top..bottom are inclusive level tile indices. drawn is indexed
				// by patch-local x, then y.
				if (tileX < left || tileX > right) {
					continue;
				}
				boolean[] row = drawn[x];
				for (int y = 0; y < height; y++) {
					if (row[y]) {
						continue;
					}
					int tileY = originY + y;
					if (tileY < top || tileY > bottom) {
						continue;
					}

					final Tile tile;
					// Tiles past the level array are filled black. tiles[0].length is taken as the
					// level height.
					if (tileX < tiles.length && tileY < tiles[0].length) {
						tile = tiles[tileX][tileY];
					} else {
						tile = null;
					}
					if (tile != null) {
						tile.draw(bitmapCanvas);
					} else {
						int px = tileX * 64;
						int py = tileY * 64;
						bitmapCanvas.drawRect(px, py, px + 64, py + 64, backgroundPaint);
					}
					row[y] = true;
					renderedCount++;
				}
			}
			lastLeft = left;
			lastTop = top;
			lastRight = right;
			lastBottom = bottom;
		}
		// The bitmap is placed at the patch's pixel offset, the inverse of the translate in
		// setOrigin.
		canvas.drawBitmap(bitmap, pixelOffsetX, pixelOffsetY, null);
	}

	/**
	 * Draws through the translated canvas without touching the drawn flags, so a changed tile is
	 * refreshed in place.
	 */
	public void renderTile(Tile tile) {
		tile.draw(bitmapCanvas);
	}

	public int getOriginX() {
		return originX;
	}

	public int getOriginY() {
		return originY;
	}

	public boolean isReady() {
		return ready;
	}

	public void recycle() {
		if (bitmap != null) {
			bitmap.recycle();
		}
	}

}
