// Stand-in for an outside program: the content provider of an installed level pack app
// (authority de.greenrobot.kumpa.levelpackN). It answers content://<authority>/levelpackinfo from
// its own data file, stubs/levelpackN.properties, read from the working directory (the project
// root, as under Maven). Query only.
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class LevelpackAppProvider extends ContentProvider {

	/**
	 * Installs the pack app on Robolectric's device: its package and provider (labelled from its
	 * data) with the package manager, and this provider with the content resolver.
	 */
	public static ProviderInfo install(String authority) throws IOException {
		ProviderInfo info = new ProviderInfo();
		info.authority = authority;
		info.packageName = authority;
		info.name = LevelpackAppProvider.class.getName();
		info.nonLocalizedLabel = readData(authority).getProperty("label");
		info.exported = true;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addOrUpdateProvider(info);
		Robolectric.buildContentProvider(LevelpackAppProvider.class).create(info);
		return info;
	}

	private static Properties readData(String authority) throws IOException {
		String name = authority.substring(authority.lastIndexOf('.') + 1);
		Properties data = new Properties();
		try (Reader in = new FileReader(new File("stubs", name + ".properties"))) {
			data.load(in);
		}
		return data;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		if (!"levelpackinfo".equals(uri.getLastPathSegment())) {
			return null;
		}
		Properties data;
		try {
			data = readData(uri.getAuthority());
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		// The app hands out the full path of the pack file it ships.
		data.setProperty("file", new File("stubs", data.getProperty("file")).getAbsolutePath());
		List<String> columns = new ArrayList<>(data.stringPropertyNames());
		MatrixCursor cursor = new MatrixCursor(columns.toArray(new String[0]));
		List<Object> row = new ArrayList<>();
		for (String column : columns) {
			row.add(data.getProperty(column));
		}
		cursor.addRow(row);
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		throw new UnsupportedOperationException();
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}

}
