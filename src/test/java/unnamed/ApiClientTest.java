/*
 * Tests ApiClient against a local JDK HttpServer on a free port. The request path picks the
 * reply's status code, and every reply carries the same gzipped JSON body, so one server covers
 * both the mapping of error statuses to exceptions and the reading of a compressed JSON result.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

	private HttpServer server;
	private String base;
	private final ApiClient client = new ApiClient("Kumpa", false);

	/** The test's own server: answers /NNN with status NNN and a gzipped JSON body. */
	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port; the real port is read back for the base URL.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// The path "/401" gives status 401. A path that is not a number throws inside the
			// handler.
			int status = Integer.parseInt(exchange.getRequestURI().getPath().substring(1));
			ByteArrayOutputStream zipped = new ByteArrayOutputStream();
			try (GZIPOutputStream out = new GZIPOutputStream(zipped)) {
				out.write("{\"levelCount\":12}".getBytes(StandardCharsets.UTF_8));
			}
			exchange.getResponseHeaders().set("Content-Type", "application/json");
			exchange.getResponseHeaders().set("Content-Encoding", "gzip");
			// The declared length is the compressed size, matching the gzip Content-Encoding
			// header.
			exchange.sendResponseHeaders(status, zipped.size());
			try (OutputStream body = exchange.getResponseBody()) {
				zipped.writeTo(body);
			}
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	@Test
	public void errorStatusesBecomeTheirExceptions() {
		// 401 and 403 both raise BackendAuthException, and only 403 adds "(Forbidden)" to its
		// text. A 300 becomes an HttpException carrying the code and its reason phrase.
		assertEquals("BackendAuthException",
				assertThrows(BackendAuthException.class, () -> client.get(base + "401")).toString());
		assertEquals("BackendAuthException (Forbidden)",
				assertThrows(BackendAuthException.class, () -> client.get(base + "403")).toString());
		assertEquals("HTTP code 300: Multiple Choices",
				assertThrows(HttpException.class, () -> client.get(base + "300")).getMessage());
	}

	@Test
	public void readsAGzippedJsonBody() throws Exception {
		// Passing shows the body was un-gzipped and parsed, giving levelCount 12.
		assertEquals(12, client.get(base + "200").getJson().getInt("levelCount"));
	}

}
