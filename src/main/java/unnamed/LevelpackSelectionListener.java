/*
 * Passes the level pack chosen in the chooser's adapter view to selectPack, and clears the
 * activity's selected pack when nothing is selected.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import de.greenrobot.kumpa.pregame.LevelpackChooserActivity;

public class LevelpackSelectionListener implements AdapterView.OnItemSelectedListener {

	final LevelpackChooserActivity activity;

	public LevelpackSelectionListener(LevelpackChooserActivity activity) {
		this.activity = activity;
	}

	public void onItemSelected(AdapterView<?> adapter, View view, int position, long id) {
		// position is looked up in the activity's own adapter.
		LevelPack levelPack = (LevelPack) LevelpackChooserActivity.getAdapter(activity).getItem(position);
		activity.selectPack(levelPack);
	}

	public void onNothingSelected(AdapterView<?> parent) {
		activity.selectedPack = null;
	}
}
