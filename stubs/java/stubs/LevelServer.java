// Stand-in for an outside program: the level pack server behind levels.example. It serves the
// files under stubs/levelserver (the index levelpacks/levelpack_index.json and previews) over
// HTTP on 127.0.0.1, gzipped when the request asks for gzip. A run points the server's hosts at
// this machine with -Djdk.net.hosts.file=stubs/hosts. Run from the project root.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.zip.GZIPOutputStream;

public class LevelServer {

	private static final File ROOT = new File("stubs/levelserver");

	public static void main(String[] args) throws IOException {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 80);
	}

	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", LevelServer::serve);
		server.start();
		return server;
	}

	private static void serve(HttpExchange exchange) throws IOException {
		File root = ROOT.getCanonicalFile();
		File file = new File(root, exchange.getRequestURI().getPath()).getCanonicalFile();
		if (!"GET".equals(exchange.getRequestMethod()) || !file.isFile()
				|| !file.getPath().startsWith(root.getPath() + File.separator)) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		byte[] body = Files.readAllBytes(file.toPath());
		String accept = exchange.getRequestHeaders().getFirst("Accept-Encoding");
		if (accept != null && accept.contains("gzip")) {
			ByteArrayOutputStream zipped = new ByteArrayOutputStream();
			try (GZIPOutputStream out = new GZIPOutputStream(zipped)) {
				out.write(body);
			}
			body = zipped.toByteArray();
			exchange.getResponseHeaders().set("Content-Encoding", "gzip");
		}
		String name = file.getName();
		exchange.getResponseHeaders().set("Content-Type",
				name.endsWith(".json") ? "application/json" : name.endsWith(".png") ? "image/png" : "application/octet-stream");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

}
