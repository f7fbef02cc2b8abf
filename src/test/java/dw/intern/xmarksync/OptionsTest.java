/*
 * Checks the Options screen against the saved Preferences: checkbox rows flip both their setting
 * and their box, the feed URL dialog saves on Save, keeps the old value on Cancel and can open the
 * typed URL in the browser, and the interval and timeout dialogs preselect the saved choice and
 * save the one picked.
 */
package dw.intern.xmarksync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import dw.intern.xmarksync.util.Preferences;

import org.junit.Test;

public class OptionsTest extends PhoneTest {

	@Test
	public void togglesFlipTheSavedSettingsAndTheirBoxes() throws Exception {
		String screen = act("tap 3");
		assertTrue(screen, screen.contains(" 0. Xmarks RSS Feed URL | Edit bookmark feed URL (RSS feed)\n 1. [ ] Display Favicons"));
		assertTrue(screen, screen.contains(" 4. [ ] Notification | Notify on successful bookmark import\n 5. Update Interval"));
		// Rows 1, 2 and 4 are Display Favicons, Delete local bookmarks and Notification.
		screen = act("tap 1", "tap 2", "tap 4");
		assertTrue(screen, screen.contains(" 1. [x] Display Favicons") && screen.contains(" 2. [x] Delete local bookmarks") && screen.contains(" 4. [x] Notification"));
		assertTrue(Preferences.getBoolean("displayFavicons") && Preferences.getBoolean("deleteLocalBookmarks") && Preferences.getBoolean("notification"));
		// A second tap turns row 2 off; leaving and reopening Options shows the boxes as saved.
		screen = act("tap 2", "back", "tap 3");
		assertTrue(screen, screen.contains(" 1. [x] Display Favicons") && screen.contains(" 2. [ ] Delete local bookmarks") && screen.contains(" 3. [ ] Sync"));
		assertFalse(Preferences.getBoolean("deleteLocalBookmarks"));
	}

	@Test
	public void feedUrlIsSavedOrKeptAndOpensInTheBrowser() throws Exception {
		String screen = act("tap 3", "tap 0");
		assertTrue(screen, screen.contains("== Xmarks Feed URL (XML Format) ==") && screen.contains("field: \"http://\""));
		// Open Browser shows the typed text before anything is saved.
		screen = act("type http://feeds.example/mine.rss", "press Open Browser");
		assertTrue(screen, screen.contains("intent: browser shows http://feeds.example/mine.rss"));
		act("press Save");
		assertEquals("http://feeds.example/mine.rss", Preferences.getString("XMLURL"));
		// Cancel leaves the saved URL in place, and reopening shows it in the field.
		act("tap 0", "type http://other.example/", "press Cancel");
		assertEquals("http://feeds.example/mine.rss", Preferences.getString("XMLURL"));
		assertTrue(act("tap 0").contains("field: \"http://feeds.example/mine.rss\""));
	}

	@Test
	public void intervalAndTimeoutDialogsPreselectAndSaveTheChoice() throws Exception {
		String screen = act("tap 3", "tap 5");
		// The preselected default is 60 minutes at index 5 of ten choices, from 1 at index 0 to
		// 1440 at index 9.
		assertTrue(screen, screen.contains("-- dialog: Update interval (minutes)\n  0. 1\n") && screen.contains(" *5. 60\n") && screen.contains("  9. 1440\n"));
		act("pick 9");
		// Index 9 is 1440 minutes, one day.
		assertEquals(1440, (int) Preferences.getInteger("interval"));
		assertTrue(act("tap 5").contains(" *9. 1440\n"));
		screen = act("back", "tap 6");
		// Timeout defaults to 10 seconds at index 7; choices run from 3 at index 0 to 15 at index
		// 8.
		assertTrue(screen, screen.contains("-- dialog: Network timeout (seconds)\n  0. 3\n") && screen.contains(" *7. 10\n") && screen.contains("  8. 15\n"));
		act("pick 2");
		// Index 2 is 5 seconds.
		assertEquals(5, (int) Preferences.getInteger("timeout"));
		assertTrue(act("tap 6").contains(" *2. 5\n"));
	}
}
