/*
 * Holds listeners in the order they were added and passes each dispatched event to every one of
 * them, in that order, on the calling thread.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class EventDispatcher {

	private final List listeners = new ArrayList();

	public void addListener(ObjectListener listener) {
		listeners.add(listener);
	}

	public void dispatch(Object event) {
		// The count is read once, so a listener added during dispatch is first called on the next
		// event.
		int count = listeners.size();
		for (int i = 0; i < count; i++) {
			((ObjectListener) listeners.get(i)).onEvent(event);
		}
	}
}
