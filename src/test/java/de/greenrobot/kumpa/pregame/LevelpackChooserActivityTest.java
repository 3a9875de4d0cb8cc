/*
 * Tests the level pack chooser, a gallery of packs built from the built-in levels, installed pack
 * apps and a remote index fetched over HTTP, and what tapping each kind does. Each test sets up
 * its packs before building the activity: LevelpackAppProvider.install adds an installed pack and
 * LevelServer.start serves the index. The server is stopped after every test. Taps that ask for
 * confirmation are answered through answerYes, which checks the question before pressing the
 * positive button.
 */
package de.greenrobot.kumpa.pregame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.GameDriver.waitFor;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import de.greenrobot.kumpa.App;
import de.greenrobot.kumpa.R;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import stubs.LevelServer;
import stubs.LevelpackAppProvider;
import unnamed.FileStore;
import unnamed.LevelPack;
import unnamed.LevelpackAdapter;
import unnamed.LevelpackLoader;

/**
 * The installed pack is the stand-in app stubs/java/stubs/LevelpackAppProvider; the remote index
 * comes from the stand-in server stubs/java/stubs/LevelServer, which surefire's hosts file
 * (stubs/hosts) puts behind levels.example.
 */
@RunWith(RobolectricTestRunner.class)
public class LevelpackChooserActivityTest {

	/**
	 * Package name of the installed pack app that several tests install and choose.
	 */
	private static final String PACK1 = "de.greenrobot.kumpa.levelpack1";

	/**
	 * Stays null in tests that never start a server, which is why stopServer checks it.
	 */
	private HttpServer server;

	@After
	public void stopServer() {
		if (server != null) {
			// Stops with no delay for open exchanges, so port 80 is free again for the next test's
			// server.
			server.stop(0);
		}
	}

	@Test
	public void listsBuiltInInstalledAndRemotePacksAndReloadsWhenTheIndexFailed() throws Exception {
		LevelpackAppProvider.install(PACK1);
		LevelpackChooserActivity activity = Robolectric.buildActivity(LevelpackChooserActivity.class).setup().get();
		LevelpackAdapter adapter = LevelpackChooserActivity.getAdapter(activity);
		View error = activity.findViewById(R.id.levelpack_error);
		ImageView reload = (ImageView) activity.findViewById(R.id.levelpack_reload);
		// no server yet: the index can't be had
		waitFor(() -> error.getVisibility() == View.VISIBLE);
		// While the index is missing, a reload arrow is shown in the error area.
		assertEquals(R.drawable.arrow_reload, shadowOf(reload.getDrawable()).getCreatedFromResId());
		// Without the index there are only two entries: the built-in levels and the installed
		// pack.
		assertEquals(2, adapter.getCount());

		// The server starts only after the first fetch failed, so the reload click alone has to
		// bring the remote packs in.
		server = LevelServer.start(80);
		reload.performClick();
		// Four entries means built-in, installed and two remote packs. The first remote pack's
		// preview arrives later than the list, so the wait also covers it.
		waitFor(() -> adapter.getCount() == 4 && pack(activity, 2).previewBitmap != null);
		assertEquals(View.GONE, error.getVisibility());
		assertEquals(View.GONE, reload.getVisibility());
		assertEquals("K'UMPA", pack(activity, 0).label);
		LevelPack installed = pack(activity, 1);
		assertEquals("Stand-in Pack", installed.label);
		assertEquals(12, installed.levelCount);
		assertTrue(installed.installed);
		// The installed pack is both installed and marked as having an update.
		assertTrue(installed.updateAvailable);
		LevelPack remote = pack(activity, 2);
		assertEquals("Ice Caves", remote.label);
		assertFalse(remote.installed);
		assertTrue(remote.downloadable);
		// The remote preview is decoded into a 140 by 75 pixel bitmap.
		assertEquals(140, remote.previewBitmap.getWidth());
		assertEquals(75, remote.previewBitmap.getHeight());
		assertEquals("Lava Pits", pack(activity, 3).label);

		((Gallery) activity.findViewById(R.id.levelpack_gallery)).setSelection(1);
		// Lets the selection change reach the label before it is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// The label for an installed pack with an update gets "(update available)" appended.
		assertEquals("Stand-in Pack (update available)",
				((TextView) activity.findViewById(R.id.levelpack_label)).getText().toString());
	}

