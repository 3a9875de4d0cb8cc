/*
 * Runnable that reports a failed level load. A LevelLoadException shows a dialog with the
 * exception's character asking for an update, with a listener made from this handler. Any other
 * exception shows message as a long toast and calls the loader's onFailed.
 */
package unnamed;

import android.widget.Toast;

final class LevelLoadErrorHandler implements Runnable {
	final LevelLoader loader;
	final Exception exception;
	private final String message;

	LevelLoadErrorHandler(LevelLoader loader, Exception exception, String message) {
		this.loader = loader;
		this.exception = exception;
		this.message = message;
	}

	public void run() {
		if (exception instanceof LevelLoadException) {
			LevelLoadErrorUpdateListener listener = new LevelLoadErrorUpdateListener(this);
			String text = "This level contains new (unknown) features. Please update K'UMPA and try this level again. ("
					+ ((LevelLoadException) exception).getCharacter() + ")";
			// onFailed is not called on this branch.
			DialogHelper.showMessage(loader.activity, listener, text, "OK");
		} else {
			Toast.makeText(loader.activity, message, Toast.LENGTH_LONG).show();
			loader.onFailed(exception);
		}

	}
}
