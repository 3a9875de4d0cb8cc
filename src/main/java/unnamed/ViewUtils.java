/*
 * Sets the text of a TextView found by id in the activity's content view. It throws a
 * RuntimeException naming the id when no view has that id.
 */
package unnamed;

import android.app.Activity;
import android.widget.TextView;

public class ViewUtils {

	public static void setText(Activity activity, int id, CharSequence text) {
		// A view with this id that is not a TextView fails the cast with a ClassCastException.
		TextView textView = (TextView) activity.findViewById(id);
		if (textView == null) {
			throw new RuntimeException("Resource ID not available in content view: " + id);
		}
		textView.setText(text);
	}

}
