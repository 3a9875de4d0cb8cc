/*
 * Checks that LevelLoader2 refuses malformed level files with a message naming the fault and the
 * level. It also checks that listing level infos stops at the first unreadable one and keeps the
 * error for a single take.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import de.greenrobot.kumpa.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LevelLoaderTest {

	private final App app = (App) RuntimeEnvironment.getApplication();

	private void assertLoadFails(String text, String message) throws Exception {
		GameDriver.writeFile("level2.txt", text);
		try {
			new LevelLoader2(app, null).loadLevel(2);
			fail("loaded " + text);
		} catch (RuntimeException e) {
			assertEquals(message, e.getMessage());
		}
	}

	@Test
	public void brokenLevelFilesAreRefusedAndListingStopsAtThem() throws Exception {
		// Each case overwrites level2.txt: properties with no blank line after them, a property
		// without '=', and no grid after the blank line.
		assertLoadFails("name=A\ntime=5", "Premature file end (properties) in level 2");
		assertLoadFails("name\n\nXXX", "Illegal property in level 2: name");
		assertLoadFails("name=A\n\n", "No data in level 2");

		LevelLoader2 loader = new LevelLoader2(app, null);
		// Three levels are counted even though level 2 is broken, and info for level 4 is null.
		// The listing holds only level 1, and takeLastError clears the message once it has handed
		// it out.
		assertEquals(3, loader.countLevels());
		assertNull(loader.loadLevelInfo(4));
		assertEquals(1, loader.loadAllLevelInfos().size());
		assertEquals("Could not load level info for level 2", loader.takeLastError());
		assertNull(loader.takeLastError());
	}

}
