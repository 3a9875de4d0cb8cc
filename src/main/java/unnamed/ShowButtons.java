/*
 * Runnable that, each time it runs, looks up two button views by ID in the loader's activity and
 * makes them visible.
 */
package unnamed;

import android.view.View;

import de.greenrobot.kumpa.R;

/**
 * Makes both sound buttons of the loader's activity visible.
 */
class ShowButtons implements Runnable {
	final StartLoader loader;

	ShowButtons(final StartLoader startLoader) {
		super();
		this.loader = startLoader;
	}

	@Override
	public void run() {
		loader.activity.findViewById(R.id.bt_new_menu).setVisibility(
				View.VISIBLE);
		loader.activity.findViewById(R.id.bt_show_menu).setVisibility(
				View.VISIBLE);
	}
	
}
