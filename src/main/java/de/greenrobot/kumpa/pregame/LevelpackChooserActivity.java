/*
 * Lists level packs in a gallery and acts on the one tapped. onCreate puts a built-in entry for
 * the game's own levels first, then each pack the LevelpackLoader lists, then starts a remote
 * load. The static accessors hand the activity's fields to the listener and task classes it
 * creates. A tapped pack goes through openPack, which picks an update offer, a yes/no play
 * question, a download page or a toast. The resumed flag is true only between onResume and
 * onPause, and isActive stays true until the activity is finishing.
 */
package de.greenrobot.kumpa.pregame;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import de.greenrobot.MyActivity;
import de.greenrobot.kumpa.App;
import de.greenrobot.kumpa.R;

import java.util.ArrayList;

import unnamed.BitmapLoadTask;
import unnamed.DialogHelper;
import unnamed.KumpaLogger;
import unnamed.LevelPack;
import unnamed.LevelPackClickListener;
import unnamed.LevelPackLoader;
import unnamed.LevelPackResultHandler;
import unnamed.LevelpackAdapter;
import unnamed.LevelpackChooserClickListener;
import unnamed.LevelpackLoader;
import unnamed.LevelpackSelectionListener;
import unnamed.RemotePackLoader;
import unnamed.UpdateAppListener;
import unnamed.ViewUtils;

/**
 * Chooses where the levels come from: the levels of the game, an installed level pack, or a pack
 * from the remote index.
 */
public class LevelpackChooserActivity extends MyActivity {

	/** The pack the gallery shows. */
	public LevelPack selectedPack;
	private App app;
	private LevelpackLoader packStore;
	private LevelpackAdapter adapter;
	private Bitmap previewBitmap;
	private View errorView;
	private ImageView reloadIcon;
	/**
	 * True only between onResume and onPause; helpers read it through isResumed.
	 */
	private boolean resumed;

	public static App getApp(LevelpackChooserActivity activity) {
		return activity.app;
	}

	public static LevelpackLoader getPackStore(LevelpackChooserActivity activity) {
		return activity.packStore;
	}

	public static LevelpackAdapter getAdapter(LevelpackChooserActivity activity) {
		return activity.adapter;
	}

	public static boolean isResumed(LevelpackChooserActivity activity) {
		return activity.resumed;
	}

	public static boolean isActive(LevelpackChooserActivity activity) {
		return !activity.isFinishing();
	}

	public static Bitmap getPreviewBitmap(LevelpackChooserActivity activity) {
		return activity.previewBitmap;
	}

	public static void setPreviewBitmap(LevelpackChooserActivity activity, Bitmap previewBitmap) {
		activity.previewBitmap = previewBitmap;
	}

	public static View getErrorView(LevelpackChooserActivity activity) {
		return activity.errorView;
	}

	public static ImageView getReloadIcon(LevelpackChooserActivity activity) {
		return activity.reloadIcon;
	}

	public static void loadRemotePacks(LevelpackChooserActivity activity) {
		new RemotePackLoader(activity).execute();
	}

	/** Adds a pack to the gallery and loads its preview. */
	public static void addLevelpack(LevelpackChooserActivity activity, LevelPack pack) {
		// The pack is added before its preview loads, so it shows at once; a pack whose iconUrl is
		// null or empty gets no preview load at all.
		activity.adapter.add(pack);
		if (pack.iconUrl != null && pack.iconUrl.length() > 0) {
			new BitmapLoadTask(activity, pack).execute(pack.iconUrl);
		}
	}

	/** Scales a preview down to fit the gallery's 140x100 cells. */
	public static Bitmap scalePreview(LevelpackChooserActivity activity, LevelPack pack, Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		// The smaller ratio fits both sides into 140x100 and keeps the aspect: 280x100 gives
		// min(0.5, 1.0) = 0.5, so 140x50. Small bitmaps are scaled up: 70x50 gives 2, so 140x100.
		float scale = Math.min(140f / bitmap.getWidth(), 100f / bitmap.getHeight());
		return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
				Math.round(bitmap.getHeight() * scale), true);
	}

	/**
	 * A tapped pack: one that needs a newer game offers the update, an installed one asks whether
	 * to play it, a remote one opens its download.
	 */
	public static void openPack(LevelpackChooserActivity activity, LevelPack pack) {
		// The version check comes first, so a pack that needs a newer game is offered as an update
		// even when it is installed.
		if (pack.kumpaVersionRequired > activity.getVersionCode()) {
			DialogHelper.showYesNo(activity, "This level pack needs a newer version of K'UMPA. Do you want to update now?",
					new UpdateAppListener(activity));
		} else if (pack.installed) {
			DialogHelper.showYesNo(activity, "Do you want to play " + pack.label + "?",
					new LevelPackResultHandler(activity, pack));
		} else if (pack.downloadable) {
			// An empty downloadUrl falls back to installUrl.
			String url = pack.downloadUrl.length() > 0 ? pack.downloadUrl : pack.installUrl;
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} else {
			Toast.makeText(activity, pack.label + " cannot be downloaded yet", Toast.LENGTH_LONG).show();
		}
	}

	public static void acceptPack(LevelpackChooserActivity activity, LevelPack pack) {
		// run is called directly, so the loader works within this call on the caller's thread.
		new LevelPackLoader(activity, pack).run();
	}

	/** The chooser stays open with the levels played so far. */
	public static void rejectPack(LevelpackChooserActivity activity, LevelPack pack) {
		KumpaLogger.debug("Level pack not chosen: " + pack.label);
	}

	private int getVersionCode() {
		// The lookup is for this app's own package; the checked exception is rethrown unchecked.
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	/** Shows the pack the gallery stopped at. */
	public void selectPack(LevelPack pack) {
		selectedPack = pack;
		// The label gets a suffix when the pack has an update.
		ViewUtils.setText(this, R.id.levelpack_label, pack.updateAvailable ? pack.label + " (update available)" : pack.label);
		ViewUtils.setText(this, R.id.levelpack_description, pack.description);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (App) getApplication();
		setContentView(R.layout.levelpack_chooser);
		packStore = new LevelpackLoader(this);
		adapter = new LevelpackAdapter(this, this, 0, new ArrayList());
		// The built-in entry goes straight into the adapter at position 0 and bypasses
		// addLevelpack, so no preview load is started for it.
		LevelPack bundled = new LevelPack();
		bundled.label = "K'UMPA";
		bundled.description = "The levels that come with the game";
		bundled.installed = true;
		adapter.add(bundled);
		for (Object pack : packStore.listLevelpacks()) {
			addLevelpack(this, (LevelPack) pack);
		}
		Gallery gallery = (Gallery) findViewById(R.id.levelpack_gallery);
		gallery.setAdapter(adapter);
		gallery.setOnItemClickListener(new LevelPackClickListener(this));
		gallery.setOnItemSelectedListener(new LevelpackSelectionListener(this));
		// The error view and reload icon are looked up before loadRemotePacks, so the accessors
		// return them once the remote load runs.
		errorView = findViewById(R.id.levelpack_error);
		reloadIcon = (ImageView) findViewById(R.id.levelpack_reload);
		reloadIcon.setOnClickListener(new LevelpackChooserClickListener(this));
		loadRemotePacks(this);
	}

	@Override
	protected void onPause() {
		resumed = false;
		// The title song is released on pause and played again on resume, as on the other menu
		// screens.
		app.releaseTitleSong();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumed = true;
		app.onActivityAttached(this);
		app.playTitleSong();
	}

}
