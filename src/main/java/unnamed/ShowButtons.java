package unnamed;

import android.view.View;

import de.greenrobot.kumpa.R;

/**
 * Makes both menu buttons of the holder's activity visible.
 */
class ShowButtons implements Runnable {
	final StartLoader holder;

	ShowButtons(final StartLoader startLoader) {
		super();
		this.holder = startLoader;
	}

	@Override
	public void run() {
		holder.activity.findViewById(R.id.bt_new_menu).setVisibility(
				View.VISIBLE);
		holder.activity.findViewById(R.id.bt_show_menu).setVisibility(
				View.VISIBLE);
	}
	
}
