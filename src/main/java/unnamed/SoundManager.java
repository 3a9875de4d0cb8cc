package unnamed;

import android.content.Context;
import android.media.MediaPlayer;

import de.greenrobot.kumpa.R;

public class SoundManager {

  private static BooleanSetting sounds;
  private static MediaPlayer musicPlayer;
  private static Context appContext;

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
    if (sounds != null) {
      KumpaLogger.info("Releasing Sounds");
      sounds.release();
    }
  }

  public static void init(Context context, boolean enabled) {
    appContext = context;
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

  private static final int[] soundIds = {R.id.sound_bounce, R.id.sound_pickup, R.id.sound_alert, R.id.sound_tick, R.id.sound_collide, R.id.sound_chime, R.id.sound_countdown, R.id.sound_bonus, R.id.sound_timeout};

  public static void playBounce() {
    sounds.play(R.id.sound_bounce);
  }

  public static void playCollide() {
    sounds.play(R.id.sound_collide);
  }

  public static void playPickup() {
    sounds.play(R.id.sound_pickup);
  }

  public static void playAlert() {
    sounds.play(R.id.sound_alert);
  }

  public static void playIntro() {
    startSound(R.id.sound_intro);
  }

  public static void playVictory() {
    startSound(R.id.sound_victory);
  }

  public static void playDefeat() {
    startSound(R.id.sound_defeat);
  }

  public static void playWhoosh() {
    startSound(R.id.sound_whoosh);
  }

  public static void playTick() {
    sounds.play(R.id.sound_tick);
  }

  public static void playBonus() {
    sounds.play(R.id.sound_bonus);
  }

  public static void playTimeOut() {
    sounds.play(R.id.sound_timeout);
  }

  public static void playMusic() {
    if (musicPlayer != null) {
      MediaPlayer player = musicPlayer;
      musicPlayer = null;
      player.release();
    }
    musicPlayer = startSound(R.id.sound_music);
  }

  public static void playCountdown() {
    sounds.playDelayed(R.id.sound_countdown, 1200);
  }

  public static void playChime() {
    sounds.play(R.id.sound_chime);
  }

}
