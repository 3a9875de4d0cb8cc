/*
 * Keeps string key/value pairs in insertion order and stores them in an app-private file as UTF-16
 * text passed through a reversible XOR scramble. save writes "key=value" lines, scrambles the
 * whole text and replaces the file by way of a ".new" file; load reads, unscrambles and parses the
 * file, replacing every current value. The typed getters and putters convert through the stored
 * strings, so booleans and integers round-trip as their toString forms.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Properties with string keys and values. Reads and writes scrambled plain text files.
 */
public class ScrambledProperties {

    /**
     * LinkedHashMap keeps insertion order, so save writes keys in the order they were first put;
     * putting an existing key again keeps its place.
     */
    private final Map values = new LinkedHashMap();
    private final String charset = "UTF-16";

    /**
     * Returns null when the file is missing or an I/O error occurs, which load treats as an empty
     * file; the whole file is read into memory 1024 chars at a time.
     */
    private static String readFile(Context context, String fileName, String charset) {
        String resultString = null;
        try {
            char[] buffer = new char[1024];
            StringBuilder out = new StringBuilder();
            FileInputStream fin = context.openFileInput(fileName);
            InputStreamReader tmp = new InputStreamReader(fin, charset);
            try {
                int numRead = 0;
                while ((numRead = tmp.read(buffer)) != -1) {
                    out.append(buffer, 0, numRead);
                }
                resultString = out.toString();
            } finally {
                tmp.close();  // always close the stream
            }
        } catch (FileNotFoundException e) {
            KumpaLogger.debug("No file found " + fileName);
        } catch (IOException e) {
            KumpaLogger.error("File error " + fileName, e);
        }
        return resultString;
    }

    /**
     * XORs each character of the incoming string with a rolling key.
     * The key is always advanced by the scrambled character, so enc selects
     * whether the input or the output is the scrambled text.
     */
    private String scramble(String inText, boolean enc) {
        if (inText == null) {
            return inText;
        }
        final int size  = inText.length();
        StringBuffer out = new StringBuffer(size);
        // The start key depends only on the text length, and scrambling keeps the length, so
        // unscrambling starts from the same key; for 3 chars it is 9 + 666 = 675, and the char
        // cast keeps just the low 16 bits.
        char key = (char) (size * size + 666);
        for (int i = 0; i < size; i++) {
            char c = inText.charAt(i);
            char scrambled = (char) (key ^ c);
            out.append(scrambled);
            if (enc) {
                c = scrambled;
            }
            key = (char) (key ^ c);
        }
        return out.toString();
    }

    public int getInt(String key, int defaultValue) {
        // A stored value that isn't a decimal int throws NumberFormatException instead of giving
        // the default.
        Integer value = getIntegerOrNull(key);
        return value != null ? value : defaultValue;
    }

    public String getString(String key) {
        return (String) values.get(key);
    }

    public void clear() {
        values.clear();
    }

    /**
	 * Saves all values to file and scrambles the text characters so that
	 * it's not easily readable.
	 */
	public void save(Context context, String fileName) {
		StringBuilder sb = new StringBuilder();
		for (Object o : values.entrySet()) {
			Map.Entry entry = (Map.Entry) o;
			String k = (String) entry.getKey();
			String value = (String) entry.getValue();
			// A null value is left out, so it loads back as missing.
			if (value == null) {
				continue;
			}
			sb.append(k).append("=").append(value).append("\n");
		}
		String content = sb.toString();
		// The scramble runs over the whole text, newlines included, so load must unscramble the
		// whole file before splitting it into lines.
		content = scramble(content, true);
		// Writing to "name.new" first leaves the old file untouched if the write throws; the catch
		// then deletes the partial new file.
		String newFileName = fileName + ".new";
		File newFile = context.getFileStreamPath(newFileName);
		try {
			FileOutputStream fos = context.openFileOutput(newFileName, Context.MODE_PRIVATE);
			OutputStreamWriter outWriter = new OutputStreamWriter(fos, charset);
			try {
				outWriter.write(content);
			} finally {
				outWriter.close();
			}
			File file = context.getFileStreamPath(fileName);
			// The old file is deleted before renaming; if renameTo returns false, the saved data
			// is left only in the .new file and an error is logged.
			file.delete();
			if (newFile.renameTo(file)) {
				newFile.delete();
				Log.i("ScrambledProperties", "Saved new " + file.getAbsolutePath());
			} else {
				Log.e("ScrambledProperties", "Could not rename " + newFile.getAbsolutePath());
			}
		} catch (IOException e) {
			KumpaLogger.error("File error " + fileName, e);
			newFile.delete();
		}
	}

    /**
     * A null Boolean stores a null mapping, which the getters read as missing.
     */
    public void putBoolean(String key, Boolean value) {
        if (value != null) {
            putString(key, value.toString());
        } else {
            putString(key, (String) null);
        }
    }

    public void putInteger(String key, Integer value) {
        if (value != null) {
            putString(key, value.toString());
        } else {
            putString(key, (String) null);
        }
    }

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        Boolean value = getBooleanOrNull(key);
        return value == null ? defaultValue : value;
    }

    public Integer getIntegerOrNull(String key) {
        String str = getString(key);
        // Integer.parseInt throws NumberFormatException for a stored value that isn't a decimal
        // int.
        return str != null ? Integer.parseInt(str) : null;
    }

	public void load(Context context, String fileName) {
		// Values are cleared first, so a missing file leaves the map empty rather than keeping old
		// entries.
		values.clear();
		String content = readFile(context, fileName, charset);
		content = scramble(content, false);
		if (content != null) {
			for (String line : content.split("\\n")) {
				if (line.startsWith("#")) {
					continue;
				}
				if (line.trim().length() == 0) {
					continue;
				}
				int idx = line.indexOf("=");
				// idx < 1 rejects lines with no "=" (-1) and lines starting with "=" (0, an empty
				// key); a bad line ends the load with the earlier lines already stored.
				if (idx < 1) {
					throw new RuntimeException("Illegal line in " + fileName + ": " + line + " (len: " + line.length() + ")");
				}
				// Splitting at the first "=" lets a value contain "=": "a=b=c" gives key a and
				// value b=c.
				String key = line.substring(0, idx);
				String value = line.substring(idx + 1);
				values.put(key, value);
			}
		}
	}

    public Boolean getBooleanOrNull(String key) {
        String str = getString(key);
        // Boolean.parseBoolean returns true only for "true", ignoring case; any other stored
        // string gives false, not null or the default.
        return str != null ? Boolean.parseBoolean(str) : null;
    }

}
