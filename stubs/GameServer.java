/*
 * Stand-in for the game's server and the ad server, not the real ones: a small HTTP server that
 * keeps the submitted scores in memory and answers the app's score and ad requests from them.
 * Start it with `java stubs/GameServer.java [PORT]` (port 80 when none is given); the tests start
 * it in-process through start(port).
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class GameServer {
	record Entry(String name, String pid, int score, String country, LocalDate day) {
	}

	private final List<Entry> scores = new ArrayList<>();

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
		start(port);
		System.out.println("GameServer listening on 127.0.0.1:" + port);
	}

	public static HttpServer start(int port) throws IOException {
		GameServer game = new GameServer();
		HttpServer server = HttpServer.create(
				new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/misc/androidsubmitscore.aspx", game::submit);
		server.createContext("/misc/androidgetscore.aspx", game::list);
		server.createContext("/misc/androidgetads.aspx", game::ad);
		server.start();
		return server;
	}

	private synchronized void submit(HttpExchange ex) throws IOException {
		Map<String, String> q = query(ex);
		scores.add(new Entry(q.get("name"), q.get("Pid"), Integer.parseInt(q.get("score")),
				q.get("country"), LocalDate.now()));
		answer(ex, "text/plain", "OK".getBytes(StandardCharsets.UTF_8));
	}

	/** The best totalRec scores of Pid from the same day, month or year as date, highest first. */
	private synchronized void list(HttpExchange ex) throws IOException {
		Map<String, String> q = query(ex);
		LocalDate date = LocalDate.parse(q.get("date"));
		String sort = q.get("sort");
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><scores>");
		scores.stream()
				.filter(e -> e.pid().equals(q.get("Pid")))
				.filter(e -> e.day().getYear() == date.getYear()
						&& (sort.equals("year") || e.day().getMonth() == date.getMonth())
						&& (!sort.equals("day") || e.day().equals(date)))
				.sorted((a, b) -> b.score() - a.score())
				.limit(Integer.parseInt(q.get("totalRec")))
				.forEach(e -> xml.append("<score><name>").append(escape(e.name()))
						.append("</name><value>").append(e.score())
						.append("</value><country>").append(escape(e.country()))
						.append("</country></score>"));
		answer(ex, "text/xml", xml.append("</scores>").toString().getBytes(StandardCharsets.UTF_8));
	}

	/** A solid banner for the slot, blue for top and green for bottom, with its click link. */
	private void ad(HttpExchange ex) throws IOException {
		String slot = query(ex).get("slot");
		BufferedImage banner = new BufferedImage(320, 50, BufferedImage.TYPE_INT_RGB);
		Color color = "top".equals(slot) ? new Color(0x3050E0) : new Color(0x20A040);
		for (int x = 0; x < 320; x++) {
			for (int y = 0; y < 50; y++) {
				banner.setRGB(x, y, color.getRGB());
			}
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(banner, "png", png);
		ex.getResponseHeaders().set("Click-Url", "http://www.gameportal.example/wap/ad.aspx?slot=" + slot);
		answer(ex, "image/png", png.toByteArray());
	}

	private static Map<String, String> query(HttpExchange ex) {
		Map<String, String> q = new HashMap<>();
		String raw = ex.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			String[] kv = pair.split("=", 2);
			q.put(kv[0], URLDecoder.decode(kv.length > 1 ? kv[1] : "", StandardCharsets.UTF_8));
		}
		return q;
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static void answer(HttpExchange ex, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
