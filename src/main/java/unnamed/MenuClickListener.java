/*
 * Handles the in-game menu buttons by view id: resuming, opening settings, restarting the level
 * through a LevelLoader, and asking before quitting.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import de.greenrobot.kumpa.R;
import de.greenrobot.kumpa.pregame.SettingsActivity;

public class MenuClickListener implements View.OnClickListener {

    final GameOverlayController screen;

    public MenuClickListener(GameOverlayController screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.resume_button) {
            this.screen.resume();
        } else if (id == R.id.buttonSettings) {
            Intent i = new Intent(this.screen.activity, SettingsActivity.class);
            this.screen.activity.startActivity(i);
        } else if (id == R.id.retry_level_button) {
            // Starts a new LevelLoader for the activity, then finishes the current activity.
            new LevelLoader(this.screen.activity, true).start();
            this.screen.activity.finish();
        } else if (id == R.id.exit_level_button) {
            // Quitting happens only through the dialog callback, where DialogResultHandler
            // receives OK for Yes and CANCEL for No.
            DialogHelper.showYesNo(this.screen.activity, "Do you want to quit the level?", new DialogResultHandler(this));
        }
    }
}
