/*
 * Names the states a level session can be in: SPAWING, ACTIVE, COMPLETED, FAILED and PAUSED.
 */
package unnamed;

public enum LevelStatus {
    SPAWING, ACTIVE, COMPLETED, FAILED, PAUSED;
}
