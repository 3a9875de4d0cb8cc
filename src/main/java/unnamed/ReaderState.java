package unnamed;

import java.io.BufferedReader;

/**
 * Read position and stream for one named entry of a LevelPack.
 */
public class ReaderState {
    int count;
    boolean closed;
    String name;
    BufferedReader reader;
    LevelPack source;
}
