package dw.intern.xmarksync.stubs;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command: the phone with the app on it, in Robolectric, and the feed server stand-in
 * serving stubs/feeds. It reads one action a line from standard input and prints the screen after
 * each: tap N, hold N, pick N, press LABEL, type TEXT, back, wait S, shot FILE, quit.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneSession {

	public static void main(String[] args) {
		Result result = new JUnitCore().run(Request.method(PhoneSession.class, "session"));
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void session() throws Exception {
		FeedServer server = FeedServer.fromSetting(new File("stubs/feeds"));
		System.out.println("Feed server: " + server.address() + " (bookmarks.rss, bookmarks.json, favicon.ico)");
		Phone phone = new Phone();
		System.out.print(phone.screen());
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; phone.top() != null && (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
			if (line.trim().isEmpty()) {
				continue;
			}
			System.out.println("\n> " + line.trim());
			try {
				System.out.print(phone.act(line));
			} catch (RuntimeException e) {
				System.out.println("cannot do that here: " + e);
			}
		}
		phone.close();
		server.stop();
	}
}
