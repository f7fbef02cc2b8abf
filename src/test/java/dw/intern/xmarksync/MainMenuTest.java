/*
 * Checks that the app starts on the XmarkSync activity and that its menu shows all seven rows, in
 * order, with their titles and descriptions.
 */
package dw.intern.xmarksync;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MainMenuTest extends PhoneTest {

	@Test
	public void launcherShowsSevenRows() {
		String screen = phone.screen();
		assertTrue(phone.top() instanceof XmarkSync);
		assertTrue(screen, screen.contains(" 0. Local Bookmarks | List local bookmarks\n 1. Server Bookmarks | List server bookmarks\n"
				+ " 2. Sync Now | Download bookmarks from server\n 3. Options | Edit settings\n 4. Website | View Changelog and FAQ online\n"
				+ " 5. Feedback | Contact developer\n 6. About | About this application\n"));
	}
}
