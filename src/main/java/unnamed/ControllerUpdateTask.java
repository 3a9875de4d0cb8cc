package unnamed;

/**
 * Runs the loader's completion callback, for posting it to another thread.
 */
class ControllerUpdateTask implements Runnable {

    final LevelLoader controller;

    ControllerUpdateTask(LevelLoader controller) {
        this.controller = controller;
    }

    public void run() {
        controller.onLoaded();
    }

}
