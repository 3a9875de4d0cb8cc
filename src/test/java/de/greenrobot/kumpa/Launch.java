package de.greenrobot.kumpa;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the game on Robolectric, the Android host here (mvn test -Dtest=Launch): the manifest's
 * launcher screen, then the screen its "with sound" button opens. Each screen is saved as
 * target/screens/NAME.png.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void start() throws Exception {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The first activity answering the launcher intent. get(0) throws if the manifest has
		// none.
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
		Activity start = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), launcher)
				.setup().get();
		View soundButton = null;
		// Up to 200 rounds, each moving the main looper 100 ms of virtual time (20 s in all). The
		// 10 ms real sleep lets loading threads progress. Stops once the sound button is shown.
		for (int i = 0; i < 200 && (soundButton == null || !soundButton.isShown()); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(10);
			soundButton = start.findViewById(R.id.buttontop);
		}
		assertEquals(View.VISIBLE, start.findViewById(R.id.bt_new_menu).getVisibility());
		save(start, "start");
		soundButton.performClick();
		// The click only records the intent, so the next screen is built from it here.
		Intent next = shadowOf(start).getNextStartedActivity();
		Activity menu = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
				.setup().get();
		// Runs work the menu posted during setup before its picture is taken.
		shadowOf(Looper.getMainLooper()).idle();
		save(menu, "menu");
	}

	private static void save(Activity activity, String name) throws Exception {
		// The first child of the content frame is the root of the layout the activity set.
		View view = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		// Robolectric runs view animations without drawing them: the first draw starts the fades
		// where they began, so the clock moves on past their end before the picture is taken.
		view.draw(new Canvas(bitmap));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		// The second draw goes onto opaque black, so nothing left from the first draw shows
		// through.
		bitmap.eraseColor(0xff000000);
		view.draw(new Canvas(bitmap));
		File file = new File("target/screens/" + name + ".png");
		// Creates target/screens on the first run.
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screen " + activity.getClass().getSimpleName() + " saved as " + file);
	}

}
