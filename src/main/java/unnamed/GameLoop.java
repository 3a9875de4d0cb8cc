/*
 * Renders the map's ground in patches of 6 by 4 tiles, each tile 64 px, with each patch drawn by a
 * GroundPatchRenderer. A grid maps patch cells to renderers, while allPatches holds every renderer
 * created, up to nine of them made up front. Each draw works out which patch cells and tiles the
 * view covers and draws the renderers in place. If any visible cell has none, renderers not used
 * this frame become free and are moved at random into the empty cells, and a new one is made only
 * when none is free.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class GameLoop implements Animated {
	/**
	 * Grid of patch cells indexed [column][row]; a null cell has no renderer yet or lost it to
	 * another cell.
	 */
	private final GroundPatchRenderer[][] patches;
	private final Random random;
	private final ArrayList freePatches;
	private final Tile[][] tiles;
	private final int patchPixelWidth;
	private final int patchPixelHeight;
	private int patchCountX;
	private int patchCountY;
	private int firstPatchX;
	private int firstPatchY;
	private final List allPatches;
	/**
	 * Counter raised once per draw; patches stamped with it count as in use.
	 */
	private int frame;
	private final int patchGridCols;
	private final int patchGridRows;
	private int viewWidth;
	private int viewHeight;
	private final int mapWidth;
	private final int mapHeight;
	private int firstTileX;
	private int firstTileY;
	private int lastTileX;
	private int lastTileY;

	public GameLoop(final Context context, final Tile[][] tiles) {
		this.tiles = tiles;
		final int columns = tiles.length;
		final int rows = tiles[0].length;
		mapWidth = columns * 64;
		mapHeight = rows * 64;
		patchPixelWidth = 6 * 64;
		patchPixelHeight = 4 * 64;
		random = new Random();
		// Rounds up so a partial patch covers the map edge: 20 columns give 20/6 = 3 plus 1 = 4
		// patch columns.
		final int gridCols = (columns / 6) + ((columns % 6) == 0 ? 0 : 1);
		final int gridRows = (rows / 4) + ((rows % 4) == 0 ? 0 : 1);
		patchGridCols = gridCols;
		patchGridRows = gridRows;
		patches = new GroundPatchRenderer[gridCols][gridRows];
		allPatches = new ArrayList();
		freePatches = new ArrayList();
		for (int i = 0; i < 9; i += 1) {
			try {
				allPatches.add(new GroundPatchRenderer(tiles, 6, 4));
			}
			catch (final OutOfMemoryError e) {
				KumpaLogger.error("Could not alloc " + (i + 1) + ". patch", e);
				break;
			}
		}
	}

	/**
	 * Returns false if any visible cell is empty, and stamps each drawn patch with the current
	 * frame so recyclePatches will not free it.
	 */
	private boolean drawPatches(final Canvas canvas) {
		final int maxY = firstPatchY + patchCountY;
		final int maxX = firstPatchX + patchCountX;
		boolean ready = true;
		for (int i = firstPatchX; i < maxX; i += 1) {
			final GroundPatchRenderer[] column = patches[i];
			for (int j = firstPatchY; j < maxY; j += 1) {
				final GroundPatchRenderer patch = column[j];
				if (patch != null) {
					patch.render(canvas, firstTileX, firstTileY, lastTileX, lastTileY);
					patch.setLastUsedFrame(frame);
				}
				else {
					ready = false;
				}
			}
		}
		return ready;
	}

	private void drawMissingPatches(final Canvas canvas) {
		final int maxY = firstPatchY + patchCountY;
		final int maxX = firstPatchX + patchCountX;
		for (int i = firstPatchX; i < maxX; i += 1) {
			final GroundPatchRenderer[] column = patches[i];
			for (int j = firstPatchY; j < maxY; j += 1) {
				GroundPatchRenderer patch = column[j];
				if (patch == null) {
					if (freePatches.isEmpty()) {
						patch = new GroundPatchRenderer(tiles, 6, 4);
						allPatches.add(patch);
						KumpaLogger.info("New GroundPatch");
					}
					else {
						final int index = random.nextInt(freePatches.size());
						patch = (GroundPatchRenderer) freePatches.remove(index);
						// A patch with content still sits in its old cell, found from its tile
						// origin; that cell is cleared so two cells never share one renderer.
						if (patch.isReady()) {
							final int x = patch.getOriginX();
							final int y = patch.getOriginY();
							final int patchX = x / 6;
							final int patchY = y / 4;
							if (patches [patchX] [patchY] != patch) {
								throw new RuntimeException("Internal error");
							}
							patches[patchX][patchY] = null;
						}
					}
					patch.setLastUsedFrame(frame);
					patches[i][j] = patch;
					// Origin is in tiles: cell (2, 1) starts at tile (12, 4).
					patch.setOrigin(i * 6, j * 4);
					patch.render(canvas, firstTileX, firstTileY, lastTileX, lastTileY);
				}
			}
		}
	}

	/**
	 * Must run after drawPatches has stamped the visible patches; anything not stamped this frame
	 * is free to reuse.
	 */
	private void recyclePatches() {
		final int to = allPatches.size();
		freePatches.clear();
		for (int i = 0; i < to; i += 1) {
			final GroundPatchRenderer patch = (GroundPatchRenderer) allPatches.get(i);
			if (patch.getLastUsedFrame() != frame) {
				freePatches.add(patch);
			}
		}
	}

	@Override
	public int getWidth() {
		return mapWidth;
	}

	@Override
	public void setViewSize(final int width, final int height) {
		viewWidth = width;
		viewHeight = height;
	}

	@Override
	public void draw(final Canvas canvas, final int offsetX, final int offsetY) {
		frame += 1;
		{
			// Negative offsets scroll the map, so -offsetX is the view's left edge in map pixels,
			// clamped to 0.
			final int x = Math.max(0, -offsetX);
			firstPatchX = x / patchPixelWidth;
			int columnCount = viewWidth / patchPixelWidth + 1;
			// Adds a column when the view spills past the covered width: x 300 and view 480 give
			// firstPatchX 0 and 2 columns, and since 780 > 768 this becomes 3, then capped at the
			// grid width.
			columnCount = x + viewWidth > (firstPatchX + columnCount) * patchPixelWidth ? columnCount + 1 : columnCount;
			patchCountX = Math.min(columnCount, patches.length - firstPatchX);
		}
		{
			final int y = Math.max(0, -offsetY);
			firstPatchY = y / patchPixelHeight;
			int rowCount = viewHeight / patchPixelHeight + 1;
			rowCount = y + viewHeight > (firstPatchY + rowCount) * patchPixelHeight ? rowCount + 1 : rowCount;
			patchCountY = Math.min(rowCount, patches[0].length - firstPatchY);
		}
		// The tile range takes two extra tiles to cover partial tiles at both edges and is clamped
		// to the map.
		firstTileX = Math.max(0, -offsetX / 64);
		firstTileY = Math.max(0, -offsetY / 64);
		lastTileX = Math.min(firstTileX + (viewWidth / 64) + 2, tiles.length - 1);
		lastTileY = Math.min(firstTileY + (viewHeight / 64) + 2, tiles[0].length - 1);
		if (!drawPatches(canvas)) {
			recyclePatches();
			drawMissingPatches(canvas);
		}
	}

	@Override
	public void redrawTile(final Tile tile) {
		final Rect bounds = tile.getBounds();
		final int x = bounds.left / 64;
		final int y = bounds.top / 64;
		final int patchX = x / 6;
		final int patchY = y / 4;
		final GroundPatchRenderer patch = patches[patchX][patchY];
		if (patch != null) {
			patch.renderTile(tile);
		}
	}

	@Override
	public int getHeight() {
		return mapHeight;
	}

	@Override
	public void reset() {
		for (final Iterator i = allPatches.iterator(); i.hasNext();) {
			final GroundPatchRenderer patch = (GroundPatchRenderer) i.next();
			patch.recycle();
		}
	}
	
}
