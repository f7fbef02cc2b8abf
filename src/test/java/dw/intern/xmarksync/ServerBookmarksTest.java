/*
 * Checks Server Bookmarks (row 1) and Sync Now (row 2) against feeds from the feed server. RSS and
 * JSON feeds list the same bookmarks; sync imports up to the free limit of ten, skips ones already
 * stored and can delete local bookmarks first; an empty title is filled from the link; each kind
 * of failure shows its own dialog; and a server that never answers times out.
 */
package dw.intern.xmarksync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.Test;

public class ServerBookmarksTest extends PhoneTest {

	@Test
	public void listsAnRssFeedAndAJsonFeed() throws Exception {
		setFeed(server.address() + "bookmarks.rss");
		String screen = act("tap 1");
		assertTrue(screen, screen.contains(" 0. Debian | https://www.debian.org/\n") && screen.contains("12. Robolectric | https://robolectric.org/\n"));
		// Server bookmarks are not local, so a long press opens no menu and the screen stays the
		// same.
		assertTrue(act("hold 0").equals(screen));
		act("back");
		setFeed(server.address() + "bookmarks.json");
		screen = act("tap 1");
		assertTrue(screen, screen.contains(" 0. Debian | https://www.debian.org/\n") && screen.contains("12. Robolectric | https://robolectric.org/\n"));
		// The entry named Development in the JSON feed is left out, and the list ends at row 12.
		assertTrue(screen, !screen.contains("Development") && !screen.contains("13. "));
	}

	@Test
	public void syncImportsTenThenSkipsThem() throws Exception {
		setFeed(server.address() + "bookmarks.rss");
		String screen = act("tap 2");
		// The feed holds 13 items; 10 are imported under the free limit.
		assertTrue(screen, screen.contains("-- dialog: Import results\nFree version, bookmarks limited to: 10\nImported: 10\nSkipped: 0\n"));
		assertEquals(10, stored());
		screen = act("press OK", "tap 2");
		// A second sync finds all ten already stored and skips them.
		assertTrue(screen, screen.contains("Imported: 0\nSkipped: 10\n"));
		assertEquals(10, stored());
	}

	@Test
	public void syncDeletesTheLocalBookmarksFirstWhenSet() throws Exception {
		store("Old", "http://old.example/");
		store("Debian", "https://www.debian.org/");
		setFeed(serve("three.rss", rss("Debian", "https://www.debian.org/", "Git", "https://git-scm.com/", "JSON", "https://www.json.org/")));
		// Turns on Delete local bookmarks.
		act("tap 3", "tap 2", "back");
		String screen = act("tap 2");
		// Both stored bookmarks are deleted, Debian included though the feed holds it, so all
		// three feed items are imported.
		assertTrue(screen, screen.contains("Deleted: 2\nImported: 3\nSkipped: 0\n"));
		assertTrue(act("press OK", "tap 0").contains(" 0. Debian | https://www.debian.org/\n 1. Git | https://git-scm.com/\n 2. JSON | https://www.json.org/\n"));
		// a fetch that fails deletes nothing
		act("back");
		// The missing file gets a 404, which shows Connection error and deletes nothing, leaving
		// the three bookmarks.
		setFeed(server.address() + "missing.rss");
		assertTrue(act("tap 2").contains("-- dialog: Connection error\n"));
		assertEquals(3, stored());
	}

	@Test
	public void anEmptyTitleIsTakenFromTheLinkAfterIt() throws Exception {
		setFeed(serve("untitled.rss", rss("", "https://git-scm.com/", "Debian", "https://www.debian.org/")));
		String screen = act("tap 1");
		// The first item's empty title is replaced by its link.
		assertTrue(screen, screen.contains(" 0. https://git-scm.com/ | https://git-scm.com/\n 1. Debian | https://www.debian.org/\n"));
	}

	@Test
	public void eachFailureShowsItsDialog() throws Exception {
		// Each pair is a feed URL, or null to set none, and the dialog title that both Server
		// Bookmarks and Sync Now must show for it; the free port refuses connections, and the
		// space in a feed.rss makes the URL invalid.
		String[][] failures = {
			{ null, "Feed URL not set" },
			{ "http://127.0.0.1:" + freePort() + "/bookmarks.rss", "Connection error" },
			{ server.address() + "missing.rss", "Connection error" },
			{ server.address() + "a feed.rss", "Invalid feed URL" },
			{ serve("broken.rss", "<rss><channel><item>"), "XML error" },
			{ serve("empty.rss", "<rss><channel></channel></rss>"), "No bookmarks found" },
			{ serve("broken.json", "{\"commands\": [ {\"action\": "), "JSON error" },
		};
		for (String[] failure : failures) {
			// Only the first case runs with no feed set.
			if (failure[0] != null) {
				setFeed(failure[0]);
			}
			for (String action : new String[] { "tap 1", "tap 2" }) {
				String screen = act(action);
				assertTrue(screen, screen.contains("-- dialog: " + failure[1] + "\n"));
				// OK closes the dialog and returns to the main menu.
				assertTrue(act("press OK").startsWith("== XmarkSync ==\n 0. Local Bookmarks"));
			}
		}
		// None of the failures stored anything.
		assertEquals(0, stored());
	}

	@Test
	public void aServerThatDoesNotAnswerTimesOut() throws Exception {
		// The socket is bound but never accepted from, so the connection opens and no reply ever
		// comes; only the timeout ends the fetch.
		try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			// Sets the network timeout to its first choice, 3 seconds.
			act("tap 3", "tap 6", "pick 0", "back");
			setFeed("http://127.0.0.1:" + silent.getLocalPort() + "/bookmarks.rss");
			long start = System.currentTimeMillis();
			String screen = act("tap 1");
			assertTrue(screen, screen.contains("-- dialog: Timeout\n"));
			// Well under the 10-second default, so the 3-second setting is the one in force.
			assertTrue(System.currentTimeMillis() - start < 9000);
		}
	}

	/**
	 * Binds a free port and releases it at once, giving an address where nothing listens, so a
	 * connection there is refused.
	 */
	private static int freePort() throws Exception {
		try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			return socket.getLocalPort();
		}
	}
}
