/*
 * Responds to an update dialog: only an OK result opens a market search for this app's package
 * through an ACTION_VIEW intent. One specific package name is replaced by another before the
 * search, so the search uses that name instead.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;

import de.greenrobot.kumpa.pregame.LevelpackChooserActivity;

public class UpdateAppListener implements UpdateListener {

	final LevelpackChooserActivity activity;
	
	public UpdateAppListener(final LevelpackChooserActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onUpdate(DialogResult result) {
		if (result == DialogResult.OK) {
			String packageName = activity.getPackageName();
			if ("de.greenrobot.kumpa.adc2".equals(packageName)) {
				packageName = "de.greenrobot.kumpa";
			}
			final Intent market = new Intent(Intent.ACTION_VIEW);
			market.setData(Uri
					.parse("market://search?q=pname:" +
							packageName
							));
			activity.startActivity(market);			
		}
	}

}
