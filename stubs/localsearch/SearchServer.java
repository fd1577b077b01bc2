/*
 * Stand-in for the local-search web site that AddressVoice's mURLString names, which can't be reached here.
 * For the words of q it finds the places of places.txt (name|address|phone a line, either of the last two may be
 * empty) whose name or address holds them all, and answers with a page in the markup that AddressVoice.processURLSource reads.
 * Start from the project's root: java stubs/localsearch/SearchServer.java [port]
 */
package localsearch;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

public class SearchServer {

	public static HttpServer start(int port) throws IOException {
		List<String> places = Files.readAllLines(Paths.get("stubs/localsearch/places.txt"));
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			String words = "";
			String query = exchange.getRequestURI().getRawQuery();
			for (String param : query == null ? new String[0] : query.split("&")) {
				if (param.startsWith("q=")) {
					words = URLDecoder.decode(param.substring(2), StandardCharsets.UTF_8).toLowerCase();
				}
			}
			byte[] page = page(places, words.trim().split(" +")).getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
			exchange.sendResponseHeaders(200, page.length);
			try (OutputStream body = exchange.getResponseBody()) {
				body.write(page);
			}
		});
		server.start();
		return server;
	}

	private static String page(List<String> places, String[] words) {
		StringBuilder page = new StringBuilder("<html><body>\n");
		int found = 0;
		for (String line : places) {
			String[] place = line.split("\\|");
			boolean matches = true;
			for (String word : words) {
				matches &= (place[0] + " " + place[1]).toLowerCase().contains(word);
			}
			if (matches) {
				String name = place[0].replace("&", "&amp;").replace("'", "&#39;");
				// a place without an address has no span, one without a phone no call link
				page.append("<div><a href=\"/m/place?cid=" + (++found) + "\" title=\"" + name + "\">" + name + "</a>"
						+ (place[1].isEmpty() ? "" : " <br/><span>" + place[1] + "</span>")
						+ (place.length < 3 ? "" : "<br/><a href=\"wtai://wp/mc;" + place[2] + "\">Call</a>") + "</div>\n");
			}
		}
		if (found == 0) {
			page.append("<p>No results</p>");
		} else {
			// the app takes a page of 5000 characters or less for one that found nothing
			page.append("<!--" + " ".repeat(5000) + "-->");
		}
		return page.append("</body></html>\n").toString();
	}

	public static void main(String[] args) throws IOException {
		int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).getAddress().getPort();
		System.out.println("Search page at http://127.0.0.1:" + port + "/search?site=local&q=");
	}
}
