/*
 * Static sound front end for the game. Short effects go through one shared BooleanSetting built
 * from the nine soundIds. Intro, victory, defeat, whoosh and music each get a new MediaPlayer when
 * sound is enabled. init must run before setEnabled and the play methods, which use sounds without
 * a null check.
 */
package unnamed;

import android.content.Context;
import android.media.MediaPlayer;

import de.greenrobot.kumpa.R;

public class SoundManager {

  private static BooleanSetting sounds;
  private static MediaPlayer musicPlayer;
  private static Context appContext;

  /**
   * Returns null when sound is disabled or the player cannot be created; the completion listener
   * is given the resource id.
   */
  private static MediaPlayer startSound(int resource) {
    MediaPlayer player = null;
    if (sounds.isEnabled()) {
      player = MediaPlayer.create(appContext, resource);
      if (player != null) {
        player.setOnCompletionListener(new MediaCompletionListener(resource));
        player.start();
        KumpaLogger.debug("MediaPlayer started " + resource);
      } else {
        KumpaLogger.warn("MediaPlayer could not prepare " + resource);
      }
    }
    return player;
  }

  public static void release() {
    // Each part is checked for null, so release also works before init.
    if (sounds != null) {
      KumpaLogger.info("Releasing Sounds");
      sounds.release();
    }
    if (musicPlayer != null) {
      musicPlayer.release();
      musicPlayer = null;
    }
  }

  public static void init(Context context, boolean enabled) {
    appContext = context;
    // The BooleanSetting is created once and reused by later init calls; only the enabled flag and
    // the loading are repeated.
    if (sounds == null) {
      sounds = new BooleanSetting(soundIds);
    }
    sounds.setEnabled(enabled);
    sounds.load(context);
  }

  public static void setEnabled(boolean enabled) {
    sounds.setEnabled(enabled);
  }

  public static BooleanSetting getSounds() {
    return sounds;
  }

  private static final int[] soundIds = {R.raw.sound_bounce, R.raw.sound_pickup, R.raw.sound_alert, R.raw.sound_tick, R.raw.sound_collide, R.raw.sound_chime, R.raw.sound_countdown, R.raw.sound_bonus, R.raw.sound_timeout};

  public static void playBounce() {
    sounds.play(R.raw.sound_bounce);
  }

  public static void playCollide() {
    sounds.play(R.raw.sound_collide);
  }

  public static void playPickup() {
    sounds.play(R.raw.sound_pickup);
  }

  public static void playAlert() {
    sounds.play(R.raw.sound_alert);
  }

  public static void playIntro() {
    startSound(R.raw.sound_intro);
  }

  public static void playVictory() {
    startSound(R.raw.sound_victory);
  }

  public static void playDefeat() {
    startSound(R.raw.sound_defeat);
  }

  public static void playWhoosh() {
    startSound(R.raw.sound_whoosh);
  }

  public static void playTick() {
    sounds.play(R.raw.sound_tick);
  }

  public static void playBonus() {
    sounds.play(R.raw.sound_bonus);
  }

  public static void playTimeOut() {
    sounds.play(R.raw.sound_timeout);
  }

  public static void playMusic() {
    if (musicPlayer != null) {
      // The field is cleared before the old player is released; the new player is null when sound
      // is off.
      MediaPlayer player = musicPlayer;
      musicPlayer = null;
      player.release();
    }
    musicPlayer = startSound(R.raw.sound_music);
  }

  public static void playCountdown() {
    sounds.playThrottled(R.raw.sound_countdown, 1200);
  }

  public static void playChime() {
    sounds.play(R.raw.sound_chime);
  }

}
