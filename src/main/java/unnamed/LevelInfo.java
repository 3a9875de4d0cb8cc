package unnamed;

import java.util.Map;

/**
 * Information about a level from the map
 */
public class LevelInfo {

    protected final int id;
    protected final int group;
    protected final String category;
    protected final String title;
    protected final String description;
    protected final int time;
    protected final int required;
    protected final int xpRequired;
    protected final int xpGained;
    protected final int mapX;
    protected final int mapY;
    protected final Difficulty difficulty;

    @SuppressWarnings("unchecked")
    public LevelInfo(int id, int group, String category, Map cells) {
        this.id = id;
        this.group = group;
        this.category = category;
        title = (String) cells.get("name");
        description = (String) cells.get("description");
        time = Integer.parseInt((String) cells.get("time"));
        required = Integer.parseInt((String) cells.get("required"));
        xpRequired = Integer.parseInt((String) cells.get("xp-required"));
        xpGained = Integer.parseInt((String) cells.get("xp-gained"));
        // comma separated map coordinates "x,y"
        String mapCoords = (String) cells.get("levelmapCoords");
        // Needs at least two parts, e.g. "120,45" gives mapX 120 and mapY 45; a missing comma
        // throws ArrayIndexOutOfBoundsException.
        String[] split = mapCoords.split("\\,");
        mapX = Integer.parseInt(split[0]);
        mapY = Integer.parseInt(split[1]);
        String diff = (String) cells.get("difficulty");
        difficulty = Difficulty.fromCode(diff);
    }

    public int getId() {
        return id;
    }

    public int getGroup() {
        return group;
    }

    public String getCategory() {
        return category;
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
