/*
 * Level description that adds the parsed character grid and the player's start cell to the
 * LevelInfo properties. The grid is indexed [x][y] and uses 0 for empty cells; a start of -1 means
 * no start cell was found.
 */
package unnamed;

import java.util.Map;

public class GridLevel extends LevelInfo {

    private final char cells[][];

    private final int startX;

    private final int startY;

    public GridLevel(int packId, int number, String fileName, Map properties, char cells[][], int startX, int startY) {
        super(packId, number, fileName, properties);
        this.cells = cells;
        this.startX = startX;
        this.startY = startY;
    }

    @Override
    public int getNumber() {
        return this.number;
    }

    @Override
    public String getTitle() {
        return this.title;
    }

    @Override
    public int getTime() {
        return this.time;
    }

    @Override
    public int getRequired() {
        return this.required;
    }

    /**
     * Returns the array itself, not a copy.
     */
    public char[][] getCells() {
        return this.cells;
    }

    public int getStartX() {
        return this.startX;
    }

    public int getStartY() {
        return this.startY;
    }

}
