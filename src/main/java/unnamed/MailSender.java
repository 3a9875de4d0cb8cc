/*
 * Starts the user's mail app with an e-mail already filled in.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

/**
 * Hands an e-mail to the user's mail app.
 */
public class MailSender {

	public static void send(Context context, String to, String subject, String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		// The rfc822 type asks for apps that handle e-mail; EXTRA_EMAIL takes an array, so the one
		// recipient is wrapped.
		intent.setType("message/rfc822");
		intent.putExtra(Intent.EXTRA_EMAIL, new String[] { to });
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		context.startActivity(intent);
	}

}
