package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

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
		ViewGroup table = (ViewGroup) activity.findViewById(R.id.level_table);
		int childCount = table.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = table.getChildAt(i);
			Object tag = child.getTag();
			if (!(tag instanceof LevelInfo)) {
				continue;
			}
			// The name is compared with the level's file name, ignoring case.
			if (levelName.equalsIgnoreCase(((LevelInfo) tag).getFileName())) {
				// Assumes a matching child is an ImageView.
				ImageView marker = (ImageView) child;
				LevelMapActivity.setSelectedMarker(activity, marker);
				marker.setBackgroundResource(R.drawable.level_background);
			
				LevelMapActivity.getMapScroll(activity).centerOnView(marker, 0, 0);
				// Only the first match is highlighted and scrolled to.
				break;
			}
		}
	}

}
