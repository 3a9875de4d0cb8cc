/*
 * Releases a MediaPlayer once it finishes playing and logs the id the listener was created with.
 */
package unnamed;

import android.media.MediaPlayer;

final class MediaCompletionListener implements MediaPlayer.OnCompletionListener {
	final int id;

	MediaCompletionListener(int id) {
		this.id = id;
	}

	public void onCompletion(MediaPlayer player) {
		KumpaLogger.debug("MediaPlayer completed " + id);
		player.release();
	}
}
