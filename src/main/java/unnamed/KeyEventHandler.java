/*
 * Maps key-down presses to level switching and a sound toggle. Each level change sets the app's
 * current level first and then asks the game controller to finish the activity.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import de.greenrobot.kumpa.App;

final class KeyEventHandler implements View.OnKeyListener {
	

	private final GameOverlayController session;
	private final App app;
	

	KeyEventHandler(App app) {
		this.app = app;
		this.session = app.getGameController();
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Only ACTION_DOWN is handled, so a press does not also act on its key-up.
		if (event.getAction() != KeyEvent.ACTION_DOWN) {
			return false;
		}

		switch (keyCode) {
			case KeyEvent.KEYCODE_ENTER : {
				int nextLevel = app.getCurrentLevel() + 1;
				// Wraps past the last level: with 12 levels, Enter on level 12 selects level 1.
				if (nextLevel > app.getLevelCount()) {
					nextLevel = 1;
				}
				app.setCurrentLevel(nextLevel);
				session.finishActivity();
				return true;
			}
			case KeyEvent.KEYCODE_DEL : {
				int currentLevel = app.getCurrentLevel();
				// On level 1 nothing changes, but the key is still reported as consumed.
				if (currentLevel > 1) {
					app.setCurrentLevel(currentLevel-1);
					session.finishActivity();
				}
				return true;
			}
			case KeyEvent.KEYCODE_S: {
				BooleanSetting sounds = SoundManager.getSounds();
				sounds.setEnabled(!sounds.isEnabled());				
				return true;
			}
		}
		// Keys without a character give 0 here, which fails the digit test and returns false.
		int unicodeChar = event.getUnicodeChar();
		if (unicodeChar < '0' || unicodeChar > '9') {
			return false;
		}
		// Digits 1 to 9 select that level directly and '0' selects level 10.
		int level = unicodeChar=='0' ? 10 : unicodeChar - '0';
		app.setCurrentLevel(level);
		session.finishActivity();
		return false;

	}
}
