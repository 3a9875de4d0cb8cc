/*
 * Forwards key events from a view to the game overlay's onKey, whose return value decides whether
 * the event counts as handled.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

class GameKeyListener implements View.OnKeyListener {

    final GameOverlayController screen;

    GameKeyListener(GameOverlayController screen) {
        this.screen = screen;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return screen.onKey(keyCode, event);
    }

}
