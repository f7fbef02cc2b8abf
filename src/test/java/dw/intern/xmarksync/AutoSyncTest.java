/*
 * Checks automatic sync, switched under Options: the service starts and stops with its checkbox, a
 * pass imports the feed up to the free limit, a notification appears only when that option is on,
 * a failed fetch leaves local bookmarks alone, and a new interval restarts the service. Tests poll
 * the browser's store with waitFor instead of sleeping a fixed time.
 */
package dw.intern.xmarksync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AutoSyncTest extends PhoneTest {

	/** waits, as the user does, until the store holds the given number of bookmarks */
	private String waitFor(int bookmarks) throws Exception {
		// Every screen is kept, because an event such as a notification is printed only once, on
		// the screen that follows it.
		StringBuilder screens = new StringBuilder();
		// At most 40 polls of half a second, so about 20 seconds; the loop stops early once the
		// count matches.
		for (int i = 0; i < 40 && stored() != bookmarks; i++) {
			screens.append(act("wait 0.5"));
		}
		return screens.append(act("wait 0.5")).toString();
	}

	@Test
	public void autoSyncImportsTheCappedFeedAndStops() throws Exception {
		setFeed(server.address() + "bookmarks.rss");
		// Opens Options, then taps row 3, the Sync automatically checkbox.
		String screen = act("tap 3", "tap 3");
		assertTrue(screen, screen.contains(" 3. [x] Sync automatically") && screen.contains("service started: .service.XmarkSyncService"));
		// Notification is off by default, so this pass must post none.
		assertFalse(waitFor(10).contains("notification:"));
		// The sample feed has 13 items, but the free edition imports only 10.
		assertEquals(10, stored());
		screen = act("tap 3");
		assertTrue(screen, screen.contains(" 3. [ ] Sync automatically") && screen.contains("service stopped: .service.XmarkSyncService"));
	}

	@Test
	public void aShortFeedIsImportedWholeWithANotification() throws Exception {
		setFeed(serve("two.rss", rss("Debian", "https://www.debian.org/", "Git", "https://git-scm.com/")));
		// Options, then Notification on, then Sync automatically on.
		act("tap 3", "tap 4", "tap 3");
		assertTrue(waitFor(2).contains("notification: XmarkSync - Imported 2 Bookmarks"));
		assertEquals(2, stored());
	}

	@Test
	public void aFailedFetchKeepsTheLocalBookmarks() throws Exception {
		store("Git", "https://git-scm.com/");
		setFeed(server.address() + "missing.rss");
		// Delete local bookmarks is on, yet the missing feed gets a 404, so the one stored
		// bookmark stays.
		act("tap 3", "tap 2", "tap 3", "wait 3");
		assertEquals(1, stored());
	}

	@Test
	public void aNewIntervalRestartsTheRunningService() throws Exception {
		setFeed(serve("one.rss", rss("Debian", "https://www.debian.org/")));
		// Turns on Delete local bookmarks and Notification before starting sync.
		act("tap 3", "tap 2", "tap 4", "tap 3");
		assertTrue(waitFor(1).contains("notification: XmarkSync - Imported 1 Bookmarks"));
		// Stored after the first pass, so only a second pass can remove it.
		store("Git", "https://git-scm.com/");
		// Row 5 is Update Interval; picking entry 0 saves a new interval, which must stop and
		// start the service.
		String screen = act("tap 5", "pick 0");
		assertTrue(screen, screen.contains("service stopped: .service.XmarkSyncService\nservice started: .service.XmarkSyncService"));
		screen += waitFor(1);
		// The restarted pass deletes local bookmarks first, so Git is gone and Debian alone is
		// imported again: 1.
		assertEquals(1, stored());
		// the pass after the restart shows its own notification, in place of the first one
		assertTrue(screen, screen.contains("notification: XmarkSync - Imported 1 Bookmarks"));
	}
}
