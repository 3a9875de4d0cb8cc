package de.greenrobot.kumpa.pregame;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import de.greenrobot.MyActivity;
import de.greenrobot.game.BiScrollView;
import de.greenrobot.kumpa.App;
import de.greenrobot.kumpa.R;

import unnamed.LevelInfo;
import unnamed.LevelMapErrorHandler;
import unnamed.LevelSelectHighlighter;

/**
 * The level map: a marker per level at its map coordinates; tapping one loads that level and
 * starts the game.
 */
public class LevelMapActivity extends MyActivity implements View.OnClickListener {

	private App app;
	private BiScrollView mapScroll;
	private ImageView selectedMarker;
	private View loadingText;
	private View loadingProgress;
	/**
	 * True from a marker tap until the next onResume; further taps are ignored meanwhile.
	 */
	private boolean loadingLevel;

	public static BiScrollView getMapScroll(LevelMapActivity activity) {
		return activity.mapScroll;
	}

	/** Marks the highlighted marker; the one marked before loses its highlight. */
	public static void setSelectedMarker(LevelMapActivity activity, ImageView marker) {
		// Only the previous highlight is cleared here; highlighting the new marker is up to the
		// caller. Null clears the selection.
		if (activity.selectedMarker != null) {
			activity.selectedMarker.setBackgroundDrawable(null);
		}
		activity.selectedMarker = marker;
	}

	public static void setLoadingLevel(LevelMapActivity activity, boolean loadingLevel) {
		activity.loadingLevel = loadingLevel;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (App) getApplication();
		setContentView(R.layout.level_map);
		mapScroll = (BiScrollView) findViewById(R.id.map_scroll);
		loadingText = findViewById(R.id.map_loading_text);
		loadingProgress = findViewById(R.id.map_loading_progress);
		ViewGroup table = (ViewGroup) findViewById(R.id.level_table);
		for (Object level : app.getLevels()) {
			LevelInfo info = (LevelInfo) level;
			ImageView marker = new ImageView(this);
			marker.setImageResource(R.drawable.level_marker);
			marker.setTag(info);
			marker.setOnClickListener(this);
			// A 48x48 pixel marker whose top-left corner sits at the level's map coordinates.
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(48, 48);
			params.leftMargin = info.getMapX();
			params.topMargin = info.getMapY();
			table.addView(marker, params);
		}
	}

	public void onClick(View marker) {
		if (!loadingLevel) {
			loadingLevel = true;
			app.setCurrentLevel(((LevelInfo) marker.getTag()).getNumber());
			loadingText.setVisibility(View.VISIBLE);
			loadingProgress.setVisibility(View.VISIBLE);
			new LevelMapErrorHandler(this, this, true, loadingText, loadingProgress).start();
		}
	}

	@Override
	protected void onPause() {
		app.releaseTitleSong();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		app.onActivityAttached(this);
		app.playTitleSong();
		// Coming back to the map ends any load started from it, so taps work again and the loading
		// views are hidden.
		loadingLevel = false;
		loadingText.setVisibility(View.GONE);
		loadingProgress.setVisibility(View.GONE);
		// The level set by the game screen when it closed, else the last level started.
		int current = app.getCurrentLevel();
		// Level numbers count from 1; 0 or a number past the end of the list means no current
		// level.
		String lastLevel = current > 0 && current <= app.getLevels().size()
				? app.getCurrentLevelData().getFileName() : app.getProgressStore().getLastLevel();
		// Null when no level is known yet: the map stays where it is and no marker is highlighted.
		if (lastLevel != null) {
			// Posted to the view, so the markers are laid out before the map scrolls to one.
			mapScroll.post(new LevelSelectHighlighter(this, lastLevel));
		}
	}

}
