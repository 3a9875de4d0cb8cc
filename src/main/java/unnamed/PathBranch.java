package unnamed;

/**
 * A branch slot of a PathFinder, bound to the finder that made it.
 */
public class PathBranch {

    /**
     * Package-private: only classes in this package set or read it.
     */
    PathFinder owner;

}
