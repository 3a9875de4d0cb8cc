/*
 * Holds an integer rectangle and tests a second rectangle against it, after growing that rectangle
 * by a margin; the second rectangle is given by any two opposite corners. In inverted mode the
 * test asks instead whether the grown rectangle reaches this rectangle's border or goes past it.
 */
package unnamed;

public class Bounds {

    private final int left;

    private final int top;

    private final int right;

    private final int bottom;

    private final boolean inverted;

    public Bounds(int left, int top, int right, int bottom) {
        this(left, top, right, bottom, false);
    }

    public Bounds(int left, int top, int right, int bottom, boolean inverted) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.inverted = inverted;
    }

    public boolean overlapsWithMargin(int x1, int y1, int x2, int y2, int margin) {
        int left1, right1, top1, bottom1;
        // The corners may come in any order, so they are sorted until left1 <= right1 and top1 <=
        // bottom1 before the margin is applied.
        if (x1 <= x2) {
            left1 = x1;
            right1 = x2;
        } else {
            left1 = x2;
            right1 = x1;
        }
        if (y1 <= y2) {
            top1 = y1;
            bottom1 = y2;
        } else {
            top1 = y2;
            bottom1 = y1;
        }
        left1 -= margin;
        top1 -= margin;
        right1 += margin;
        bottom1 += margin;
        if (!this.inverted) {
            return left1 <= this.right && right1 >= this.left &&
                    top1 <= this.bottom && bottom1 >= this.top;
        } else {
            // Inverted is true when any edge of the grown rectangle touches or passes the matching
            // edge of this one, e.g. left1 = 5 against left = 10 gives true.
            return left1 <= this.left || right1 >= this.right ||
                    top1 <= this.top || bottom1 >= this.bottom;
        }
    }

}
