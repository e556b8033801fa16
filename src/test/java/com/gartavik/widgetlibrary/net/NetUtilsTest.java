/*
 * Tests for NetUtils, DownloadImgRunnable and DownloadManager against a local HTTP server. Each
 * test fills bodies by request path; the server records every path in requests and answers 200
 * with the body, or 404 with no body. Results posted to handler are copied into messages and taken
 * in order by next(), which idles the main looper first. Before each test, external storage is
 * marked mounted and the image cache directory check runs. closedUrl gives a port with nothing
 * listening.
 */
package com.gartavik.widgetlibrary.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowEnvironment;

/** The vendor's feed server can't be had: a server on 127.0.0.1 answers what each test puts in {@link #bodies}. */
@RunWith(RobolectricTestRunner.class)
public class NetUtilsTest {

	/**
	 * The format arguments are the page number, the item id and the package-name suffix, in that
	 * order; PageCount is 2, so fetching the list must request a second page.
	 */
	private static final String GOODS = "{\"Data\":{\"Category\":\"Widget\",\"CategoryId\":1,\"Total\":2,\"PageCount\":2,"
			+ "\"PageNow\":%d,\"AppCount\":1,\"DetailModels\":[{\"Id\":%d,\"Type\":0,\"Name\":\"Clock\",\"Category\":1,"
			+ "\"Picurl\":\"p\",\"Iconurl\":\"i\",\"Downcount\":1234567,\"Packagename\":\"com.example.app%d\","
			+ "\"VersionCode\":3,\"Version\":\"1.2\",\"Isnew\":1,\"Orderid\":5,\"Updatetime\":\"u\",\"Stime\":\"s\"}]}}";

