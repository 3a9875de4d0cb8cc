/*
 * One entry of the level index: a file name and its source pack, null when bundled.
 */
package unnamed;

class LevelEntry {

    final LevelLoader2 owner;

    LevelPack pack;

    String fileName;

    LevelEntry(LevelLoader2 owner) {
        this.owner = owner;
    }

}
