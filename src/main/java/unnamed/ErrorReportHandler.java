/*
 * Handles the answer to an error-report dialog. On OK it builds a plain-text report and mails it:
 * the current level, several device build fields, the error's stack trace and the given logcat
 * text. Whatever the answer, it then rethrows the stored error so that it still propagates.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import de.greenrobot.kumpa.App;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;

public class ErrorReportHandler implements UpdateListener {

    final App app;
    final Throwable error;
    final String logcat;
    final Context context;

    public ErrorReportHandler(App app, Throwable throwable, String logcat, Context context) {
        this.app = app;
        this.error = throwable;
        this.logcat = logcat;
        this.context = context;
    }

    public void onUpdate(DialogResult dialogResult) {
        if (dialogResult == DialogResult.OK) {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            PrintStream printStream = new PrintStream(output);
            // The stack trace is printed into an in-memory buffer and flushed so that all of it is
            // in the byte array before that array is read.
            error.printStackTrace(printStream);
            printStream.flush();
            String text = "Level current: " + App.currentLevelOf(app) + "\n";
            text += Build.MODEL + ", " + Build.BRAND + ", " + Build.ID + ", " + Build.DISPLAY + ", " + Build.DEVICE + "\n";
            try {
                // If UTF-8 decoding is unavailable, only a warning is logged, and the report is
                // still sent without the stack trace.
                text += new String(output.toByteArray(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                KumpaLogger.warn(e);
            }
            text += "\n\n" + logcat;
            MailSender.send(context, "feedback@mail.example", "K'UMPA error report", text);
        }
        // rethrow the original error after the report was handled
        if (error instanceof RuntimeException) {
            throw (RuntimeException) error;
        }
        if (error instanceof Error) {
            throw (Error) error;
        }
        // onUpdate declares no checked exceptions, so any other Throwable is wrapped in a
        // RuntimeException.
        throw new RuntimeException(error);
    }

}
