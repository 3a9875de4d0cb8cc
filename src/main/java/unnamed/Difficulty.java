/*
 * Difficulty levels, each with a short code used for lookup and a display label.
 */
package unnamed;

public enum Difficulty {

    Ridiculous("ridiculous", "Ridiculously Easy"),

    SuperEasy("super-easy", "Super Easy"),

    Easy("easy", "Easy"),

    Medium("medium", "Medium"),

    Hard("hard", "Hard"),

    Extreme("extreme", "Extreme");

    private final String code;

    private final String label;

    Difficulty(String code, String label) {
        this.code = code;
        this.label = label;
    }

    /**
     * Matches the code ignoring case, so "EASY" returns Easy; an unknown code, null included,
     * throws a RuntimeException instead of returning null.
     */
    static Difficulty fromCode(String code) {
        for (Difficulty d : values()) {
            if (d.getCode().equalsIgnoreCase(code)) {
                return d;
            }
        }
        throw new RuntimeException("Unknown code: " + code);
    }

    public String getCode() {
        return this.code;
    }

    public String getLabel() {
        return this.label;
    }

}
