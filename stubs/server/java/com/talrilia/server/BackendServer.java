// The backend replacement (a stand-in for the app's servers, which can't be had): the server itself.
package com.talrilia.server;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * A small HTTP proxy on 127.0.0.1 that answers the app's requests itself. The app's
 * HttpURLConnection reaches it through the JVM proxy settings (installProxy): plain http comes as
 * "GET http://host/path?query", https as "CONNECT host:443", after which the server ends TLS with
 * its own certificate and reads the inner request. Each request is routed by host and path to a
 * handler that computes the answer from the data folder and the request; unknown addresses get 404
 * and are logged to stderr (with -Dbackend.log=true every request is). Every answer closes its
 * connection.
 */
public class BackendServer {
	/** Answers one request. */
	interface Handler {
		Resp handle(Req req) throws Exception;
	}

	private final File dataDir;
	private final ServerSocket serverSocket;
	private final SSLSocketFactory sslFactory;
	private final Tls tls;
	private final ExecutorService pool;
	private final Map<String, Handler> routes = new LinkedHashMap<String, Handler>();
	private volatile boolean running = true;

	private BackendServer(File dataDir) throws Exception {
		this.dataDir = dataDir;
		tls = new Tls();
		sslFactory = tls.serverSocketFactory();
		Data data = new Data(dataDir);
		Accounts accounts = new Accounts(data);
		Quotes quotes = new Quotes(data);
		News news = new News(data);
		Calendars calendar = new Calendars(data);
		Banks banks = new Banks(data);
		Apps apps = new Apps(data);
		Invest invest = new Invest(data);
		// quotes
		route("/gb/forex/sortlist", quotes::sortList);
		route("/gb/forex/quotelist", quotes::quoteList);
		route("/gb/forex/minute", quotes::minute);
		route("/gb/forex/kline", quotes::kline);
		route("/forex/sub.txt.gz", quotes::searchUpdate);
		route("/forex/all.txt.gz", quotes::searchAll);
		route("/download/forex/sub.txt.gz", quotes::searchUpdate);
		route("/download/forex/all.txt.gz", quotes::searchAll);
		route("/hq/metal.php", quotes::gold);
		route("/hq/gis.php", quotes::world);
		route("/hq/forexxml.php", quotes::forexKline);
		route("/hq/futuresxml.php", quotes::futuresKline);
		route("quote.forex.fxnews.example", "/ForexXML/QTMI/*", quotes::forexMinute);
		route("quote.futures.fxnews.example", "/FuturesXML/QTMI/*", quotes::futuresMinute);
		// bank prices
		route("/hq/quote_bank.php", banks::bankPrices);
		route("/hq/quote_curr.php", banks::currencyPrices);
		route("/hq/getcurrlist.php", banks::currencies);
		route("/hq/getbanklist.php", banks::banks);
		// news
		route("/Api_newsXml_v1.cc", news::list);
		route("/Api_newsDetail.cc", news::detail);
		route("/news/gethtml2.0.php", news::detail);
		route("/news/getcont.php", news::detail);
		route("/2.0/special_mobile_interface.jsp", news::special);
		route("/news/forexnews.php", news::related);
		route("/Api_tipsList.cc", news::pushHistory);
		route("ad.example", "/", news::listAd);
		route("ads.example", "/", news::listAd);
		// calendar
		route("/calendar/fdata.php", calendar::data);
		route("/calendar/fevent.php", calendar::events);
		route("/calendar/fdata_history.php", calendar::history);
		route("/calendar/fdata_chart.php", calendar::chart);
		route("/calendar/fdata_search.php", calendar::searchData);
		route("/calendar/fevent_search.php", calendar::searchEvents);
		// users
		route("/wapreg/login.aspx", accounts::login);
		route("/wapreg/checklogin.aspx", accounts::checkLogin);
		route("/fxclient/mobilereg.aspx", accounts::register);
		route("/RegWap2012/regforclient.aspx", accounts::registerPage);
		route("/userkey", accounts::userKey);
		route("/news/collectnews.php", accounts::collections);
		route("/Comment/GetComment.do", accounts::comments);
		route("/Comment/PostComment.do", accounts::postComment);
		route("/Comment/praise.do", accounts::praise);
		route("/article/new.xml", accounts::share);
		route("/feedback", accounts::feedback);
		route("/feedbackv2.php", accounts::feedbackV2);
		// push and statistics
		route("/track/jforex.php", accounts::pushRegister);
		route("/mtrack/track", accounts::track);
		route("/pubinterface/io/fileinterface.aspx", accounts::track);
		route("/mobile/log.aspx", accounts::track);
		// update, ads, apps, pages
		route("/version", apps::version);
		route("/Api_openAdInfo.cc", apps::splashAd);
		route("/3g/apks.php", apps::appList);
		route("/fxapp/wh1.php", apps::converter);
		route("*.png", apps::image);
		route("*.jpg", apps::image);
		route("*.jpeg", apps::image);
		route("*.gif", apps::image);
		route("*.apk", apps::download);
		// investor education
		route("/appstocksinfo/getinformation.php", invest::feed);
		serverSocket = new ServerSocket();
		// The server binds only to the loopback address, on a port the system picks. Callers
		// therefore have to learn it from port(), normally through installProxy, before any
		// traffic can reach it.
		serverSocket.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0));
		pool = Executors.newCachedThreadPool(new ThreadFactory() {
			public Thread newThread(Runnable r) {
				Thread thread = new Thread(r, "backend-replacement");
				thread.setDaemon(true);
				return thread;
			}
		});
		pool.execute(new Runnable() {
			public void run() {
				acceptLoop();
			}
		});
	}

	/** Starts a server on 127.0.0.1 (ephemeral port) that answers from the given data folder. */
	public static BackendServer start(File dataDir) {
		try {
			return new BackendServer(dataDir);
		} catch (Exception e) {
			throw new IllegalStateException("backend replacement did not start", e);
		}
	}

	public int port() {
		return serverSocket.getLocalPort();
	}

	public File dataDir() {
		return dataDir;
	}

	/**
	 * Routes the JVM's http and https traffic through this server and makes the JVM trust its
	 * certificate (javax.net.ssl.trustStore; it is read when the JVM first makes its default TLS
	 * context, so call this before any https use).
	 */
	public void installProxy() {
		String port = String.valueOf(port());
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", port);
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", port);
		System.setProperty("javax.net.ssl.trustStore", tls.trustStore.getPath());
		System.setProperty("javax.net.ssl.trustStorePassword", Tls.PASSWORD);
		System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
	}

	public void stop() {
		running = false;
		try {
			serverSocket.close();
		} catch (IOException e) {
			// already closed
		}
		pool.shutdownNow();
	}

	/** Runs the server on a data folder (default stubs/server/data) until the process ends. */
	public static void main(String[] args) throws Exception {
		File dir = new File(args.length > 0 ? args[0] : "stubs/server/data");
		BackendServer server = start(dir);
		System.out.println("backend replacement on 127.0.0.1:" + server.port() + " (data " + dir.getAbsolutePath()
				+ ", trust store " + server.tls.trustStore + ", password " + Tls.PASSWORD + ")");
		Thread.currentThread().join();
	}

	// ---- routing

	private void route(String path, Handler handler) {
		routes.put(path, handler);
	}

	private void route(String host, String path, Handler handler) {
		routes.put(host + "|" + path, handler);
	}

	private Handler find(String host, String path) {
		Handler handler = routes.get(host + "|" + path);
		if (handler == null) {
			for (Map.Entry<String, Handler> entry : routes.entrySet()) {
				String key = entry.getKey();
				if (key.endsWith("/*") && key.startsWith(host + "|")
						&& path.startsWith(key.substring(host.length() + 1, key.length() - 1))) {
					handler = entry.getValue();
				}
			}
		}
		if (handler == null && host.endsWith(".example")) {
			handler = routes.get(path);
		}
		int dot = path.lastIndexOf('.');
		if (handler == null && dot > 0) {
			handler = routes.get("*" + path.substring(dot).toLowerCase());
		}
		return handler;
	}

	// ---- connections

	private void acceptLoop() {
		while (running) {
			try {
				final Socket socket = serverSocket.accept();
				pool.execute(new Runnable() {
					public void run() {
						serve(socket);
					}
				});
			} catch (Exception e) {
				if (running) {
					System.err.println("[backend] accept failed: " + e);
				}
			}
		}
	}

	private void serve(Socket socket) {
		try {
			socket.setSoTimeout(30000);
			InputStream in = new BufferedInputStream(socket.getInputStream());
			OutputStream out = socket.getOutputStream();
			String line = readLine(in);
			if (line == null || line.length() == 0) {
				return;
			}
			Map<String, String> headers = readHeaders(in);
			String method = line.substring(0, line.indexOf(' '));
			String target = line.substring(line.indexOf(' ') + 1, line.lastIndexOf(' ')).trim();
			if ("CONNECT".equals(method)) {
				String host = target.substring(0, target.lastIndexOf(':'));
				int port = Integer.parseInt(target.substring(target.lastIndexOf(':') + 1));
				if (isAddress(host)) {
					write(out, refuse(method, target), false);
					return;
				}
				out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(Data.LATIN1));
				out.flush();
				// The tunnel ends here with this server's own certificate, made by Tls. A client
				// completes the handshake only if it trusts that certificate, which installProxy
				// arranges for this JVM.
				SSLSocket ssl = (SSLSocket) sslFactory.createSocket(socket, host, port, true);
				ssl.setUseClientMode(false);
				ssl.startHandshake();
				InputStream sslIn = new BufferedInputStream(ssl.getInputStream());
				// Only one inner request is read from each CONNECT tunnel before it is closed.
				String inner = readLine(sslIn);
				if (inner != null && inner.length() > 0) {
					answer(inner, readHeaders(sslIn), sslIn, ssl.getOutputStream(), host);
				}
				ssl.close();
			} else {
				answer(line, headers, in, out, null);
			}
		} catch (Exception e) {
			if (running) {
				System.err.println("[backend] connection failed: " + e);
			}
		} finally {
			try {
				socket.close();
			} catch (IOException e) {
				// closed
			}
		}
	}

	/** Reads the body of one request, routes it and writes the answer. tunnelHost is set inside CONNECT. */
	private void answer(String line, Map<String, String> headers, InputStream in, OutputStream out, String tunnelHost)
			throws IOException {
		String method = line.substring(0, line.indexOf(' '));
		String target = line.substring(line.indexOf(' ') + 1, line.lastIndexOf(' ')).trim();
		byte[] body = readBody(in, headers);
		String host = tunnelHost;
		String pathAndQuery = target;
		if (target.startsWith("http://") || target.startsWith("https://")) {
			String rest = target.substring(target.indexOf("://") + 3);
			int slash = rest.indexOf('/');
			host = slash < 0 ? rest : rest.substring(0, slash);
			pathAndQuery = slash < 0 ? "/" : rest.substring(slash);
		} else if (host == null) {
			host = headers.containsKey("host") ? headers.get("host") : "";
		}
		if (host.indexOf(':') >= 0 && !host.startsWith("[")) {
			host = host.substring(0, host.indexOf(':'));
		}
		host = host.toLowerCase();
		int question = pathAndQuery.indexOf('?');
		String path = question < 0 ? pathAndQuery : pathAndQuery.substring(0, question);
		String query = question < 0 ? "" : pathAndQuery.substring(question + 1);
		Req req = new Req(method, host, path, query, headers, body);
		Resp resp;
		if (isAddress(host) && !"127.0.0.1".equals(host)) {
			resp = refuse(method, req.url());
		} else {
			Handler handler = find(host, path);
			if (handler == null) {
				System.err.println("[backend] 404 " + method + " " + req.url());
				resp = Resp.status(404, "no such address on the backend replacement");
			} else {
				try {
					resp = handler.handle(req);
				} catch (Exception e) {
					System.err.println("[backend] 500 " + method + " " + req.url() + ": " + e);
					e.printStackTrace();
					resp = Resp.status(500, String.valueOf(e));
				}
			}
		}
		if (Boolean.getBoolean("backend.log")) {
			System.err.println("[backend] " + resp.status + " " + method + " " + req.url());
		}
		String encoding = headers.get("accept-encoding");
		// The answer is compressed only for paths ending in .gz, and only when the client accepts
		// gzip. All other answers go out as the handler made them.
		write(out, resp, path.endsWith(".gz") && encoding != null && encoding.contains("gzip"));
	}

	/** The app names the operators' WAP gateway by a fixed IP address; it is not answered. */
	private static Resp refuse(String method, String url) {
		System.err.println("[backend] 502 refused fixed IP address: " + method + " " + url);
		return Resp.status(502, "the backend replacement is not reached through a fixed IP address");
	}

	private static boolean isAddress(String host) {
		return host.matches("\\d+\\.\\d+\\.\\d+\\.\\d+") || host.startsWith("[");
	}

	private static final Map<Integer, String> REASONS = new HashMap<Integer, String>();
	static {
		REASONS.put(200, "OK");
		REASONS.put(401, "Unauthorized");
		REASONS.put(404, "Not Found");
		REASONS.put(500, "Internal Server Error");
		REASONS.put(502, "Bad Gateway");
	}

	private static void write(OutputStream out, Resp resp, boolean gzip) throws IOException {
		byte[] body = resp.body;
		if (gzip) {
			ByteArrayOutputStream packed = new ByteArrayOutputStream();
			GZIPOutputStream zip = new GZIPOutputStream(packed);
			zip.write(body);
			zip.close();
			body = packed.toByteArray();
		}
		StringBuilder head = new StringBuilder("HTTP/1.1 ").append(resp.status).append(' ')
				.append(REASONS.containsKey(resp.status) ? REASONS.get(resp.status) : "Status").append("\r\n");
		head.append("Content-Type: ").append(resp.type).append("\r\n");
		head.append("Content-Length: ").append(body.length).append("\r\n");
		if (gzip) {
			head.append("Content-Encoding: gzip\r\n");
		}
		for (Map.Entry<String, String> header : resp.headers.entrySet()) {
			head.append(header.getKey()).append(": ").append(header.getValue()).append("\r\n");
		}
		head.append("Connection: close\r\n\r\n");
		out.write(head.toString().getBytes(Data.UTF8));
		out.write(body);
		out.flush();
	}

	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		int c;
		while ((c = in.read()) != -1 && c != '\n') {
			if (c != '\r') {
				line.write(c);
			}
		}
		if (c == -1 && line.size() == 0) {
			return null;
		}
		return new String(line.toByteArray(), Data.LATIN1);
	}

	private static Map<String, String> readHeaders(InputStream in) throws IOException {
		Map<String, String> headers = new LinkedHashMap<String, String>();
		String line;
		while ((line = readLine(in)) != null && line.length() > 0) {
			int colon = line.indexOf(':');
			if (colon > 0) {
				headers.put(line.substring(0, colon).trim().toLowerCase(), line.substring(colon + 1).trim());
			}
		}
		return headers;
	}

	private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		if (headers.containsKey("content-length")) {
			int length = Integer.parseInt(headers.get("content-length"));
			byte[] buffer = new byte[length];
			int read = 0;
			while (read < length) {
				int n = in.read(buffer, read, length - read);
				if (n < 0) {
					break;
				}
				read += n;
			}
			body.write(buffer, 0, read);
		} else if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
			String size;
			while ((size = readLine(in)) != null) {
				int length = Integer.parseInt(size.split(";")[0].trim(), 16);
				if (length == 0) {
					readHeaders(in);
					break;
				}
				for (int i = 0; i < length; i++) {
					body.write(in.read());
				}
				readLine(in);
			}
		}
		return body.toByteArray();
	}
}
