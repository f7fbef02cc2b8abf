/*
 * Checks the menu rows outside the bookmark lists, About, Website and Feedback, and the
 * FaviconDownloader, which fetches a site's icon or falls back to the star drawable.
 */
package dw.intern.xmarksync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import dw.intern.xmarksync.bookmarks.FaviconDownloader;

import org.junit.Test;

public class MenuExtrasTest extends PhoneTest {

	@Test
	public void aboutShowsTheVersionAndTheFreeEdition() throws Exception {
		String screen = act("tap 6");
		assertTrue(screen, screen.contains("-- dialog: XmarkSync 1.0 Free\nXmarkSync lets you import"));
		assertTrue(screen, screen.contains("Free version is limited to 10 bookmarks.\n[OK]\n"));
	}

	@Test
	public void websiteOpensTheProjectPage() throws Exception {
		assertTrue(act("tap 4").contains("intent: browser shows http://app-website.example/web/main/#home\n"));
	}

	@Test
	public void feedbackMailsWithOrWithoutTheLog() throws Exception {
		String screen = act("tap 5");
		// Feedback first asks whether to attach the debug log.
		assertTrue(screen, screen.contains("Attach debug log?\n[Yes]\n[No]\n"));
		String mail = "intent: mail to [feedback@app-website.example], subject \"XmarkSync 1.0 Free Feedback\"";
		// No sends the mail without any body.
		assertTrue(act("press No").contains(mail + ", no body\n"));
		setFeed(server.address() + "bookmarks.rss");
		// With a feed set, Yes sends the log, whose whole text here is that feed URL.
		assertTrue(act("tap 5", "press Yes").contains(mail + ", body \"" + server.address() + "bookmarks.rss\"\n"));
	}

	@Test
	public void faviconIsTheSitesIconOrTheStar() throws Exception {
		// The page path is not fetched: the icon comes from favicon.ico at the server root, copied
		// from the sample feeds.
		Bitmap favicon = new FaviconDownloader().getFavicon(server.address() + "any/page.html");
		assertEquals(16, favicon.getWidth());
		// Pixel (8, 8) is the middle of the 16-pixel icon.
		assertEquals(0xFF28A03C, favicon.getPixel(8, 8));
		Bitmap star = BitmapFactory.decodeResource(phone.top().getResources(), android.R.drawable.star_off);
		// With the icon file gone the server answers 404, and getFavicon falls back to the star.
		new java.io.File(feeds, "favicon.ico").delete();
		assertTrue(new FaviconDownloader().getFavicon(server.address()).sameAs(star));
		// An address without a scheme also gives the star.
		assertTrue(new FaviconDownloader().getFavicon("www.debian.org/index.html").sameAs(star));
	}
}
