/*
 * Receives a downloaded preview bitmap for one level pack, scales it through the chooser activity,
 * stores it on the pack and tells the list adapter to redraw.
 */
package unnamed;

import android.graphics.Bitmap;

import de.greenrobot.kumpa.pregame.LevelpackChooserActivity;

public class BitmapLoadTask extends BitmapDownloader {
	final LevelpackChooserActivity activity;
	final LevelPack levelPack;
	
	public BitmapLoadTask(LevelpackChooserActivity activity, LevelPack levelPack) {
		this.activity = activity;
		this.levelPack = levelPack;
	}
	
	protected void applyBitmap(Bitmap bitmap) {
		// Runs only while the activity is resumed and has an adapter; otherwise the bitmap is
		// dropped and the pack keeps its previous preview.
		if (LevelpackChooserActivity.isResumed(activity) && LevelpackChooserActivity.getAdapter(activity)!=null) {
			bitmap = LevelpackChooserActivity.scalePreview(activity, levelPack, bitmap);
			levelPack.previewBitmap = bitmap;
			LevelpackChooserActivity.getAdapter(activity).notifyDataSetChanged();
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		applyBitmap((Bitmap) result);
	}

}
