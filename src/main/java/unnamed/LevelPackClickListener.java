/*
 * Opens the level pack at the tapped list position, looking the pack up in the chooser activity's
 * adapter.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import de.greenrobot.kumpa.pregame.LevelpackChooserActivity;

public class LevelPackClickListener implements AdapterView.OnItemClickListener {
	final LevelpackChooserActivity activity;

	public LevelPackClickListener(LevelpackChooserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// The adapter must already be set when a click arrives, and its items are cast to
		// LevelPack.
		LevelPack levelPack = (LevelPack)LevelpackChooserActivity.getAdapter(activity).getItem(position);
		LevelpackChooserActivity.openPack(activity, levelPack);
	}
}
