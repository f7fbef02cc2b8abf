package dw.intern.xmarksync.stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Stand-in for the bookmark feed server: serves the files of one folder over HTTP on 127.0.0.1,
 * each with a Content-Type by its extension, and 404 for anything else.
 */
public class FeedServer {
	/** the setting that names the port; 0 takes a free one */
	public static final String PORT_SETTING = "feedServer.port";
	private final HttpServer server;

	public FeedServer(final File folder, int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			File file = new File(folder, exchange.getRequestURI().getPath());
			boolean found = file.isFile();
			byte[] body = found ? Files.readAllBytes(file.toPath()) : "Not found".getBytes("UTF-8");
			exchange.getResponseHeaders().set("Content-Type", found ? contentType(file.getName()) : "text/plain");
			exchange.sendResponseHeaders(found ? 200 : 404, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
	}

	/** the server on the port that the setting names, 8642 when it names none */
	public static FeedServer fromSetting(File folder) throws IOException {
		return new FeedServer(folder, Integer.parseInt(System.getProperty(PORT_SETTING, "8642")));
	}

	static String contentType(String name) {
		if (name.endsWith(".rss") || name.endsWith(".xml")) return "application/rss+xml";
		if (name.endsWith(".json")) return "application/json";
		if (name.endsWith(".ico")) return "image/x-icon";
		return "text/plain";
	}

	public String address() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}
}
