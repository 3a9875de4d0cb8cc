/*
 * Gives each holder its own event dispatcher, created with the object and never replaced.
 */
package unnamed;

public class EventHolder {

	public final EventDispatcher events = new EventDispatcher();

}
