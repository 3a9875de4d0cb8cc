/*
 * Callback for game events, receiving either a GameException or a ServerResponse.
 */
package unnamed;

public interface GameEventListener {
  void onEvent(GameException gameException);

  void onEvent(ServerResponse serverResponse);
}
