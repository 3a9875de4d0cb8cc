package unnamed;

/**
 * One edge of a PathFinder as a contact: the bounce direction, and the squared distance to the
 * edge at the contact step (cost) and one step earlier (tieCost).
 */
public class StatsRecord extends BaseRecord {

    PathFinder owner;

    public int dirY;

    public int dirX;

    public long tieCost;

    public long cost;

    public StatsRecord(PathFinder owner) {
        super();
        this.owner = owner;
    }

}
