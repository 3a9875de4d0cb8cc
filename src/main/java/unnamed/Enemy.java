/*
 * Moves an enemy from tile to tile across the level grid and ends the level when it touches the
 * player. Positions and sizes are kept in fixed point, in thousandths of a pixel, and a tile is 64
 * pixels wide. Each update first picks a random neighbouring tile once the current target is
 * reached. It then steps toward the point that centres the sprite on that tile, at the enemy's own
 * speed, and checks whether its box overlaps the player's centre. Drawing rounds the fixed-point
 * position back to whole pixels.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import de.greenrobot.kumpa.App;

import java.util.ArrayList;
import java.util.List;

public class Enemy {

    private final App app;

    private final Level world;

    /**
     * Half the player's width in fixed point; the player counts as a square of this half size
     * around its centre.
     */
    private final int hitRadius;

    private final GameController player;

    /**
     * Reused list of neighbouring tiles that may be entered; it is cleared and refilled on each
     * direction choice.
     */
    private final List candidates;

    /**
     * Four sprites indexed by direction: up, right, down, left.
     */
    private final Bitmap frames[];

    /**
     * Chosen once between 24 and 40; speed times milliseconds gives the distance directly in
     * fixed-point units.
     */
    private final int speed;  // per second

    private int width;

    /**
     * Fixed-point top-left position that centres the sprite on the target tile.
     */
    private int targetX;

    private int height;

    private int targetY;

    private int positionX;

    private int positionY;

    private Bitmap sprite;

    private int tileX;

    private int tileY;

    private Direction direction;

    public Enemy(App app, int tileX, int tileY, int resources[]) {
        this.app = app;
        this.world = app.getGameSession();
        this.tileX = tileX;
        this.tileY = tileY;
        this.player = this.world.getController();
        this.hitRadius = this.player.getWidth() * 1000 / 2;
        this.frames = BitmapCache.getInstance().getBitmaps(resources);
        this.direction = Direction.UP;
        this.updateSprite();
        this.targetX = this.positionX;
        this.targetY = this.positionY;
        this.candidates = new ArrayList();
        this.speed = 24 + (int)(Math.random() * 17);
    }

    private void updateSprite() {
        if (this.direction == Direction.UP) {
            this.sprite = this.frames[0];
        } else if (this.direction == Direction.RIGHT) {
            this.sprite = this.frames[1];
        } else if (this.direction == Direction.DOWN) {
            this.sprite = this.frames[2];
        } else if (this.direction == Direction.LEFT) {
            this.sprite = this.frames[3];
        } else {
            throw new RuntimeException("Unexpected direction: " + this.direction);
        }
        this.width = this.sprite.getWidth() * 1000;
        this.height = this.sprite.getHeight() * 1000;
        // Centres the sprite on the current tile, e.g. tile 2 with a 40-pixel sprite gives
        // (2*64+32)*1000 - 20000 = 140000. It is called only at construction or at the target, so
        // this also re-centres the enemy when the new sprite has a different size.
        this.positionX = ((this.tileX * 64) + 32) * 1000 - this.width / 2;
        this.positionY = ((this.tileY * 64) + 32) * 1000 - this.height / 2;
    }

    private void addCandidate(Tile tile) {
        // Null neighbours, walls and Sticky tiles are never candidates.
        if (tile != null &&
                !(tile instanceof WallTile) && !(tile instanceof Sticky)) {
            boolean add = true;
            if (tile instanceof Ghost) {
                boolean visible = ((Ghost)tile).isVisible();
                // A Ghost tile is kept with chance 0.4 while hidden and 0.1 while visible.
                if (!visible && Math.random() < 0.6 || visible && Math.random() < 0.9) {
                    add = false;
                }
            }
            if (add) {
                this.candidates.add(tile);
            }
        }
    }

    private void checkPlayerCollision() {
        int playerX = this.player.getCenterFixedX();
        int playerY = this.player.getCenterFixedY();
        // Axis-aligned overlap, in fixed point, between the enemy's box and a square of half size
        // hitRadius around the player's centre.
        if (playerX - this.hitRadius <= this.positionX + this.width && playerX + this.hitRadius >= this.positionX &&
                playerY - this.hitRadius <= this.positionY + this.height && playerY + this.hitRadius >= this.positionY) {
            SoundManager.playDefeat();
            this.app.vibrate(300);
            this.app.getGameController().fail("You've been bitten");
        }
    }

    /**
     * Moves along the current direction by speed * milliseconds fixed-point units, cut so the step
     * never passes the target, e.g. speed 30 over 20 ms gives 600, cut to 400 if only 400 remain.
     */
    private void moveStep(int milliseconds) {
        int xd = this.targetX - this.positionX;
        int yd = this.targetY - this.positionY;
        int cx = this.direction.deltaX * this.speed * milliseconds;
        int cy = this.direction.deltaY * this.speed * milliseconds;
        if (cy < 0) {
            cy = Math.max(yd, cy);
        } else if (cy > 0) {
            cy = Math.min(yd, cy);
        }
        if (cx < 0) {
            cx = Math.max(xd, cx);
        } else if (cx > 0) {
            cx = Math.min(xd, cx);
        }
        this.positionX += cx;
        this.positionY += cy;
    }

    private void updateTarget() {
        // Only an exact arrival picks a new direction, and the clamping in moveStep makes exact
        // arrival possible. With no choice, direction becomes null and update skips both moving
        // and the collision check.
        if (this.positionX == this.targetX && this.positionY == this.targetY) {
            this.direction = this.pickNextDirection();
            if (this.direction == null) {
                KumpaLogger.info("Enemy has nowhere to go");
            } else {
                this.updateSprite();
                this.tileX += this.direction.deltaX;
                this.tileY += this.direction.deltaY;
                this.targetX = ((this.tileX * 64) + 32) * 1000 - this.width / 2;
                this.targetY = ((this.tileY * 64) + 32) * 1000 - this.height / 2;
            }
        }
    }

    private Direction pickNextDirection() {
        Tile tiles[][] = this.world.getTiles();
        // A neighbour that lies beyond the grid edge counts as null.
        Tile left = this.tileX > 0 ? tiles[this.tileX - 1][this.tileY] : null;
        Tile right = this.tileX < this.world.getRows() - 1 ? tiles[this.tileX + 1][this.tileY] : null;
        Tile top = this.tileY > 0 ? tiles[this.tileX][this.tileY - 1] : null;
        Tile bottom = this.tileY < this.world.getColumns() - 1 ? tiles[this.tileX][this.tileY + 1] : null;
        this.candidates.clear();
        this.addCandidate(left);
        this.addCandidate(right);
        this.addCandidate(top);
        this.addCandidate(bottom);
        Direction d = null;
        if (!this.candidates.isEmpty()) {
            // Uniform pick among the remaining candidates; the chosen tile is mapped back to its
            // direction by identity.
            final int index = (int)(Math.random() * this.candidates.size());
            Tile chosen = (Tile)this.candidates.get(index);
            if (chosen == left) {
                d = Direction.LEFT;
            } else if (chosen == right) {
                d = Direction.RIGHT;
            } else if (chosen == top) {
                d = Direction.UP;
            } else if (chosen == bottom) {
                d = Direction.DOWN;
            } else {
                throw new RuntimeException();
            }
        }
        return d;
    }

    public final void update(int milliseconds) {
        // updateTarget runs first, so a target reached in the last step gets its new direction
        // before this step.
        this.updateTarget();
        if (this.direction != null) {
            this.moveStep(milliseconds);
            this.checkPlayerCollision();
        }
    }

    public void draw(Canvas canvas) {
        // Adding 500 before dividing rounds a non-negative fixed-point position to the nearest
        // pixel, e.g. 140600 draws at 141.
        canvas.drawBitmap(this.sprite, (this.positionX + 500) / 1000, (this.positionY + 500) / 1000, null);
    }

}
