package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide cache of decoded drawables, kept apart by bitmap config. Bitmaps are decoded at
 * their pixel size, unscaled for the screen density, because the game draws in 64 pixel tiles.
 */
public class BitmapCache {

	/**
	 * Null until initInstance runs; getInstance returns null before then.
	 */
	private static BitmapCache instance;

	private final Resources resources;
	private final Map<Integer, Bitmap> bitmaps = new HashMap<Integer, Bitmap>();
	/**
	 * Each config has its own map, because one resource id can be held in both.
	 */
	private final Map<Integer, Bitmap> bitmapsRgb565 = new HashMap<Integer, Bitmap>();

	private BitmapCache(Context context) {
		resources = context.getResources();
	}

	/** Creates the cache on the first call; later calls return the same cache. */
	public static synchronized BitmapCache initInstance(Context context) {
		if (instance == null) {
			// Using the application context keeps the cache from holding on to an activity.
			instance = new BitmapCache(context.getApplicationContext());
		}
		return instance;
	}

	public static BitmapCache getInstance() {
		return instance;
	}

	/** Density 0 means the bitmap is drawn at its pixel size on any canvas. */
	public static void trySetDensity(Bitmap bitmap, int density) {
		bitmap.setDensity(density);
	}

	private Bitmap load(Map<Integer, Bitmap> cache, int id, Bitmap.Config config) {
		// Each map is locked on its own, so an id is decoded only once and the two configs never
		// wait for each other.
		synchronized (cache) {
			Bitmap bitmap = cache.get(id);
			if (bitmap == null) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				// Keeps the pixel size: a 64 pixel tile stays 64 pixels on any screen density.
				options.inScaled = false;
				options.inPreferredConfig = config;
				bitmap = BitmapFactory.decodeResource(resources, id, options);
				trySetDensity(bitmap, 0);
				cache.put(id, bitmap);
			}
			return bitmap;
		}
	}

	public Bitmap getBitmap(int id) {
		return load(bitmaps, id, Bitmap.Config.ARGB_8888);
	}

	public Bitmap getBitmapRgb565(int id) {
		return load(bitmapsRgb565, id, Bitmap.Config.RGB_565);
	}

	public Bitmap[] getBitmaps(int[] ids) {
		Bitmap[] result = new Bitmap[ids.length];
		for (int i = 0; i < ids.length; i++) {
			result[i] = getBitmap(ids[i]);
		}
		return result;
	}

	public void preload(int[] ids) {
		getBitmaps(ids);
	}

	public void preloadRgb565(int[] ids) {
		for (int id : ids) {
			getBitmapRgb565(id);
		}
	}

}
