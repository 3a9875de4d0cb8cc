/*
 * Background task that fetches the remote levelpack index and merges it into the chooser
 * activity's list. onPreExecute shows a busy reload icon, and doInBackground fetches off the UI
 * thread, yielding null on a GameException. onPostExecute applies the result on the UI thread, but
 * only while the activity is still active. Known packs matched by id are flagged when their
 * version differs. Unknown ones are added, marked downloadable if they have a non-empty download
 * or install URL. A null result shows the error view and a reload icon.
 */
package unnamed;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import de.greenrobot.kumpa.R;
import de.greenrobot.kumpa.pregame.LevelpackChooserActivity;

import java.util.Iterator;
import java.util.List;

public final class RemotePackLoader extends AsyncTask {
	final LevelpackChooserActivity activity;

	public RemotePackLoader(final LevelpackChooserActivity activity) {
		super();
		this.activity = activity;
	}

	protected List fetchLevelpacks(final Void... params) {
		List packs;
		final ApiClient httpHelper = new ApiClient("Kumpa",
				false);
		final LevelpackIndexParser parser = new LevelpackIndexParser(httpHelper);
		try {
			packs = parser.fetchIndex();
		} catch (final GameException e) {
			packs = null;
			Log.i("Kumpa",
					"Could not get levelpacks info", e);
		}
		return packs;
	}

	protected void applyLevelpacks(final List packs) {
		if (LevelpackChooserActivity.isActive(activity)) {
			if (packs != null) {
				for (final Iterator i = packs.iterator(); i.hasNext();) {
					final LevelPack remote = (LevelPack) i.next();
					boolean handled = false;
					// The count is read again for each remote pack, so packs added earlier in this
					// loop are matched too; a repeated id is then treated as known.
					final int count = LevelpackChooserActivity.getAdapter(activity)
							.getCount();
					for (int j = 0; j < count; j += 1) {
						final LevelPack local = (LevelPack) LevelpackChooserActivity
								.getAdapter(activity).getItem(j);
						if (local.id == remote.id) {
							handled = true;
							// Any version difference sets the flag, whether the remote version is
							// higher or lower.
							if (local.version != remote.version) {
								local.updateAvailable = true;
							}
							break;
						}
					}
					if (!handled) {
						Log.d("Kumpa",
								"Found new levelpack: " + remote.label);
						final String downloadUrl = remote.downloadUrl;
						final String installUrl = remote.installUrl;
						if ((downloadUrl != null && downloadUrl.length() > 0)
								|| (installUrl != null && installUrl.length() > 0)) {
							remote.downloadable = true;
						} else {
							remote.notDownloadable = true;
						}
						LevelpackChooserActivity.addLevelpack(activity, remote);
					}
				}
				LevelpackChooserActivity.getReloadIcon(activity).setVisibility(
						View.GONE);
				LevelpackChooserActivity.getErrorView(activity).setVisibility(
						View.GONE);
			} else {
				LevelpackChooserActivity.getErrorView(activity).setVisibility(
						View.VISIBLE);
				LevelpackChooserActivity.getReloadIcon(activity).setImageResource(
						R.drawable.arrow_reload);
			}
			// Runs in both cases, so the list shows new flags or entries.
			LevelpackChooserActivity.getAdapter(activity).notifyDataSetChanged();
		}
	}

	@Override
	protected Object doInBackground(final Object[] params) {
		return fetchLevelpacks();
	}

	@Override
	protected void onPostExecute(final Object result) {
		applyLevelpacks((List) result);
	}

	@Override
	protected void onPreExecute() {
		LevelpackChooserActivity.getReloadIcon(activity).setImageResource(
				R.drawable.arrow_busy_small);
		LevelpackChooserActivity.getReloadIcon(activity).setVisibility(
				View.VISIBLE);
	}
	
}
