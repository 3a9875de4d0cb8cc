/*
 * Finds and parses level files for the bundled levels and an optional installed level pack. An
 * index, read lazily on first use, lists file names in order, so level n is the nth entry. The
 * bundled index comes first, when it is read at all, followed by the pack's own index. Each level
 * file holds a block of key=value properties, a blank line, then the grid rows up to the next
 * blank line or the end of the file. A file of the same name on external storage takes the place
 * of the bundled or pack copy.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LevelLoader2 {

    private final Context context;

    private final LevelPack pack;

    /**
     * Null until the first lookup; getLevelIndex builds it once and then reuses it.
     */
    private List levelIndex;

    /**
     * Set when loadAllLevelInfos stops at a failure; takeLastError hands it out once and clears
     * it.
     */
    private String lastError;

    public LevelLoader2(Context c, LevelPack pack) {
        this.context = c;
        this.pack = pack;
    }

    /**
     * Returns null when the number is past the index, the entry has no file name, or an internal
     * file cannot be opened. With forReading false the method only probes: internal streams are
     * opened and closed at once, external files are only checked for existence, and reader stays
     * null.
     */
    private ReaderState openLevelStream(int levelNo, boolean forReading) {
        LevelEntry entry = getLevelEntry(levelNo);
        ReaderState r = null;
        if (entry == null || entry.fileName == null) {
            KumpaLogger.warn("Incomplete level info for level " + levelNo);
        } else {
            r = new ReaderState();
            r.levelNo = levelNo;
            r.pack = entry.pack;
            String name = entry.fileName;
            r.fileName = name;
            InputStream is = null;
            File f = new File(Environment.getExternalStorageDirectory(), name);
            if (f.exists()) {
                r.internal = false;
                if (forReading) {
                    try {
                        is = new FileInputStream(f);
                    } catch (FileNotFoundException e) {
                        throw new RuntimeException(e);
                    }
                }
            } else {
                // not on external storage: read from the assets or the installed level pack
                r.internal = true;
                try {
                    if (entry.pack == null) {
                        is = this.context.getAssets().open("levels/" + name);
                    } else {
                        // Pack levels live under levelpack/ in the app's files directory.
                        f = new File(this.context.getFilesDir(), "levelpack/" + name);
                        is = new FileInputStream(f);
                    }
                    if (!forReading) {
                        is.close();
                        is = null;
                    }
                } catch (IOException e) {
                    KumpaLogger.info("Could not load level " + levelNo + " with name " + name, e);
                    return null;
                }
            }
            if (is != null) {
                r.reader = new BufferedReader(new InputStreamReader(is), 2048);
            }
        }
        return r;
    }

    /**
     * Width is the longest row, and shorter rows leave their remaining cells at 0. Spaces and the
     * start marker 'o' also become 0, and the last 'o' read becomes the start, e.g. rows "# o" and
     * "###" give a 3x2 grid with start (2,0).
     */
    private GridLevel buildLevel(ReaderState r, Map<String, String> properties, List<String> rows) {
        int columnCount = 0;
        for (String row : rows) {
            if (row.length() > columnCount) {
                columnCount = row.length();
            }
        }
        // Indexed [x][y], column first.
        char grid[][] = new char[columnCount][rows.size()];
        int startX = -1;
        int startY = -1;
        for (int y = 0; y < rows.size(); y++) {
            String row = rows.get(y);
            for (int x = 0; x < row.length(); x++) {
                char c = row.charAt(x);
                if (c == ' ') {
                    c = 0;
                } else if (c == 'o') {
                    startX = x;
                    startY = y;
                    c = 0;
                }
                grid[x][y] = c;
            }
        }
        int packId = r.pack == null ? 0 : r.pack.id;
        return new GridLevel(packId, r.levelNo, r.fileName, properties, grid, startX, startY);
    }

    /**
     * A blank or whitespace-only line, or the end of the file, ends the grid; a grid with no rows
     * throws.
     */
    private List<String> readLevelLines(int levelNo, BufferedReader r) throws IOException {
        List<String> rows = new ArrayList<String>();
        // read rows until we read either an empty line or a null:
        for (String line = null; (line = r.readLine()) != null;) {
            if (line.trim().length() == 0) {
                break;
            }
            rows.add(line);
        }
        if (rows.isEmpty()) {
            throw new RuntimeException("No data in level " + levelNo);
        }
        return rows;
    }

    /**
     * Each line up to the first blank one is split at its first '=', so a value may itself contain
     * '='. A line with no '=' or an empty key throws, as does a file that ends before the blank
     * line. A later duplicate key replaces the earlier value.
     */
    private Map<String, String> readProperties(BufferedReader r, int levelNo) throws IOException {
        Map<String, String> properties = new HashMap<String, String>();
        // first read and parse level properties
        while (true) {
            String line = r.readLine();
            if (line == null) {
                throw new RuntimeException("Premature file end (properties) in level " + levelNo);
            }
            if (line.trim().length() == 0) {
                break;
            }
            int index = line.indexOf("=");
            if (index < 1) {
                throw new RuntimeException("Illegal property in level " + levelNo + ": " + line);
            }
            String key = line.substring(0, index);
            properties.put(key, line.substring(index + 1));
        }
        return properties;
    }

    /**
     * Adds one entry per trimmed non-blank line and stops at the first blank line; the stream is
     * closed in every case.
     */
    private void readIndex(List levels, InputStream is, LevelPack pack) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        try {
            for (String line = null; (line = reader.readLine()) != null;) {
                if (line.trim().length() == 0) {
                    break;
                }
                LevelEntry entry = new LevelEntry(this);
                entry.fileName = line.trim();
                entry.pack = pack;
                levels.add(entry);
            }
        } finally {
            reader.close();
        }

    }

    /**
     * Level numbers start at 1, so level n is index entry n-1; a number past the end gives null.
     */
    private LevelEntry getLevelEntry(int levelNo) {
        // read level index if not already done
        getLevelIndex();
        LevelEntry entry = null;
        if (levelNo > this.levelIndex.size()) {
            KumpaLogger.debug("Could not load level " + levelNo + ", available levels: " + this.levelIndex.size());
        } else {
            entry = (LevelEntry) this.levelIndex.get(levelNo - 1);
        }
        return entry;
    }

    private List getLevelIndex() {
        if (this.levelIndex == null) {
            this.levelIndex = readLevelIndex();
        }
        return this.levelIndex;
    }

    /**
     * Probes levels from 1 upward without reading them and returns the count before the first
     * level that cannot be opened, capped at 999.
     */
    public int countLevels() {
        int maxLevelsCountedFor = 999;
        for (int i = 1; i <= maxLevelsCountedFor; i++) {
            ReaderState r = openLevelStream(i, false);
            if (r == null) {
                return i - 1;
            }
        }
        return maxLevelsCountedFor;
    }

    /**
     * Reads the properties and then the grid from one stream; the reader is closed before the grid
     * is built, and I/O failures become RuntimeExceptions.
     */
    public GridLevel loadLevel(int levelNo) {
        ReaderState r = this.openLevelStream(levelNo, true);
        BufferedReader reader = r.reader;
        Map<String, String> properties = null;
        List<String> rows = null;
        try {
            properties = readProperties(reader, levelNo);
            rows = readLevelLines(levelNo, reader);
        } catch (IOException e) {
            throw new RuntimeException("Could not load level " + levelNo, e);
        } finally {
            try {
                reader.close();
            } catch (IOException e) {
                KumpaLogger.error("Could not close", e);
            }
        }
        return buildLevel(r, properties, rows);
    }

    /**
     * Parses only the property block, so it costs less than loadLevel; returns null when the level
     * cannot be opened.
     */
    public LevelInfo loadLevelInfo(int levelNo) {
        ReaderState r = this.openLevelStream(levelNo, true);
        LevelInfo level = null;
        if (r != null) {
            BufferedReader reader = r.reader;
            Map<String, String> properties = null;
            try {
                properties = readProperties(reader, levelNo);
            } catch (IOException e) {
                throw new RuntimeException("Could not load level " + levelNo, e);
            } finally {
                try {
                    reader.close();
                } catch (IOException e) {
                    KumpaLogger.error("Could not close", e);
                }
            }
            try {
                int packId = r.pack == null ? 0 : r.pack.id; 
                level = new LevelInfo(packId, levelNo, r.fileName, properties);
            } catch (RuntimeException e) {
                throw new RuntimeException("Could not create level " + levelNo, e);
            }
        }
        return level;
    }

    /**
     * Collects infos from level 1 up to the first level that is missing or fails. A failure is
     * logged and recorded for takeLastError, and it ends the list instead of propagating.
     */
    public List loadAllLevelInfos() {
        int levelNo = 1;
        List<LevelInfo> all = new ArrayList<LevelInfo>();
        while (true) {
            LevelInfo info = null;
            try {
                info = loadLevelInfo(levelNo);
            } catch (RuntimeException e) {
                this.lastError = "Could not load level info for level " + levelNo;
                KumpaLogger.error(this.lastError, e);
            }
            if (info == null) {
                break;
            } else {
                all.add(info);
            }
            levelNo++;
        }
        return all;
    }

    public String takeLastError() {
        String e = this.lastError;
        this.lastError = null;
        return e;
    }

    /**
     * Each call rereads the index files, while getLevelIndex keeps the first result. Any I/O
     * failure, a missing pack index included, becomes a RuntimeException.
     */
    public List readLevelIndex() {
        ArrayList levels = new ArrayList();
        try {
            // The bundled index is read when there is no pack or the pack type equals
            // "MainMapExtention" ignoring case; pack entries then follow and are numbered after
            // the bundled ones.
            if (this.pack == null || "MainMapExtention".equalsIgnoreCase(this.pack.type)) {
                readIndex(levels, this.context.getAssets().open("levels/index"), null);
            }
            if (this.pack != null) {
                File f = new File(this.context.getFilesDir(), "levelpack/index");
                InputStream is = new FileInputStream(f);
                readIndex(levels, is, this.pack);
            }
        } catch (IOException e) {
            throw new RuntimeException("Could not load level index", e);
        }
        return levels;
    }
}
