package unnamed;

/**
 * Where along a path a contact was found: its step and the one before, whether the edge is
 * vertical, and the positions there in edge-local order (along the edge, then across it).
 */
public class BaseRecord {

    public boolean valid;

    public int step;

    public int prevStep;

    public boolean vertical;

    /**
     * The prev fields belong to prevStep, the pos fields to step.
     */
    public int prevA, prevB, posA, posB;

}
