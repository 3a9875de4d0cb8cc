package unnamed;

/**
 * Closes wall sides that touch the grid edge or another wall so only sides facing open tiles stay
 * open.
 */
public class WallLinker {

    private final Tile[][] grid;
    private final int cols;
    private final int rows;

    public WallLinker(Tile[][] grid) {
        // Indexed [x][y] as LevelBuilder builds it; cols is the outer length and rows is taken from
        // column 0.
        this.grid = grid;
        cols = grid.length;
        rows = grid[0].length;
    }

    private void linkWall(WallTile tile, int x, int y) {
        PathFinder body = tile.getBody();
        // Neighbours outside the grid are treated as null, which closes that side.
        Tile left = x > 0 ? grid[x - 1][y] : null;
        Tile right = x < cols - 1 ? grid[x + 1][y] : null;
        Tile up = y > 0 ? grid[x][y - 1] : null;
        Tile down = y < rows - 1 ? grid[x][y + 1] : null;
        // close the sides that border the edge or another wall
        if (left == null || left instanceof WallTile) {
            body.setLeftOpen(false);
        }
        if (right == null || right instanceof WallTile) {
            body.setRightOpen(false);
        }
        if (up == null || up instanceof WallTile) {
            body.setTopOpen(false);
        }
        if (down == null || down instanceof WallTile) {
            body.setBottomOpen(false);
        }
    }

    public void link() {
        for (int x = 0; x < cols; x++) {
            for (int y = 0; y < rows; y++) {
                Tile tile = grid[x][y];
                if (tile instanceof WallTile) {
                    linkWall((WallTile) tile, x, y);
                }
            }
        }
    }


}
