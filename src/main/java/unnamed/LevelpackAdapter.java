/*
 * Gallery adapter that shows each level pack as a 140x100 image scaled to fit inside. The image is
 * the pack's own preview bitmap when it has one. Otherwise it is a shared default background that
 * is decoded once and kept on the chooser activity.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import de.greenrobot.kumpa.R;
import de.greenrobot.kumpa.pregame.LevelpackChooserActivity;

import java.util.List;

public final class LevelpackAdapter extends ArrayAdapter {

	final LevelpackChooserActivity activity;

	public LevelpackAdapter(LevelpackChooserActivity activity, Context context, int textViewResourceId, List objects) {
		super(context, textViewResourceId, objects);
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		LevelPack pack = (LevelPack) getItem(position);
		// A fresh ImageView is built for every call; convertView is not reused.
		imageView = new ImageView(activity);
		imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		imageView.setLayoutParams(new Gallery.LayoutParams(140, 100));
		Bitmap previewBitmap = pack.previewBitmap;
		if (previewBitmap != null) {
			imageView.setImageBitmap(previewBitmap);
		} else {
			// The default is decoded lazily for the first pack without a preview. Every later such
			// row reuses the same bitmap through the activity.
			if (LevelpackChooserActivity.getPreviewBitmap(activity) == null) {
				LevelpackChooserActivity.setPreviewBitmap(activity, BitmapFactory.decodeResource(activity.getResources(),
						R.drawable.levelpack_background));
			}
			imageView.setImageBitmap(LevelpackChooserActivity.getPreviewBitmap(activity));
		}
		// The background is cleared so the gallery shows through around the scaled image.
		imageView.setBackgroundColor(Color.TRANSPARENT);
		return imageView;
	}
}
