/*
 * Runnable whose run calls onLoaded on the LevelLoader it was given.
 */
package unnamed;

class ControllerUpdateTask implements Runnable {

    final LevelLoader loader;

    ControllerUpdateTask(LevelLoader loader) {
        this.loader = loader;
    }

    public void run() {
        loader.onLoaded();
    }

}
