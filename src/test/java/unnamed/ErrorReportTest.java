/*
 * Checks what happens when the app reports an error from the game screen. A dialog asks whether to
 * email the report, and either answer ends with the error being thrown again once the main looper
 * runs. reportAndAnswer raises the dialog, clicks one button and catches what the looper throws,
 * and each test then checks that throwable and whether a mail was started.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ErrorReportTest {

	/** Reports the error on the game screen, answers the dialog and returns what the answer threw. */
	private static Throwable reportAndAnswer(GameDriver game, Throwable error, int button) {
		game.app.reportError(game.activity, error);
		// The message assertion makes sure the latest dialog is the error dialog and not some
		// other one.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Sorry, an error occured. Please help to fix this: Do you want to send error information"
				+ " to the developer by email?", shadowOf(dialog).getMessage().toString());
		dialog.getButton(button).performClick();
		try {
			// Only idling the looper sits inside the try, so the click itself is expected not to
			// throw. The rethrow must come from the queued main-looper work.
			shadowOf(Looper.getMainLooper()).idle();
		} catch (Throwable thrown) {
			return thrown;
		}
		// If the looper ran everything without throwing, the test fails. The return only satisfies
		// the compiler.
		fail("the error was not rethrown");
		return null;
	}

	@Test
	public void yesMailsTheReportAndRethrows() throws Exception {
		GameDriver game = new GameDriver(2);
		IllegalStateException error = new IllegalStateException("drawing failed");
		// On yes the very same instance comes back, not a wrapper.
		assertSame(error, reportAndAnswer(game, error, AlertDialog.BUTTON_POSITIVE));

		Intent mail = shadowOf(game.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("K'UMPA error report", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		String text = mail.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text, text.startsWith("Level current: 2\n"));
		// The report starts with the current level, which is 2 from the driver argument. The stack
		// trace's first frame is in this class because the exception was created here.
		assertTrue(text, text.contains("java.lang.IllegalStateException: drawing failed\n\tat unnamed.ErrorReportTest"));
	}

	@Test
	public void noRethrowsWithoutMail() throws Exception {
		GameDriver game = new GameDriver(1);
		Exception error = new Exception("level failed to start");
		Throwable thrown = reportAndAnswer(game, error, AlertDialog.BUTTON_NEGATIVE);
		// On no the original error comes back only as the cause of what was thrown, and no
		// activity, mail or other, was started.
		assertSame(error, thrown.getCause());
		assertNull(shadowOf(game.activity).getNextStartedActivity());
	}

}
