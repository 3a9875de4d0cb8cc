/*
 * Plays one sound resource at a time on a single MediaPlayer, looping or once. A request for the
 * resource already playing does not restart it. stopAfterDelay schedules a daemon Timer, and play
 * or stop cancels any pending one first.
 */
package unnamed;

import android.content.Context;
import android.media.MediaPlayer;

import java.util.Timer;

public class SoundPlayer {
	private MediaPlayer player;
	private int currentResId;
	private boolean enabled;

	private final Context context;
	Timer timer;

	public SoundPlayer(Context context) {
		this.context = context;
	}

	private void cancelTimer() {
		synchronized(this) {
			if(timer != null) {
				KumpaLogger.debug("Timer canceled");
				timer.cancel();
				timer = null;
			}
		}
	}


	/**
	 * Seeks through the track and back to the start, then blocks the caller for at least 100 ms.
	 */
	private void rewindPlayer() {
		int duration = player.getDuration();
		player.seekTo(duration/3);
		player.seekTo(duration*2/3);
		player.seekTo(duration-1);
		player.seekTo(0);
		System.gc();
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
		}
	}
	public MediaPlayer play(int resId, boolean loop) {
		MediaPlayer result = null;
		if (enabled) {
			cancelTimer();

			// A repeat request for the current resource returns the existing player unchanged and
			// ignores loop.
			if (currentResId != resId) {
				stop(false);
				player = MediaPlayer.create(context, resId);
				if (player != null) {
					rewindPlayer();
					player.setLooping(loop);
					player.start();
					currentResId = resId;
				}
			}
			result = player;
		}
		return result;
	}

	public synchronized void stopAfterDelay(long delay, boolean fadeOut) {
		cancelTimer();
		timer = new Timer(true);
		timer.schedule(new DelayedRunTask(this, fadeOut), delay);
	}

	public void stop(boolean fadeOut) {
		cancelTimer();

		if (player != null) {
			try {
				int volume;
				// The fade lowers the volume from 100 to 0 in 101 steps of 7 ms, blocking about
				// 0.7 s before release.
				if (fadeOut) {
					volume = 100;
					while(volume >= 0) {
						float volumeVal = (float) volume / 100;
						player.setVolume(volumeVal, volumeVal);
						volume--;
						Thread.sleep(7);
					}
				}
				player.release();
			} catch (Exception e) {
				KumpaLogger.warn("Could not release media player", e);
			}
		}
		player = null;
		// Resetting the id makes the next play create a new player, even for the same resource.
		currentResId = 0;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
