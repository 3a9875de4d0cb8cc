/*
 * Callback that receives a DialogResult through its single method, onUpdate.
 */
package unnamed;

public interface UpdateListener {

	void onUpdate(DialogResult result);

}
