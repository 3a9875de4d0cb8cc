package unnamed;

import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Loads the bitmap at the URL given to execute in the background; the result is null when it
 * cannot be had.
 */
public class BitmapDownloader extends AsyncTask {

	@Override
	protected Object doInBackground(Object[] params) {
		try {
			// params[0] must be the URL as a String.
			InputStream in = new URL((String) params[0]).openStream();
			try {
				// Data that is not a bitmap also gives null.
				return BitmapFactory.decodeStream(in);
			} finally {
				// The stream is closed even when decoding fails.
				in.close();
			}
		} catch (IOException e) {
			KumpaLogger.warn("Could not download " + params[0], e);
			return null;
		}
	}

}
