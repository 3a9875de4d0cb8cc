/*
 * Single-method callback that receives an event as an untyped Object.
 */
package unnamed;

public interface ObjectListener {
  public void onEvent(Object target);
}
