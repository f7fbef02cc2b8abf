package dw.intern.xmarksync;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.Browser;

import dw.intern.xmarksync.stubs.FeedServer;
import dw.intern.xmarksync.stubs.Phone;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app on the phone stand-in, with the feed server stand-in serving a folder that holds
 * the sample feeds and what a test writes there.
 */
@RunWith(NewProcessRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class PhoneTest {
	protected File feeds;
	protected FeedServer server;
	protected Phone phone;

	@Before
	public void start() throws IOException {
		// A new folder per test, so files one test serves never reach the next.
		feeds = Files.createTempDirectory("feeds").toFile();
		// The samples are copied so a test may delete one, as the favicon test does, without
		// touching stubs/feeds.
		for (File sample : new File("stubs/feeds").listFiles()) {
			Files.copy(sample.toPath(), new File(feeds, sample.getName()).toPath());
		}
		// Port 0 takes a free port; address() gives the one chosen.
		server = new FeedServer(feeds, 0);
		phone = new Phone();
	}

	@After
	public void stop() {
		phone.close();
		server.stop();
	}

	/** carries out the actions one after another and gives the last screen */
	protected String act(String... actions) throws Exception {
		// With no actions, null is returned.
		String screen = null;
		for (String action : actions) {
			screen = phone.act(action);
		}
		return screen;
	}

	/** a file that the feed server serves, and its address */
	protected String serve(String name, String content) throws IOException {
		Files.write(new File(feeds, name).toPath(), content.getBytes("UTF-8"));
		return server.address() + name;
	}

	/** an RSS feed of the given items, each a title and a link */
	protected static String rss(String... titlesAndLinks) {
		StringBuilder items = new StringBuilder();
		// The arguments go in pairs; an odd count throws at the last title.
		for (int i = 0; i < titlesAndLinks.length; i += 2) {
			items.append("<item><title>").append(titlesAndLinks[i]).append("</title><link>").append(titlesAndLinks[i + 1]).append("</link></item>");
		}
		return "<rss><channel>" + items + "</channel></rss>";
	}

	/** sets the feed URL as the user does, under Options, and comes back to the menu */
	protected void setFeed(String url) throws Exception {
		// Options row 0 opens the feed URL dialog; back returns to the main menu.
		act("tap 3", "tap 0", "type " + url, "press Save", "back");
	}

	/** puts a bookmark in the browser's store, as the browser does */
	protected static void store(String title, String url) {
		ContentValues values = new ContentValues();
		values.put("title", title);
		values.put("url", url);
		values.put("bookmark", 1);
		RuntimeEnvironment.getApplication().getContentResolver().insert(Browser.BOOKMARKS_URI, values);
	}

	/** the number of bookmarks in the browser's store */
	protected static int stored() {
		// Only rows with bookmark=1 count, as store() writes them.
		try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(Browser.BOOKMARKS_URI, null, "bookmark=1", null, null)) {
			return cursor.getCount();
		}
	}
}
