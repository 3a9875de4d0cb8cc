/*
 * Timer task that, when it fires, clears the owning SoundPlayer's timer field under that player's
 * lock, then stops playback with or without a fade.
 */
package unnamed;

import java.util.TimerTask;

class DelayedRunTask extends TimerTask {

    final SoundPlayer owner;

    final boolean fadeOut;

    DelayedRunTask(SoundPlayer owner, boolean fadeOut) {
        this.owner = owner;
        this.fadeOut = fadeOut;
    }

    @Override
    public void run() {
        synchronized (this.owner) {
            this.owner.timer = null;
        }
        this.owner.stop(this.fadeOut);
    }
}
