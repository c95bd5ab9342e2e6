/*
 * Tests fetching over HTTP against the local machine. One test serves a fixed body from an
 * HttpServer and checks that Webpage hands the page over exactly once. The other aims
 * SimpleHttpFetcher at a port with nothing listening and checks what its listener receives. Both
 * tests poll in 10 ms steps and idle the main looper between sleeps, so work queued on the main
 * thread runs before each check.
 */
package com.pritatix.tournamentchessclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebpageTest {

	/** Lets the fetch run until the page has arrived, for ten seconds at most. */
	static void waitFor(Webpage page) throws InterruptedException {
		// The loop stops as soon as isNewPage turns true. If the page never comes, it returns
		// quietly and the caller's assertion fails instead.
		for (int i = 0; i < 1000 && !page.isNewPage(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void aRequestedPageArrivesOnce() throws Exception {
		// Port 0 lets the system pick a free port, which is read back for the URL. A backlog of 0
		// means the system default.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/page", exchange -> {
			byte[] body = "<p>hello</p>".getBytes("UTF-8");
			// The declared length is the body's byte count, 12 here, so the client knows where the
			// response ends.
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		try {
			Webpage page = new Webpage();
			page.requestWebpage("http://127.0.0.1:" + server.getAddress().getPort() + "/page");
			waitFor(page);
			assertTrue(page.isNewPage());
			assertEquals("<p>hello</p>", page.getNewPage());
			// Reading the page with getNewPage clears the new-page flag, so the same page is not
			// reported twice.
			assertFalse(page.isNewPage());
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void aRefusedFetchStillReachesTheListener() throws Exception {
		// Binding to port 0 and closing at once leaves a port number that nothing listens on, so
		// the connection is refused.
		ServerSocket socket = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
		int closedPort = socket.getLocalPort();
		socket.close();
		// An array lets the lambda store results while the reference itself stays final.
		final Object[] heard = new Object[2];
		SimpleHttpFetcher fetcher = new SimpleHttpFetcher();
		fetcher.setListener((statusCode, body) -> {
			heard[0] = statusCode;
			heard[1] = body;
		});
		fetcher.execute("http://127.0.0.1:" + closedPort + "/page");
		// The loop waits on the body because it is non-null once the listener runs, even when it
		// is empty.
		for (int i = 0; i < 1000 && heard[1] == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(-1, heard[0]);
		assertEquals("", heard[1]);
	}
}
