/*
 * Plays short sounds from a fixed set of resource IDs given at construction. load must run first:
 * it creates a SoundPool for up to 25 streams on the music stream and loads each resource, storing
 * the pool's ID at the same index. Until then, and after release, play returns 0 without sound.
 * playThrottled finds the resource's index, skips it if it played too recently, and plays it at
 * the current music volume; setEnabled mutes all playback.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

public class BooleanSetting {
	private boolean enabled;
	private final int[] resourceIds;
	private final int[] soundIds;
	/**
	 * Per-resource time of last play in ms; starting at 0 means the first play is never throttled.
	 */
	private final long[] lastPlayTimes;
	private Context context;
	private SoundPool soundPool;
	private AudioManager audioManager;
	
	public BooleanSetting(final int[] resourceIds) {
		this.resourceIds = resourceIds;
		this.soundIds = new int[resourceIds.length];
		this.lastPlayTimes = new long[resourceIds.length];
		this.enabled = true;
	}
	
	public int play(final int resourceId) {
		return playThrottled(resourceId, 0);
	}
	
	public int playThrottled(final int resourceId, final int minMillis) {
		int soundId = 0;
		if (soundPool != null && enabled) {
			for (int i = 0; i < resourceIds.length; i += 1) {
				final int res = resourceIds[i];
				if (resourceId == res) {						
					final long currentTime = System.currentTimeMillis();
					// Example: minMillis 200, last play at 1000, now 1150: 150 < 200, so 0 is
					// returned and the time is not updated. A minMillis of 0 never throttles.
					if (minMillis > 0 && (currentTime - lastPlayTimes[i]) < minMillis) {
						return soundId;
					}
					lastPlayTimes[i] = currentTime;
					final int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
					soundId = soundPool.play(soundIds[i], volume, volume, 1, 0, 1);
					if (soundId == 0) {
						Log.d("Sounds", "Playing sound unsuccessful");
					}
					return soundId;
				}
			}
			// Reached only when no entry matched, since a match returns above.
			if (soundId == 0) {
				Log.w("Sounds", "Unknown sound resource ID: " + resourceId + " (passed to constructor?)");
			}
		}
		return soundId;
	}
	
	public void release() {
		audioManager = null;
		soundPool.release();
		soundPool = null;
		context = null;
	}
	
	public void load(final Context context) {
		this.context = context;
		soundPool = new SoundPool(25, AudioManager.STREAM_MUSIC, 0);
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		for (int i = 0; i < resourceIds.length; i += 1) {
			soundIds[i] = soundPool.load(context, resourceIds[i], 1);
		}
	}
	
	public void setEnabled(final boolean enabled) {
		this.enabled = enabled;
	}
	
	public boolean isEnabled() {
		return enabled;
	}
}
