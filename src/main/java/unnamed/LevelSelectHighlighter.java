package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import de.greenrobot.game.BiScrollView;
import de.greenrobot.kumpa.R;
import de.greenrobot.kumpa.pregame.LevelMapActivity;

/**
 * Highlights the level marker whose level info matches the given name and scrolls to it
 */
public class LevelSelectHighlighter implements Runnable {

	final LevelMapActivity activity;
	final String levelName;

	public LevelSelectHighlighter(LevelMapActivity activity, String levelName) {
		this.activity = activity;
		this.levelName = levelName;
	}

	/**
	 * Searches the level table for the matching marker and highlights it
	 */
	public void run() {
		// Only direct children tagged with a LevelInfo count; others are skipped.
		ViewGroup capturedTable = (ViewGroup) activity.findViewById(R.id.level_table);
		int capturedTableChildCount = capturedTable.getChildCount();
		for (int row = 0; row < capturedTableChildCount; row++) {
			View capturedTableChild = capturedTable.getChildAt(row);
			Object capturedTableChildTag = capturedTableChild.getTag();
			if (!(capturedTableChildTag instanceof LevelInfo)) {
				continue;
			}
			LevelInfo capturedTableChildTagAsLevelInfo = (LevelInfo) capturedTableChildTag;
			// The name is compared with the category, ignoring case.
			String imageLevelName = capturedTableChildTagAsLevelInfo.getFileName();
			if (levelName.equalsIgnoreCase(imageLevelName)) {
				// Assumes a matching child is an ImageView.
				ImageView capturedTableChildAsImageView = (ImageView) capturedTableChild;
				LevelMapActivity.setSelectedMarker(activity, capturedTableChildAsImageView);
				capturedTableChildAsImageView.setBackgroundResource(R.drawable.level_background);
			
				BiScrollView scroll = LevelMapActivity.getMapScroll(activity);
				scroll.centerOnView(capturedTableChildAsImageView, 0, 0);
				// Only the first match is highlighted and scrolled to.
				break;
			} else {
				continue;
			}
		}
	}

}
