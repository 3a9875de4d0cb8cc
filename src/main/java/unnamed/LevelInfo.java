/*
 * Holds the data for one level, built from a parsed property map together with its pack id, number
 * and file name; the constructor reads each property once and the getters return the stored
 * values. The four numeric properties and both map coordinates go through Integer.parseInt, so a
 * missing or non-numeric entry makes construction fail.
 */
package unnamed;

import java.util.Map;

/**
 * Information about a level from the map
 */
public class LevelInfo {

    protected final int packId;
    protected final int number;
    protected final String fileName;
    protected final String title;
    protected final String description;
    protected final int time;
    protected final int required;
    protected final int xpRequired;
    protected final int xpGained;
    protected final int mapX;
    protected final int mapY;
    protected final Difficulty difficulty;

    /**
     * Map values are cast to String, so each entry read here must hold a String or a
     * ClassCastException escapes; parseInt throws NumberFormatException for null or non-decimal
     * text.
     */
    @SuppressWarnings("unchecked")
    public LevelInfo(int packId, int number, String fileName, Map properties) {
        this.packId = packId;
        this.number = number;
        this.fileName = fileName;
        title = (String) properties.get("name");
        description = (String) properties.get("description");
        time = Integer.parseInt((String) properties.get("time"));
        required = Integer.parseInt((String) properties.get("required"));
        xpRequired = Integer.parseInt((String) properties.get("xp-required"));
        xpGained = Integer.parseInt((String) properties.get("xp-gained"));
        // comma separated map coordinates "x,y"
        String mapCoords = (String) properties.get("levelmapCoords");
        // Splitting "12,40" gives mapX 12 and mapY 40; text with no comma has no second element,
        // so reading split[1] throws ArrayIndexOutOfBoundsException, and parts after the second
        // are ignored.
        String[] split = mapCoords.split("\\,");
        mapX = Integer.parseInt(split[0]);
        mapY = Integer.parseInt(split[1]);
        // The difficulty string is passed on unparsed, possibly null, for Difficulty.fromCode to
        // map.
        String diff = (String) properties.get("difficulty");
        difficulty = Difficulty.fromCode(diff);
    }

    public int getPackId() {
        return packId;
    }

    public int getNumber() {
        return number;
    }

    public String getFileName() {
        return fileName;
    }

    public String getTitle() {
        return title;
    }

    public int getTime() {
        return time;
    }

    public int getRequired() {
        return required;
    }

    public String getDescription() {
        return description;
    }

    public int getXpRequired() {
        return xpRequired;
    }

    public int getXpGained() {
        return xpGained;
    }

    public Difficulty getDifficulty() {
        return difficulty;
    }

    public int getMapX() {
        return mapX;
    }

    public int getMapY() {
        return mapY;
    }
}
