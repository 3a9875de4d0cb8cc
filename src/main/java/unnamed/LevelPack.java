package unnamed;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * Describes a level pack, installed as a content provider or listed in the remote index. The
 * bitmaps are not stored with the rest.
 */
public class LevelPack implements Serializable {

	/**
	 * Fixed so that stored packs stay readable after compatible changes to this class.
	 */
	private static final long serialVersionUID = 1L;

	public int id;
	public int version;
	public int kumpaVersionRequired;
	public int levelCount;
	public String contentProvider;
	public String type;
	public String label;
	public String description;
	public String file;
	public String infoUrl;
	public String iconUrl;
	public String downloadUrl;
	public String installUrl;
	public String marketPackage;
	public String marketAppUid;
	public boolean installed;
	public boolean updateAvailable;
	public boolean downloadable;
	public boolean notDownloadable;
	/**
	 * Not serialized: after a pack is read back, both bitmaps are null until loaded again.
	 */
	public transient Bitmap icon;
	public transient Bitmap previewBitmap;

	/** Messages and log lines name the pack by its label. */
	@Override
	public String toString() {
		// Null when no label is set.
		return label;
	}

}
