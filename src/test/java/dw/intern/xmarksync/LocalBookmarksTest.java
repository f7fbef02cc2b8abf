/*
 * Checks the Local Bookmarks list, which reads the browser's bookmark store: its empty message,
 * one row per stored bookmark, favicons once Display Favicons is on, opening a link in the
 * browser, and the long-press Delete and Delete All tasks.
 */
package dw.intern.xmarksync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.provider.Browser;
import android.widget.ImageView;
import android.widget.ListView;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LocalBookmarksTest extends PhoneTest {

	@Test
	public void listsTheStoreOrSaysItIsEmpty() throws Exception {
		// Row 0 of the main menu is Local Bookmarks.
		assertTrue(act("tap 0").contains("No bookmarks."));
		act("back");
		store("Debian", "https://www.debian.org/");
		store("Git", "https://git-scm.com/");
		String screen = act("tap 0");
		// Rows appear in the order the bookmarks were stored.
		assertTrue(screen, screen.contains(" 0. Debian | https://www.debian.org/\n 1. Git | https://git-scm.com/\n"));
		assertFalse(screen.contains("No bookmarks."));
	}

	@Test
	public void displayFaviconsShowsTheStoredFaviconOrTheStar() throws Exception {
		// The app's own icon serves as a known favicon; it is read by a path relative to the
		// project root, so the test must run from there.
		byte[] favicon = Files.readAllBytes(Paths.get("src/main/res/drawable/icon.png"));
		store("Debian", "https://www.debian.org/");
		// store takes no favicon, so this row is inserted by hand with one.
		ContentValues values = new ContentValues();
		values.put("title", "Git");
		values.put("url", "https://git-scm.com/");
		values.put("bookmark", 1);
		values.put("favicon", favicon);
		RuntimeEnvironment.getApplication().getContentResolver().insert(Browser.BOOKMARKS_URI, values);
		// Options, Display Favicons on, back to the menu, then Local Bookmarks.
		act("tap 3", "tap 1", "back", "tap 0");
		Bitmap star = BitmapFactory.decodeResource(phone.top().getResources(), android.R.drawable.star_off);
		// Debian was stored without a favicon, so its row shows the star_off system drawable.
		assertTrue(rowImage(0).sameAs(star));
		// Git's row must show exactly the decoded stored bytes.
		assertTrue(rowImage(1).sameAs(BitmapFactory.decodeByteArray(favicon, 0, favicon.length)));
	}

	/**
	 * Builds a fresh row from the adapter instead of reading the on-screen child, so it works
	 * whether or not the row has been laid out.
	 */
	private Bitmap rowImage(int position) {
		ListView list = phone.top().findViewById(android.R.id.list);
		ImageView image = list.getAdapter().getView(position, null, list).findViewById(R.id.imageview);
		return ((BitmapDrawable) image.getDrawable()).getBitmap();
	}

	@Test
	public void tapAsksTheBrowserForTheLink() throws Exception {
		store("Debian", "https://www.debian.org/");
		// A plain tap on a row opens its link.
		assertTrue(act("tap 0", "tap 0").contains("intent: browser shows https://www.debian.org/"));
		// A hold opens the Choose task dialog, where entry 0 is Open.
		assertTrue(act("hold 0", "pick 0").contains("intent: browser shows https://www.debian.org/"));
	}

	@Test
	public void deleteRemovesOneThenDeleteAllTheRest() throws Exception {
		store("Debian", "https://www.debian.org/");
		store("Git", "https://git-scm.com/");
		store("SQLite", "https://www.sqlite.org/");
		// Holds row 1, Git, the middle bookmark.
		String screen = act("tap 0", "hold 1");
		assertTrue(screen, screen.contains("-- dialog: Choose task\n  0. Open\n  1. Delete\n  2. Delete All\n"));
		screen = act("pick 1");
		// With Git deleted, SQLite moves up to row 1.
		assertTrue(screen, screen.contains(" 0. Debian | https://www.debian.org/\n 1. SQLite | https://www.sqlite.org/\ntoast: Bookmark deleted."));
		assertEquals(2, stored());
		screen = act("hold 0", "pick 2");
		// Delete All reports the two bookmarks that were left.
		assertTrue(screen, screen.contains("No bookmarks.\ntoast: 2 bookmarks deleted."));
		assertEquals(0, stored());
	}
}
