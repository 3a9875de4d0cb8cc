/*
 * Turns a GridLevel's character grid into the scene's tile grid. build visits every cell and maps
 * its character to a Tile with createTile, recording an Enemy for each 'G' cell. Walls are then
 * linked to their neighbours, and the tiles, time limit, goal and ball start position are handed
 * to the Level taken from the App. The enemy list is given to the scene in the constructor and
 * filled during build, so a second build call would append a second set of enemies.
 */
package unnamed;

import android.graphics.Rect;

import de.greenrobot.kumpa.App;
import de.greenrobot.kumpa.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class LevelBuilder {

    /**
     * ef1 fills five of the eight entries, so pickRandom chooses it with probability 5/8 and each
     * other floor image with 1/8.
     */
    private static final int[] floorImages = new int[]{R.drawable.ef1, R.drawable.ef1, R.drawable.ef1, R.drawable.ef1,
            R.drawable.ef1, R.drawable.ef2, R.drawable.ef3, R.drawable.ef4};
    /**
     * fd1 is weighted 4/11, fd2 2/11 and each remaining wall image 1/11.
     */
    private static final int[] wallImages = new int[]{R.drawable.fd1, R.drawable.fd1, R.drawable.fd1, R.drawable.fd1,
            R.drawable.fd2, R.drawable.fd2, R.drawable.fd3, R.drawable.fd4, R.drawable.fd5, R.drawable.fd6,
            R.drawable.fd7};
    private static final int[] stoneImages = new int[]{R.drawable.da1, R.drawable.da2, R.drawable.da3};
    private static final int[] bombImages = new int[]{R.drawable.f1, R.drawable.f2, R.drawable.f3, R.drawable.f4,
            R.drawable.f5};

    private static final int[] coinImages = new int[]{R.drawable.df, R.drawable.de, R.drawable.db, R.drawable.dc};
    private static final int[] gemImages = new int[]{R.drawable.di, R.drawable.dh, R.drawable.df2, R.drawable.dg};

    private final App app;
    private final GridLevel data;
    private final List enemies;
    private final Level scene;
    private final Random random;

    public LevelBuilder(App app, GridLevel level) {
        this.app = app;
        this.data = level;
        this.scene = app.getGameSession();
        this.enemies = new ArrayList();
        scene.setEntities(enemies);
        random = new Random();
    }

    /**
     * Each array entry is equally likely, so repeated ids act as weights.
     */
    private int pickRandom(int[] array) {
        return array[random.nextInt(array.length)];
    }

    /**
     * Maps one grid character to a new Tile with the given pixel bounds. Any character without a
     * case throws LevelLoadException carrying that character.
     */
    private Tile createTile(char c, Rect bounds) throws LevelLoadException {
        Tile tile;
        switch (c) {
            // ' ', '\0' and 'G' all fall through to the same floor-tile code; for 'G', build adds
            // the enemy separately.
            case ' ':
            case '\0':
                // empty
            case 'G':
                // enemy, but use floor here
                int r = random.nextInt(100);
                int imageId;
                // About 1 in 100 floors gets a4o and 1 in 100 a4p; the rest use floorImages.
                if (r == 0) {
                    imageId = R.drawable.a4o;
                } else if (r == 1) {
                    imageId = R.drawable.a4p;
                } else {
                    imageId = pickRandom(floorImages);
                }
                tile = new BitmapTile(app, bounds, imageId);
                break;

            case 'r':
                tile = new StreamDisturbanceTrigger(app, bounds);
                break;
            case 'R':
                tile = new ReverseMotionPowerup(app, bounds);
                break;

            case 'X':
                // floor and wall
                tile = new WallTile(app, bounds, pickRandom(wallImages));
                break;

            case 'N':
                tile = new BitmapTile(app, bounds, R.drawable.fm);
                break;

            case 'U':
                tile = new Ghost(app, bounds);
                break;

            case 'e':
                tile = new BitmapTile(app, bounds, R.drawable.fl);
                break;

            // 'm' does not fail the load; it logs a warning and becomes a plain fd1 bitmap tile.
            case 'm':
                KumpaLogger.warn("Magnet unsupported");
                tile = new BitmapTile(app, bounds, R.drawable.fd1);
                break;

            // Arrow direction is given as a (dx, dy) step, with y growing downward as in the pixel
            // bounds. '^' and '"' both give (0,-1), '_' and 'v' give (0,1), ')' and '>' give
            // (1,0), and '(' and '<' give (-1,0).
            case '^':
                tile = new ArrowSprite(app, bounds, 0, -1);
                break;
            case '_':
                tile = new ArrowSprite(app, bounds, 0, 1);
                break;
            case ')':
                tile = new ArrowSprite(app, bounds, 1, 0);
                break;
            case '(':
                tile = new ArrowSprite(app, bounds, -1, 0);
                break;

            // 'O' and 'D' both build a Whirlpool with the same value 20; 'D' differs only in using
            // a random stone image.
            case 'O':
                tile = new Whirlpool(app, bounds, R.drawable.ba1, 20);
                break;
            case 'D':
                tile = new Whirlpool(app, bounds, pickRandom(stoneImages), 20);
                break;
            case 'I':
                tile = new TimeBonus(app, bounds, pickRandom(bombImages));
                break;
            case '+':
                tile = new TimeBonus2(app, bounds, PickupIcon.TIME_UP);
                break;
            case '-':
                tile = new TimeBonus2(app, bounds, PickupIcon.TIME_DOWN);
                break;
            case '$':
                tile = new TimeBonus2(app, bounds, PickupIcon.SCORE_PLUS);
                break;
            case '/':
                tile = new TimeBonus2(app, bounds, PickupIcon.TIME_DOWN2);
                break;
            case '!':
                tile = new TimeBonus2(app, bounds, PickupIcon.TIME_UP2);
                break;
            case '%':
                tile = new TimeBonus2(app, bounds, PickupIcon.SCORE_PLUS2);
                break;
            case 'c':
                tile = new ToggleObject(app, bounds, 1, false);
                break;
            // 'C' and '1' produce identical ToggleObjects, and 'c' differs only in its last flag.
            case 'C':
                tile = new ToggleObject(app, bounds, 1, true);
                break;
            case '2':
                tile = new ToggleObject(app, bounds, 2, true);
                break;
            case '1':
                tile = new ToggleObject(app, bounds, 1, true);
                break;
            case '=':
                tile = new BitmapTile(app, bounds, R.drawable.fi);
                break;
            case 'B':
                tile = new Sticky(app, bounds);
                break;
            case 'v':
                tile = new ArrowSprite(app, bounds, 0, 1);
                break;
            case '>':
                tile = new ArrowSprite(app, bounds, 1, 0);
                break;
            case '<':
                tile = new ArrowSprite(app, bounds, -1, 0);
                break;
            case '"':
                tile = new ArrowSprite(app, bounds, 0, -1);
                break;
            case '#':
                tile = new GlassPlateSprite(app, bounds, AlertColor.Yellow, 3);
                break;
            default:
                throw new LevelLoadException(c);
        }
        return tile;
    }

    /**
     * Requires at least one column, and every column as long as column 0, since the row count
     * comes from cells[0].
     */
    public void build() throws LevelLoadException {
        char[][] cells = data.getCells();
        int cellSize = 64;

        // Tiles are indexed [x][y] like the cells, so the outer array holds columns. The loop runs
        // rows in the outer loop and columns in the inner loop.
        Tile[][] arrayTiles = new Tile[cells.length][cells[0].length];
        for (int y = 0; y < arrayTiles[0].length; y++) {
            for (int x = 0; x < arrayTiles.length; x++) {
                char c = cells[x][y];
                // Each cell is 64 px with inclusive right and bottom edges; for x = 2, left is 128
                // and right is 191.
                Rect bounds = new Rect(x * cellSize, y * cellSize, x * cellSize + cellSize - 1, y * cellSize + cellSize - 1);
                Tile tile = createTile(c, bounds);
                arrayTiles[x][y] = tile;
                if (c == 'G') {
                    // save this coordinates as an enemy source
                    int[] images = random.nextBoolean() ? coinImages : gemImages;
                    enemies.add(new Enemy(app, x, y, images));
                }
            }
        }
        // Linking runs only after the whole grid is filled, because each wall inspects all four
        // neighbours.
        WallLinker wallLinker = new WallLinker(arrayTiles);
        wallLinker.link();
        scene.setTiles(arrayTiles);
        // The level time is in seconds and the scene stores milliseconds; 90 becomes 90000.
        scene.setTimeRemaining(data.getTime() * 1000);
        scene.setGoal(data.getRequired());

        GameController controller = scene.getController();
        // The position is the start cell's centre (cell × 64 + 32) minus the controller radius.
        // With start cell 3 and radius 10, that gives 214.
        controller.setPosition(data.getStartX() * cellSize + 32 - controller.getRadius(),
                data.getStartY() * cellSize + 32 - controller.getRadius());
    }

}
