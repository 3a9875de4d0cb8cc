/*
 * Finds installed level pack apps and installs their level data on the device. Each pack publishes
 * a content provider. listLevelpacks probes ten fixed authorities, and loadLevelpack fills a
 * LevelPack from the provider's label and icon and from the first row of its levelpackinfo table.
 * installLevelpack reads the pack's file and decrypts it with StreamDecryptor. It then empties the
 * private levelpack directory and unzips the decrypted bytes into it.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class LevelpackLoader {
	private final Context context;

	public LevelpackLoader(Context context) {
		this.context = context;
	}

	/**
	 * Throws IllegalArgumentException when the column is missing, unlike getStringColumn, which
	 * returns null.
	 */
	private int getIntColumn(Cursor cursor, String column) {
		int index = cursor.getColumnIndexOrThrow(column);
		int val = cursor.getInt(index);
		return val;
	}

	/**
	 * The numeric columns must exist, while a missing text column becomes null.
	 */
	private void readLevelpackInfo(String contentProvider, LevelPack levelPack) {
		String infoUri = "content://" + contentProvider + "/levelpackinfo";
		Uri uri = Uri.parse(infoUri);
		ContentResolver contentResolver = context.getContentResolver();
		Cursor info = contentResolver.query(uri, null, null, null, null);
		// Positions the cursor on the first row, which holds the pack's info.
		info.moveToNext();

		levelPack.id = getIntColumn(info, "id");
		levelPack.version = getIntColumn(info, "version");
		levelPack.kumpaVersionRequired = getIntColumn(info, "kumpaVersionRequired");
		levelPack.levelCount = getIntColumn(info, "levelCount");
		// The authority passed in is kept; no column supplies it.
		levelPack.contentProvider = contentProvider;
		levelPack.description = getStringColumn(info, "description");
		levelPack.downloadUrl = getStringColumn(info, "downloadUrl");
		levelPack.iconUrl = getStringColumn(info, "iconUrl");
		levelPack.infoUrl = getStringColumn(info, "infoUrl");
		levelPack.label = getStringColumn(info, "label");
		levelPack.marketAppUid = getStringColumn(info, "marketAppUid");
		levelPack.marketPackage = getStringColumn(info, "marketPackage");
		levelPack.file = getStringColumn(info, "file");
		levelPack.type = getStringColumn(info, "type");
		info.close();
	}

	/**
	 * Writes each entry as a file under destinationDir, copying in 1 KB chunks. No directories are
	 * created, so an entry whose parent directory does not exist makes FileOutputStream throw.
	 */
	private void unzip(byte[] bytes, File destinationDir) throws IOException {
		ZipInputStream zis = new ZipInputStream(new ByteArrayInputStream(bytes));
		byte[] buffer = new byte[1024];
		String destinationPath = destinationDir.getCanonicalPath();
		// The trailing separator stops a sibling such as levelpack2 from passing the prefix check
		// for levelpack.
		if (!destinationPath.endsWith(File.separator)) {
			destinationPath += File.separator;
		}
		try {
			while (true) {
				ZipEntry zipEntry = zis.getNextEntry();
				if (zipEntry == null) {
					break;
				}
				File destinationFile = new File(destinationDir, zipEntry.getName());
				// An entry whose canonical path falls outside the destination, for example a name
				// starting with ../, stops extraction with an IOException; files already written
				// stay.
				if (!destinationFile.getCanonicalPath().startsWith(destinationPath)) {
					throw new IOException("Zip entry outside of target dir: " + zipEntry.getName());
				}
				FileOutputStream fos = new FileOutputStream(destinationFile);
				try {
					while (true) {
						// read returns -1 at the end of the current entry, not at the end of the
						// whole archive.
						int len = zis.read(buffer);
						if (len == -1) {
							break;
						}
						fos.write(buffer, 0, len);
					}
					fos.flush();
				} finally {
					fos.close();
				}
				KumpaLogger.debug("Unzipped file " + destinationFile.getAbsolutePath());
			}
		} finally {
			zis.close();
		}
	}

	/**
	 * Returns null for a column the provider does not expose, so optional fields stay unset.
	 */
	private String getStringColumn(Cursor info, String name) {
		int index = info.getColumnIndex(name);
		if (index == -1) {
			return null;
		} else {
			return info.getString(index);
		}
	}

	/**
	 * levelPack.file is opened as a local path, and the stream is closed whether or not decryption
	 * succeeds.
	 */
	private byte[] readLevelpackFile(LevelPack levelPack) throws IOException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		FileInputStream fileInputStream = new FileInputStream(levelPack.file);
		try {
			StreamDecryptor decryptor = new StreamDecryptor();
			byte[] buffer = decryptor.decryptStream(fileInputStream);
			return buffer;
		} finally {
			fileInputStream.close();
		}
	}

	/** Loads the level pack info from the given content provider
	 * @return null if the content provider is not installed
	 */
	public LevelPack loadLevelpack(String contentProvider) {
		PackageManager packageManager = context.getPackageManager();
        // resolveContentProvider returns null when no installed app publishes this authority,
        // which is the not-installed case.
        ProviderInfo providerInfo = packageManager.resolveContentProvider(contentProvider, 0);
		LevelPack info = null;
		if (providerInfo != null) {
	        CharSequence label = providerInfo.loadLabel(packageManager);
	        Log.d("Kumpa", "Found levelpack " + label);
			info = new LevelPack();
			// The label comes from the provider's manifest entry, but readLevelpackInfo then
			// overwrites it with the provider's label column, which may be null.
			if (label != null) {
				info.label = label.toString();
			}
	        Drawable drawable = providerInfo.loadIcon(packageManager);
	        // Only bitmap icons are kept; other drawable types leave icon unset.
	        if (drawable instanceof BitmapDrawable) {
	        	info.icon = ((BitmapDrawable) drawable).getBitmap();
	        }
			readLevelpackInfo(contentProvider, info);

			// Marks the pack as found on this device.
			info.installed = true;
		}
		return info;
	}

	public List listLevelpacks() {
		List packs = new ArrayList();
		// Probes authorities levelpack1 to levelpack10 and skips the missing ones, so the list
		// holds installed packs in number order.
		for(int i=1; i<11; i++) {
			LevelPack pack = loadLevelpack("de.greenrobot.kumpa.levelpack" + i);
			if (pack != null) {
				packs.add(pack);
			}
		}
		return packs;
	}

	/**
	 * The file is read and decrypted before the directory is cleared, so a failed read or
	 * decryption leaves the existing files in place. A failed unzip after clearing leaves the
	 * directory partly filled.
	 */
	public void installLevelpack(LevelPack levelPack) throws IOException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		byte[] data = readLevelpackFile(levelPack);
		File levelpackDir = clearLevelpackDir();
		unzip(data, levelpackDir);
	}

	/**
	 * Creates the directory under the app's files dir if it is missing, otherwise deletes its
	 * direct entries. An entry that cannot be deleted, such as a non-empty subdirectory, is logged
	 * and left.
	 */
	public File clearLevelpackDir() throws IOException {
		File levelpackDir = new File(context.getFilesDir(), "levelpack");
		if (!levelpackDir.exists()) {
			boolean ok = levelpackDir.mkdir();
			if (!ok) {
				throw new IOException("Could not create dir " + levelpackDir.getAbsolutePath());
			}
		} else {
			File[] files = levelpackDir.listFiles();
			for(File file : files) {
				boolean ok = file.delete();
				if (!ok) {
					KumpaLogger.warn("Could not delete file " + file.getAbsolutePath());
				} else {
					KumpaLogger.debug("Deleted file " + file.getAbsolutePath());
				}
			}
		}
		return levelpackDir;
	}
}
