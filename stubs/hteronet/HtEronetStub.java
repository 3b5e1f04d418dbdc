/*
 * Stand-in for the HT Eronet phone directory web server (www.hteronet.ba), which can't be reached
 * here. It answers the two form posts that HtEronetSearch sends, searching its own data file
 * (subscribers.tsv: name with street, place with postal code, phone as "0xx/nnnnnn"), and writes the
 * result page in the line layout that HtEronetSearch reads: its result block starts at line 670.
 *
 * Run: java stubs/hteronet/HtEronetStub.java [port] [data file]   (defaults: 80, subscribers.tsv beside it)
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class HtEronetStub {

	static final int MAX_ROWS = 50;
	static final int RESULT_LINE = 670;

	record Subscriber(String name, String place, String phone) {
	}

	static List<Subscriber> subscribers = new ArrayList<>();

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
		Path data = args.length > 1 ? Path.of(args[1]) : Path.of("stubs/hteronet/subscribers.tsv");
		for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
			String[] cells = line.split("\t");
			if (cells.length == 3)
				subscribers.add(new Subscriber(cells[0], cells[1], cells[2]));
		}
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/telefonski-imenik", HtEronetStub::handle);
		server.start();
		System.out.println("HT Eronet stand-in on 127.0.0.1:" + port + " with " + subscribers.size() + " subscribers");
	}

	static void handle(HttpExchange exchange) throws IOException {
		Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
		Map<String, String> form = parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		List<Subscriber> hits = new ArrayList<>();
		String type = query.getOrDefault("type", "");
		if (type.equals("broj")) {
			String phone = form.getOrDefault("pozivni_broj2", "") + "/" + form.getOrDefault("telefon", "");
			for (Subscriber s : subscribers)
				if (s.phone().equals(phone))
					hits.add(s);
		} else if (type.equals("imenik")) {
			String code = form.getOrDefault("pozivni_broj", "") + "/";
			String name = lower(form.getOrDefault("naziv", ""));
			String place = lower(form.getOrDefault("mjesto", ""));
			for (Subscriber s : subscribers)
				if (s.phone().startsWith(code) && lower(s.name()).contains(name) && lower(s.place()).contains(place))
					hits.add(s);
		}
		byte[] page = page(hits).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
		exchange.sendResponseHeaders(200, page.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(page);
		}
	}

	static String lower(String s) {
		return s.toLowerCase(new Locale("hr"));
	}

	static Map<String, String> parse(String encoded) {
		Map<String, String> values = new HashMap<>();
		if (encoded != null && !encoded.isEmpty())
			for (String pair : encoded.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0)
					values.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
							URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		return values;
	}

	/** Lines 670 to 676 hold the result block; the table rows follow, each a marker line and three cells. */
	static String page(List<Subscriber> hits) {
		List<String> lines = new ArrayList<>();
		lines.add("<!DOCTYPE html>");
		lines.add("<html><head><meta charset=\"UTF-8\"><title>Telefonski imenik</title></head><body>");
		while (lines.size() < RESULT_LINE - 1)
			lines.add("");
		lines.add("<div class=\"imenik-rezultati\">");                     // 670
		lines.add("<h2>Telefonski imenik</h2>");                            // 671
		lines.add("<div class=\"rezultat\">");                              // 672
		if (hits.isEmpty()) {
			lines.add("<p style='font-family: Arial; color: #c00;'>Traženi pretplatnik ne postoji!</p>"); // 673
		} else {
			lines.add("<p>Pronađeno pretplatnika: " + hits.size() + "</p>");  // 673
			if (hits.size() > MAX_ROWS) {
				lines.add("<div style=\"font-family: Arial; color: #c00;\">");   // 674
				lines.add("Pronađeno je više od " + MAX_ROWS + " pretplatnika, prikazano je prvih " + MAX_ROWS
						+ ". Suzite pretragu.");                               // 675
				lines.add("</div>");
			}
			lines.add("<table class=\"imenik\">");
			lines.add("<tr><th>Naziv</th><th>Mjesto</th><th>Telefon</th></tr>");
			for (int i = 0; i < hits.size() && i < MAX_ROWS; i++) {
				Subscriber s = hits.get(i);
				lines.add(i % 2 == 0 ? "<tr class=\"odd\">" : "<tr class=\"even\">");
				lines.add("<td class=\"naziv\">" + s.name() + "</td>");
				lines.add("<td class=\"mjesto\">" + s.place() + "</td>");
				lines.add("<td class=\"telefon\">" + s.phone() + "</td>");
				lines.add("</tr>");
			}
			lines.add("</table>");
		}
		lines.add("</div>");
		lines.add("</div>");
		lines.add("</body></html>");
		return String.join("\n", lines) + "\n";
	}
}
