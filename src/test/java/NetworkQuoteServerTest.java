import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.InetSocketAddress;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

/**
 * The client's session, series load, live data and upload against the quote server stand-in
 * (stubs/QuoteServerStandIn.java with stubs/quote-data.csv) on a free loopback port.
 */
public class NetworkQuoteServerTest {

	/** The login keys and the states the session reports, as the applet gives them. */
	static final class Keys implements SessionHost {
		String key, secret;
		final Vector states = new Vector();

		Keys(String key, String secret) {
			this.key = key;
			this.secret = secret;
		}

		public boolean isAvailable() { return key != null; }
		public String currentKey() { return key; }
		public String currentSecret() { return secret; }
		public void clear() { key = null; }
		public boolean setState(int state) { states.add(Integer.valueOf(state)); return true; }
	}

	static QuoteServerStandIn server;
	static String host;
	static Keys keys = new Keys("demo", "demo-secret");
	static SessionStreamer session;

	@BeforeClass
	public static void startServerAndSession() throws Exception {
		LocalizedStrings.getInstance(true); // the request field names, as the applet's start loads them
		server = QuoteServerStandIn.start(0, new File("stubs/quote-data.csv"));
		host = "127.0.0.1:" + server.port();
		CacheManager.baseUrl = "http://" + host;
		session = new SessionStreamer(null, keys);
		session.start();
	}

	@AfterClass
	public static void stop() {
		session.shutdown();
		server.stop();
	}

	private static void waitFor(String what, java.util.concurrent.Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!done.call()) {
			if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
			Thread.sleep(100);
		}
	}

	@Test
	public void loginOpensASessionAndTheStatusFollows() throws Exception {
		waitFor("session id", () -> session.sessionId != null);
		assertTrue(session.sessionId.length() >= 12);
		// logging in, then logged in; the first poll's answer shows as received data
		assertEquals(Integer.valueOf(ChannelState.LOGIN), keys.states.firstElement());
		waitFor("receiving state", () -> keys.states.contains(Integer.valueOf(ChannelState.RECEIVING))
				|| keys.states.contains(Integer.valueOf(ChannelState.ACTIVE)));
		// the stream's top lists (#SG#tv,3 ...) are kept as requests of the session
		waitFor("top list request", () -> DataRequests.getInstance().isSubscribed(ChannelType.TOP_VOLUME, 3));
	}

	@Test
	public void aWrongSecretGetsNoSession() throws Exception {
		Keys wrong = new Keys("demo", "guess");
		SessionStreamer other = new SessionStreamer(null, wrong);
		other.start();
		try {
			waitFor("login answer", () -> wrong.states.contains(Integer.valueOf(ChannelState.IDLE)));
			assertNull(other.sessionId);
			assertEquals(Integer.valueOf(ChannelState.LOGIN), wrong.states.firstElement());
		} finally {
			other.shutdown();
		}
	}

	@Test
	public void aSeriesLoadsItsDailyBars() throws Exception {
		CachedSeries list = CachedSeries.getOrLoad(3, host, false, true, false);
		assertNotNull("NASDAQ list (11 instruments)", list);
		IndexEntry msft = list.findByKey("MSFT");
		assertEquals("MSFT.O", msft.getId());
		PriceSeries2 series = list.fetchSeries(msft, 2024, 2024);
		PriceSeries year = series.getBlockForYear(2024);
		// 21 trading days in January 2024 in the data file; the first opens at 370.90 and closes at 373.86
		assertEquals(21, year.size());
		assertEquals(370.90, year.opens[0], 1e-4);
		assertEquals(373.86, year.closes[0], 1e-4);
	}

	@Test
	public void aLiveTickReachesTheSubscribedSeries() throws Exception {
		IndexEntry aapl = new IndexEntry();
		aapl.id = "AAPL.O";
		aapl.key = "AAPL";
		aapl.name = "Apple Inc";
		aapl.type = 3;
		SubscriptionKey subscription = SubscriptionKey.createTagged(aapl, null);
		TickStockData ticks = new TickStockData(aapl);
		SubscriptionRegistry.bind(subscription, ticks);
		SubscriptionRegistry.register(subscription.toString(), subscription);
		waitFor("first tick", () -> ticks.countTicks() > 0);
		// the first minute bar of AAPL on 2024-01-31 (09:30, close 193.45) is tick 0
		assertEquals(193.45, ticks.getPoint(0).price, 1e-6);
		// a tagged subscription finds its own record, not the plain ticks
		TickStockData tagged = new TickStockData(aapl);
		SubscriptionRegistry.bind(SubscriptionKey.createTagged(aapl, ",1"), tagged);
		assertSame(tagged, SubscriptionRegistry.subscribeWithTag(aapl, ",1"));
	}

	@Test
	public void aTextReplyKeepsACharacterAcrossReadChunks() throws Exception {
		String text = "x".repeat(511) + "\u00e9\u20ac"; // the e-acute's two bytes are 512 and 513
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", ex -> {
			byte[] body = text.getBytes("UTF-8");
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		http.start();
		try {
			assertEquals(text, UrlRequest.postText(null, "http://127.0.0.1:" + http.getAddress().getPort() + "/"));
		} finally {
			http.stop(0);
		}
	}

	@Test
	public void aStoppedSchedulerFinishesItsRefreshTimer() {
		// the scheduler calls finish on each of its timers when it stops
		new RefreshTimer(CallbackScheduler.getNamedScheduler(null, 0)).finish(System.currentTimeMillis());
	}

	@Test
	public void aChartImageIsUploaded() throws Exception {
		BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		g.setColor(Color.green);
		g.drawLine(0, 29, 39, 0);
		g.dispose();
		String reply = ImageUploader.upload(image, "AAPL daily", "chart.png", "http://" + host + "/station/upload_chart.jsp");
		// the server read the PNG back: its size and the description
		assertTrue(reply, reply.startsWith("OK:") && reply.trim().endsWith(",40x30,AAPL daily"));
	}
}
