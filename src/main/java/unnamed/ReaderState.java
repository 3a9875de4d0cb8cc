package unnamed;

import java.io.BufferedReader;

/**
 * The number, file, pack and reader of one level being read; internal is false for a file on
 * external storage.
 */
public class ReaderState {
    int levelNo;
    boolean internal;
    String fileName;
    BufferedReader reader;
    LevelPack pack;
}
