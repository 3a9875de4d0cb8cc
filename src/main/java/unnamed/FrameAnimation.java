/*
 * Time-driven sprite animation over bitmaps loaded once from BitmapCache, in ARGB or RGB565 form
 * as chosen at construction. A caller starts playback with start or startIfIdle, passes the
 * elapsed milliseconds to advance on each tick and draws currentFrame. advance returns true only
 * when the shown frame changes, which tells the caller to redraw. After playback ends, the frame
 * stays parked until the next start.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

public class FrameAnimation {

    protected final Bitmap[] frames;
    protected int frameIndex;
    protected int frameDuration;
    protected long elapsedTime;
    protected boolean holdLastFrame;
    protected boolean playing;

    public FrameAnimation(Context context, int[] frameIds, int frameDuration, boolean argb) {
        this.frameDuration = frameDuration;
        frames = new Bitmap[frameIds.length];
        BitmapCache cache = BitmapCache.getInstance();
        for (int i = 0; i < frameIds.length; i++) {
            if (argb) {
                frames[i] = cache.getBitmap(frameIds[i]);
            } else {
                frames[i] = cache.getBitmapRgb565(frameIds[i]);
            }
        }
    }

    /**
     * Rewinds time and frame only; whether the animation is playing is left unchanged.
     */
    public void reset() {
        frameIndex = 0;
        elapsedTime = 0;
    }

    public void setHoldLastFrame(boolean holdLastFrame) {
        this.holdLastFrame = holdLastFrame;
    }

    public boolean advance(int deltaTimeMs) {
        if (playing) {
            elapsedTime += deltaTimeMs;
            // The frame is the whole number of frameDuration steps elapsed since start; with 150
            // ms frames and 320 ms elapsed, the index is 2. A frameDuration of zero would throw
            // ArithmeticException here.
            int newIndex = (int) (elapsedTime / frameDuration);
            if (newIndex != frameIndex) {
                // Running past the end stops playback and parks on the last frame when holdLastFrame is
                // set, otherwise back on frame 0.
                if (newIndex >= frames.length) {
                    playing = false;
                    if (holdLastFrame) {
                        frameIndex = frames.length - 1;
                    } else {
                        frameIndex = 0;
                    }
                } else {
                    frameIndex = newIndex;
                }
                return true;
            }
        }
        // Returns false when the animation is not playing or is still on the same frame.
        return false;
    }

    public void start() {
        frameIndex = 0;
        elapsedTime = 0;
        playing = true;
    }

    /** Current frame will be reset to beginning in case animation finished. */
    public void startIfIdle() {
        if (!playing) {
            start();
        }
    }

    public Bitmap currentFrame() {
        return frames[frameIndex];
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * Also true after playback has finished with holdLastFrame set, because the index stays on the
     * last frame.
     */
    public boolean isAtLastFrame() {
        return frameIndex == frames.length - 1;
    }

}
