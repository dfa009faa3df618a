/*
 * STAND-IN for the music web sites that the app fetches (the list.mp3.baidu.com charts, the
 * www.top100.cn search and download pages, the music box XML and the song files) and for the files
 * of the ad network stand-in's ads (icons, pictures, apps). One small HTTP server, run as a proxy on
 * a free loopback port: start() points the JVM's standard proxy settings (http.proxyHost,
 * http.proxyPort) at it, so the app's fixed addresses reach it as written. Every page is rendered
 * from the song list songs.tsv beside this file, in the markup that the app's selectors expect.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

public class SiteServer {
	/** 38 characters; the song's 18-character product id follows, as the search page's parser expects. */
	static final String DOWNLOAD_HREF = "http://www.top100.cn/download/song?id=";

	/** name, singer, album, status. */
	public final List<String[]> songs = new ArrayList<>();
	private HttpServer server;

	/** Starts the server on a free loopback port and points the JVM's proxy settings at it. */
	public static SiteServer start() throws IOException {
		SiteServer sites = new SiteServer();
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				SiteServer.class.getResourceAsStream("songs.tsv"), StandardCharsets.UTF_8));
		for (String line; (line = reader.readLine()) != null; )
			if (!line.startsWith("#"))
				sites.songs.add(line.split("\t"));
		sites.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		sites.server.createContext("/", sites::handle);
		sites.server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(sites.server.getAddress().getPort()));
		return sites;
	}

	public void stop() {
		server.stop(0);
	}

	/** The bytes of a song's file. */
	public static byte[] songFile(String[] song) {
		return ("FLYDOU " + song[0] + " / " + song[1] + " / " + song[2] + "\n").repeat(64).getBytes(StandardCharsets.UTF_8);
	}

	static String productId(int index) {
		return String.format("P%017d", index + 1);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String query = exchange.getRequestURI().getRawQuery();
		String type = "text/html; charset=utf-8";
		String page = null;
		byte[] body = null;
		if (path.equals("/top/bangping.html")) {
			page = topTen();
		} else if (path.equals("/top/top100.html") || path.equals("/top/top500.html")) {
			page = rankList();
		} else if (path.startsWith("/search/")) {
			page = search(param(query, "keyword"));
		} else if (path.equals("/download/download.php")) {
			page = "<div class=\"No6\">试听</div><div class=\"No6\"><a href=\"/song/"
					+ param(query, "Productid") + ".mp3\">下载</a></div>";
		} else if (path.equals("/x")) {
			type = "text/xml; charset=utf-8";
			body = box(param(query, "title")).getBytes(StandardCharsets.UTF_8);
		} else if (path.startsWith("/song/")) {
			type = "audio/mpeg";
			String[] song = song(path.substring(6).replace(".mp3", ""));
			body = song == null ? null : songFile(song);
		} else if (path.endsWith(".png")) {
			type = "image/png";
			body = picture(path);
		} else if (path.endsWith(".apk")) {
			type = "application/vnd.android.package-archive";
			body = ("APP " + path + "\n").repeat(128).getBytes(StandardCharsets.UTF_8);
		}
		if (page != null)
			body = ("<html><head><meta charset=\"utf-8\"></head><body>" + page + "</body></html>")
					.getBytes(StandardCharsets.UTF_8);
		if (body == null) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	// gettop10: li rows with status, music-name link and singer in .module-inner .top-list
	private String topTen() {
		StringBuilder page = new StringBuilder("<div class=\"module-inner\"><ul class=\"top-list\">");
		for (String[] song : songs.subList(0, 10))
			page.append("<li><span class=\"status\">").append(song[3])
					.append("</span><span class=\"music-name\"><a href=\"#\">").append(song[0])
					.append("</a></span><span class=\"singer\">").append(song[1]).append("</span></li>");
		return page.append("</ul></div>").toString();
	}

	// getnewsongs and getbaidusongs: .rank-info rows, alternately an img link titled "播放：name singer"
	// and a music-name link whose text is the name
	private String rankList() {
		StringBuilder page = new StringBuilder("<div class=\"rank-info\"><ul>");
		for (int i = 0; i < songs.size(); i++) {
			String[] song = songs.get(i);
			page.append("<li><span class=\"rank\">").append(i + 1).append("</span><span class=\"status\">")
					.append(song[3]).append("</span>");
			if (i % 2 == 0)
				page.append("<span class=\"img\"><a title=\"播放：").append(song[0]).append(' ').append(song[1]).append("\"></a></span>");
			else
				page.append("<span class=\"music-name\"><a href=\"#\">").append(song[0]).append("</a></span>");
			page.append("<span class=\"singer\">").append(song[1]).append("</span></li>");
		}
		return page.append("</ul></div>").toString();
	}

	// getJujingDownloadList: a header row without No2, then one ul per song whose name or singer holds the keyword
	private String search(String keyword) {
		StringBuilder page = new StringBuilder("<div id=\"songsListDiv\"><ul><li class=\"No1\">序号</li><li class=\"No3\">歌手</li></ul>");
		for (int i = 0; i < songs.size(); i++) {
			String[] song = songs.get(i);
			if (!song[0].toLowerCase().contains(keyword.toLowerCase()) && !song[1].toLowerCase().contains(keyword.toLowerCase()))
				continue;
			page.append("<ul><li class=\"No1\">").append(i + 1).append("</li><li class=\"No2\">").append(song[0])
					.append("</li><li class=\"No3\"><a href=\"#\">").append(song[1])
					.append("</a></li><li class=\"No4\"></li><li>").append(song[2])
					.append("</li><li class=\"No5\"><a class=\"down\" href=\"").append(DOWNLOAD_HREF)
					.append(productId(i)).append("\">下载</a></li></ul>");
		}
		return page.append("</div>").toString();
	}

	// the music box: title is "NAME$$SINGER$$$$"; a url element only for the song that matches
	private String box(String title) {
		String[] parts = title.split("\\$\\$");
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><result>");
		for (int i = 0; i < songs.size(); i++)
			if (parts.length >= 2 && songs.get(i)[0].equals(parts[0]) && songs.get(i)[1].equals(parts[1]))
				return xml.append("<count>1</count><url><encode><![CDATA[http://www.top100.cn/song/")
						.append(Integer.toHexString(title.hashCode())).append(".mp3]]></encode><decode><![CDATA[")
						.append(productId(i)).append(".mp3]]></decode></url></result>").toString();
		return xml.append("<count>0</count></result>").toString();
	}

	private String[] song(String productId) {
		for (int i = 0; i < songs.size(); i++)
			if (productId(i).equals(productId))
				return songs.get(i);
		return null;
	}

	// a solid square whose colour comes from the file's path
	private static byte[] picture(String path) throws IOException {
		BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
		Graphics graphics = image.getGraphics();
		graphics.setColor(new Color(path.hashCode()));
		graphics.fillRect(0, 0, 32, 32);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		return png.toByteArray();
	}

	private static String param(String query, String name) {
		for (String pair : query.split("&"))
			if (pair.startsWith(name + "="))
				return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
		return "";
	}
}
