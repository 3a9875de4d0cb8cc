package unnamed;

/**
 * Win and try counts with start and end times.
 */
public class StatsRecord extends BaseRecord {

    final PathFinder owner;

    public int wins;

    public int tries;

    public long startTime;

    public long endTime;

    public StatsRecord(PathFinder owner) {
        super();
        this.owner = owner;
    }

}