	/**
	 * Keys are the path plus query as the server receives them, for example
	 * "/json.aspx?cmd=1&pagenow=2".
	 */
	private final Map<String, byte[]> bodies = new HashMap<String, byte[]>();
	private final List<String> requests = new ArrayList<String>();
	private final List<Message> messages = new ArrayList<Message>();
	/**
	 * Each message is copied with Message.obtain because the looper recycles the original after
	 * dispatch.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			messages.add(Message.obtain(msg));
		}
	};
	private HttpServer server;
	private String url;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system choose a free port; the real port is read back from getAddress to
		// build url.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().toString();
			requests.add(path);
			byte[] body = bodies.get(path);
			// A length of -1 means no body is sent with the 404, while a 200 declares the exact
			// body length.
			exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				if (body != null) {
					out.write(body);
				}
			}
		});
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Runs after storage is marked mounted; the image tests later read and write files under
		// NetUtils.Img_cache_Directory.
		NetUtils.isImageCacheDirecExist();
	}

	@After
	public void stopServer() {
		// Stopping with no delay frees each test's port at once.
		server.stop(0);
	}

	private Message next() {
		shadowOf(Looper.getMainLooper()).idle();
		// Throws IndexOutOfBoundsException when nothing was posted, which fails the test.
		return messages.remove(0);
	}

	private String closedUrl() throws Exception {
		// try-with-resources closes the socket before the URL is used, so at that moment nothing
		// listens and a connection is refused.
		try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			return "http://127.0.0.1:" + closed.getLocalPort() + "/x";
		}
	}

	private static byte[] png() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// A 4 by 3 transparent PNG, whose width of 4 is checked after decoding.
		ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_ARGB), "png", out);
		return out.toByteArray();
	}

	@Test
	public void jsonDataIsPostedByRequestTypeOrFails() throws Exception {
		bodies.put("/json.aspx?cmd=3", "{}".getBytes());
		// The body is both returned and posted: request type 12 posts what 10 with the body as
		// obj, and type 13 posts what 11.
		assertEquals("{}", NetUtils.getJsonData(url + "/json.aspx?cmd=3", handler, 12));
		Message msg = next();
		assertEquals(10, msg.what);
		assertEquals("{}", msg.obj);
		NetUtils.getJsonData(url + "/json.aspx?cmd=3", handler, 13);
		assertEquals(11, next().what);

		NetUtils.getJsonData(url + "/missing", handler, 12);
		// A 404 posts 1002 for type 12 and 1003 for type 13; a refused connection with type 12
		// also gives 1002.
		assertEquals(1002, next().what);
		NetUtils.getJsonData(url + "/missing", handler, 13);
		assertEquals(1003, next().what);
		NetUtils.getJsonData(closedUrl(), handler, 12);
		assertEquals(1002, next().what);
	}

	@Test
	public void goodsListGathersEveryPageOrFails() throws Exception {
		bodies.put("/json.aspx?cmd=1", String.format(GOODS, 1, 1, 1).getBytes());
		// The second page is requested by appending "&pagenow=2" to the base URL.
		bodies.put("/json.aspx?cmd=1&pagenow=2", String.format(GOODS, 2, 2, 2).getBytes());
		ArrayList<GoodsDetailBean> goods = NetUtils.getGoodsListJsonData(url + "/json.aspx?cmd=1", handler);
		// Both pages are merged in page order, one item each, and the posted obj is the very list
		// that was returned.
		assertEquals(2, goods.size());
		assertEquals("com.example.app2", goods.get(1).Packagename);
		Message msg = next();
		assertEquals(11, msg.what);
		assertSame(goods, msg.obj);

		NetUtils.getGoodsListJsonData(url + "/missing", handler);
		// Both a missing path and a refused connection post 1003.
		assertEquals(1003, next().what);
		NetUtils.getGoodsListJsonData(closedUrl(), handler);
		assertEquals(1003, next().what);
	}

	@Test
	public void postersAndGoodsAreParsed() {
		PosterPageDetail posters = NetUtils.parsePosterDetail("{\"Total\":1,\"Ver\":\"2\",\"Command\":\"3\",\"Data\":[{\"Id\":7,"
				+ "\"Imageurl\":\"http://h/a.png\",\"PackageName\":\"com.example.p\",\"DownUrl\":\"d\",\"Stime\":\"s\"}]}");
		// Fields are renamed on parsing: Total becomes bannerCount, Ver becomes version, Command
		// becomes command, and Imageurl becomes posterUrl.
		assertEquals(1, posters.bannerCount);
		assertEquals("2", posters.version);
		assertEquals("3", posters.command);
		assertEquals(7, posters.posterBeans.get(0).id);
		assertEquals("http://h/a.png", posters.posterBeans.get(0).posterUrl);
		assertEquals("com.example.p", posters.posterBeans.get(0).packageName);

		PageDetailBean page = NetUtils.parseGoodsDetail(String.format(GOODS, 2, 9, 9));
		assertEquals(2, page.PageCount);
		assertEquals(2, page.PageNow);
		GoodsDetailBean bean = page.DetailModels.get(0);
		assertEquals(9, bean.Id);
		// The numeric Downcount 1234567 becomes the padded string with separators.
		assertEquals("  1,234,567+       ", bean.Downcount);
		assertEquals(3, bean.VersionCode);
		assertEquals(1, bean.isNew);
		assertEquals(5, bean.Orderid);

		// Null input yields null rather than an exception.
		assertNull(NetUtils.parsePosterDetail(null));
		assertNull(NetUtils.parseGoodsDetail(null));
	}

	@Test
	public void downloadCountsGetThousandsSeparators() {
		String[] expected = { "1", "12", "123", "1,234", "12,345", "123,456", "1,234,567", "12,345,678", "123,456,789" };
		for (int i = 0; i < expected.length; i++) {
			// Uses prefixes of "123456789" with lengths 1 to 9; separators go every three digits
			// counted from the right, so "1234" becomes "1,234".
			assertEquals(expected[i], NetUtils.addNumDot("123456789".substring(0, i + 1)));
		}
		// changeDownloadCount adds separators, then wraps the result in two leading spaces, a plus
		// sign and seven trailing spaces.
		assertEquals("  46,573,930+       ", NetUtils.changeDownloadCount("46573930"));
	}

	@Test
	public void imageIsDownloadedDecodedAndThenTakenFromTheCache() throws Exception {
		bodies.put("/img/a.png", png());
		ImageView imageView = new ImageView(RuntimeEnvironment.getApplication());
		// run() is called on the test thread, so the download has finished before next() idles the
		// looper.
		new DownloadImgRunnable(url + "/img/a.png", "a.png", imageView, handler).run();
		Message msg = next();
		assertEquals(1000, msg.what);
		// On success the runnable itself is the message obj, carrying the target ImageView and the
		// decoded bitmap.
		DownloadImgRunnable runnable = (DownloadImgRunnable) msg.obj;
		assertSame(imageView, runnable.mImageView);
		assertEquals(4, runnable.mBitmap.getWidth());
		assertTrue(NetUtils.isFileExist("a.png"));

		new DownloadImgRunnable(url + "/img/a.png", "a.png", null, handler).run();
		assertNotNull(((DownloadImgRunnable) next().obj).mBitmap);
		// The second run with the same file name is served from the cache, so the server saw a
		// single request.
		assertEquals(1, requests.size());
	}

	@Test
	public void noMountedStorageFailsTheDownload() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		new DownloadImgRunnable(url + "/img/a.png", "b.png", null, handler).run();
		// With storage removed, the download fails before any request is made.
		assertEquals(1001, next().what);
		assertTrue(requests.isEmpty());
	}

	@Test
	public void unreachableHostOrUndecodableImageFailsTheDownload() throws Exception {
		new DownloadImgRunnable(closedUrl(), "g.png", null, handler).run();
		assertEquals(1001, next().what);
		// Robolectric decodes any bytes by default; turning that off makes invalid data fail as it
		// does on a device.
		ShadowBitmapFactory.setAllowInvalidImageData(false); // as Android decodes
		bodies.put("/img/bad.png", "not an image".getBytes());
		new DownloadImgRunnable(url + "/img/bad.png", "h.png", null, handler).run();
		assertEquals(1001, next().what);
	}

	@Test
	public void stoppedDownloadsFailAndLeaveNoFile() throws Exception {
		bodies.put("/img/a.png", png());
		DownloadImgRunnable stopped = new DownloadImgRunnable(url + "/img/a.png", "c.png", null, handler);
		// A runnable stopped before run must fail and write no file.
		stopped.stop();
		stopped.run();
		assertEquals(1001, next().what);
		assertFalse(NetUtils.isFileExist("c.png"));

		DownloadImgRunnable registered = new DownloadImgRunnable(url + "/img/a.png", "d.png", null, handler);
		DownloadManager.getInstance().register(registered);
		DownloadManager.getInstance().stopAllDownloadTask();
		registered.run();
		// stopAllDownloadTask reaches runnables registered with DownloadManager, so the later run
		// writes no file.
		assertFalse(NetUtils.isFileExist("d.png"));
	}

	@Test
	public void downloadImgSavesTheUrlToAFile() throws Exception {
		bodies.put("/img/a.png", png());
		File file = new File(NetUtils.Img_cache_Directory, "e.png");
		// downloadImg returns true and writes exactly the served bytes; a refused connection
		// returns false.
		assertTrue(NetUtils.downloadImg(url + "/img/a.png", file));
		assertArrayEquals(png(), Files.readAllBytes(file.toPath()));
		assertFalse(NetUtils.downloadImg(closedUrl(), new File(NetUtils.Img_cache_Directory, "f.png")));
	}
}
