/*
 * Event object dispatched by ToggleObject, carrying the pylon that changed as owner.
 */
package unnamed;

public class ToggleRefresher {

	public final ToggleObject owner;

	public ToggleRefresher(ToggleObject owner) {
		this.owner = owner;
	}

}
