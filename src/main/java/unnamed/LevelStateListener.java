/*
 * Connects ObjectListener events to the progress tracker: each event is cast to ToggleRefresher,
 * then the bonus objects are recounted and level completion is checked.
 */
package unnamed;

class LevelStateListener implements ObjectListener {
  final LevelpackProgressTracker levelpackProgressTracker;

  LevelStateListener(LevelpackProgressTracker levelpackProgressTracker) {
    this.levelpackProgressTracker = levelpackProgressTracker;
  }

  public void onStateChanged(ToggleRefresher toggleRefresher) {
    levelpackProgressTracker.updateBonusCount();
    // The count is updated first so that checkCompletion compares the new progress.
    levelpackProgressTracker.checkCompletion();
  }

  public void onEvent(Object event) {
    onStateChanged((ToggleRefresher) event);
  }
}
