package kumpa;

/**
 * Where a touch forwarder scroll view sends a gesture: not decided yet, to the child or to the
 * scrolling.
 */
public enum TouchState {
	/**
	 * IDLE means no gesture is under way.
	 */
	IDLE, UNDECIDED, FORWARD, SCROLL;
}