	@Test
	public void tappingARemotePackOpensItsDownloadOrOffersTheUpdateItNeeds() throws Exception {
		// The server is up before the activity is built, so the first index fetch succeeds.
		server = LevelServer.start(80);
		LevelpackChooserActivity activity = Robolectric.buildActivity(LevelpackChooserActivity.class).setup().get();
		waitFor(() -> LevelpackChooserActivity.getAdapter(activity).getCount() == 4);

		// Position 2 is a remote pack that is not installed. Tapping it opens its download address
		// with ACTION_VIEW and asks no question.
		tap(activity, 2);
		Intent download = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("http://levels.example/levelpacks/levelpack2.apk", download.getDataString());

		// Position 3 needs a newer app. Answering yes opens the store search for the app's own
		// package.
		tap(activity, 3);
		answerYes("This level pack needs a newer version of K'UMPA. Do you want to update now?");
		assertEquals("market://search?q=pname:de.greenrobot.kumpa",
				shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void choosingTheBuiltInLevelsClearsThePackAndOpensTheLevelMap() throws Exception {
		App app = (App) RuntimeEnvironment.getApplication();
		// A pack chosen earlier, set on the app so the test can see it being cleared.
		LevelPack chosenBefore = new LevelPack();
		chosenBefore.id = 1;
		chosenBefore.levelCount = 12;
		chosenBefore.contentProvider = PACK1;
		app.setLevelPackInfo(chosenBefore);
		LevelpackChooserActivity activity = Robolectric.buildActivity(LevelpackChooserActivity.class).setup().get();

		tap(activity, 0);
		answerYes("Do you want to play K'UMPA?");
		// Choosing the built-in levels removes the chosen pack from the app.
		assertNull(app.getLevelPack());
		// The chooser finishes itself and starts the level map.
		assertTrue(activity.isFinishing());
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(LevelMapActivity.class.getName(), next.getComponent().getClassName());
		LevelMapActivity map = Robolectric.buildActivity(LevelMapActivity.class, next).setup().get();
		// Built from the chooser's intent, the map shows the three built-in levels again.
		assertEquals(3, ((ViewGroup) map.findViewById(R.id.level_table)).getChildCount());
	}

	@Test
	public void choosingAnInstalledPackEndsInTheRefusedPackMessage() throws Exception {
		LevelpackAppProvider.install(PACK1);
		App app = (App) RuntimeEnvironment.getApplication();
		LevelpackChooserActivity activity = Robolectric.buildActivity(LevelpackChooserActivity.class).setup().get();

		// Position 1 is the installed pack. Reading its file fails, so a toast appears and the
		// chooser stays open with no pack set and no screen started.
		tap(activity, 1);
		answerYes("Do you want to play Stand-in Pack?");
		assertEquals("Could not load level pack - please try to update Kumpa and the levelpack",
				ShadowToast.getTextOfLatestToast());
		// the pack file was read and handed to StreamDecryptor, which refuses it
		assertTrue(ShadowLog.getLogsForTag("Kumpa").stream()
				.anyMatch(log -> log.throwable instanceof UnsupportedOperationException));
		assertNull(app.getLevelPack());
		assertFalse(activity.isFinishing());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void atStartAStoredPackIsRefreshedOrClearedWhenItsAppChanged() throws Exception {
		App app = (App) RuntimeEnvironment.getApplication();
		LevelpackAppProvider.install(PACK1);
		// The loader reads the pack info from the installed app.
		LevelpackLoader loader = new LevelpackLoader(app);
		LevelPack stored = loader.loadLevelpack(PACK1);
		// Setting version 0 keeps the stored info from matching the installed app's version.
		stored.version = 0;
		app.setLevelPackInfo(stored);
		// the files of the version installed before
		new File(loader.clearLevelpackDir(), "index").createNewFile();

		// another version installed: the pack is reinstalled, which StreamDecryptor refuses
		app.initialize();
		// Building the menu is what shows the app's pending messages, here the failed refresh from
		// initialize.
		Robolectric.buildActivity(MenuActivity.class).setup();
		assertEquals("Could not refresh levelpack Stand-in Pack", ShadowToast.getTextOfLatestToast());

		// With the app removed, refreshLevelPack drops the pack, deletes its stored info file and
		// falls back to the three built-in levels.
		shadowOf(app.getPackageManager()).removePackage(PACK1);
		app.refreshLevelPack();
		assertNull(app.getLevelPack());
		assertFalse(FileStore.fileExists(app, "levelpackinfo"));
		assertEquals(3, app.getLevelCount());
	}

	/**
	 * Reads a pack straight from the adapter, including entries the gallery has not laid out.
	 */
	private static LevelPack pack(LevelpackChooserActivity activity, int position) {
		return (LevelPack) LevelpackChooserActivity.getAdapter(activity).getItem(position);
	}

	/**
	 * The gallery holds views only for visible items, so the child index is the position minus the
	 * first visible one. For example, position 3 with first visible 1 is child 2.
	 */
	private static void tap(LevelpackChooserActivity activity, int position) {
		Gallery gallery = (Gallery) activity.findViewById(R.id.levelpack_gallery);
		gallery.performItemClick(gallery.getChildAt(position - gallery.getFirstVisiblePosition()), position,
				gallery.getItemIdAtPosition(position));
	}

	/**
	 * Fails unless the latest dialog asks exactly this question, then confirms it and runs the
	 * resulting main-looper work.
	 */
	private static void answerYes(String question) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(question, shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

}
