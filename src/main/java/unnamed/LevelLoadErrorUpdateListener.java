/*
 * Dialog callback that passes the handler's stored exception to its loader's onFailed, whatever
 * the DialogResult.
 */
package unnamed;

class LevelLoadErrorUpdateListener implements UpdateListener {
  final LevelLoadErrorHandler levelLoadErrorHandler;

  LevelLoadErrorUpdateListener(LevelLoadErrorHandler levelLoadErrorHandler) {
    this.levelLoadErrorHandler = levelLoadErrorHandler;
  }

  public void onUpdate(DialogResult dialogResult) {
    levelLoadErrorHandler.loader.onFailed(levelLoadErrorHandler.exception);
  }
}
