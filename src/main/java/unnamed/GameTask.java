/*
 * Runnable holding a GameOverlayController; its run method has an empty body.
 */
package unnamed;

class GameTask implements Runnable {

    final GameOverlayController game;

    GameTask(GameOverlayController game) {
        this.game = game;
    }

    public void run() {
    }
}
