/*
 * Draws a coloured plate as a filled rectangle under a shared glass bitmap. When something first
 * enters the plate, update blends the paint from the current palette colour to the next one, one
 * step per call over 99 calls, and then advances the palette to that colour.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import de.greenrobot.kumpa.App;

public class GlassPlateSprite extends RectangleHitObject {

    /**
     * Shared by all instances; it must be set before any plate is constructed, or construction
     * throws.
     */
    private static Bitmap glassImage;

    private final Paint paint;

    private AlertColor palette;

    private int blendStep;

    private final int startColors[] = new int[] {0, 0, 0};

    private final int endColors[] = new int[] {0, 0, 0};

    private final int spareColors[] = new int[] {0, 0, 0};

    private final int tintIndex;

    public GlassPlateSprite(App app, Rect bounds, AlertColor tint, int tintIndex) {
        super(app, bounds);
        if (glassImage == null) {
            throw new UnsupportedOperationException("No glass plate available anymore");
        }
        this.palette = tint;
        this.tintIndex = tintIndex;
        this.paint = new Paint();
        this.paint.setColor(tint.getRgb());
    }

    /**
     * Linear mix of the start and end values of one RGB channel at blendStep percent, capped at
     * 255, e.g. start 200, end 0 and step 50 give 100.
     */
    private int blendChannel(int index) {
        int a = this.startColors[index] * (100 - this.blendStep) / 100;
        int b = this.endColors[index] * this.blendStep / 100;
        return Math.min(255, a + b);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRect(this.bounds, this.paint);
        canvas.drawBitmap(glassImage, this.bounds.left, this.bounds.top, null);
    }

    @Override
    public boolean update(int milliseconds) {
        boolean changed = false;
        // A blend starts only on the update where the object goes from outside to inside and no
        // blend is already running.
        if (this.inside && !this.wasInside && this.blendStep == 0) {
            this.blendStep = 1;
            AlertColor next = this.palette.next();
            this.palette.writeRgb(this.startColors);
            next.writeRgb(this.endColors);
        }
        if (this.blendStep != 0) {
            changed = true;
            this.blendStep++;
            int r = this.blendChannel(0);
            int g = this.blendChannel(1);
            int b = this.blendChannel(2);
            this.paint.setColor(Color.argb(255, r, g, b));
        }
        // At step 100 the paint already shows the end colour, so the palette advances to match it.
        if (this.blendStep >= 100) {
            this.blendStep = 0;
            this.palette = this.palette.next();
        }
        return changed;
    }

    @Override
    public boolean isNear(int left, int top, int right, int bottom) {
        // Stays near, and is ticked, while a blend is running.
        return this.blendStep != 0 || super.isNear(left, top, right, bottom);
    }

}
