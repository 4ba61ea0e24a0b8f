/*
 * Stand-in for the groupware HTTP server (not the real server): a plain Java HTTP server on 127.0.0.1
 * that speaks the app's transport (GetProtocolCheck map, request bodies, result envelope, Cookie/URL_TOKEN).
 * Its state lives in memory, seeded from stubs/server/data.json; each service code answers from that state
 * and from what was sent. Each area registers its service codes with register(code, service).
 */
package gwstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class GwStubServer {

	/** The gateway path the app asks first (UrlConfig.getGWUrl("Intro", "GetProtocolCheck")). */
	public static final String GATEWAY_PATH = "/NextSMGWGateway";

	/** A service answers one service code; it returns the result object or throws Fail. */
	public interface Service {
		JSONObject handle(Request req) throws Exception;
	}

	/** A service that answers with raw bytes (an image fetched by its URL, no session); null is a 404. */
	public interface RawService {
		byte[] handle(Request req) throws Exception;
	}

	/** A non-"0" result code with its message. */
	public static class Fail extends Exception {
		public final String code;

		public Fail(String code, String message) {
			super(message);
			this.code = code;
		}
	}

	/** One request as the app sent it. */
	public static class Request {
		public final String code;
		public final String body;
		public final Map<String, String> headers = new LinkedHashMap<String, String>();
		/** k=v pairs of a form body (raw, not decoded), or the ENV body's "body" object as strings */
		public final Map<String, String> params = new LinkedHashMap<String, String>();
		/** the JSON of a J-raw (request=, boardData=, SendFax=, SendDoc=) or ENV body */
		public JSONObject json;
		/** the logged-in account, null for GetProtocolCheck and P065 */
		public JSONObject user;
		/** the body's bytes as sent (P023's multipart parts) */
		public byte[] raw = new byte[0];

		Request(String code, String body) {
			this.code = code;
			this.body = body;
		}

		/** A raw parameter (the app sends most bodies unencoded). */
		public String param(String name) {
			String v = params.get(name);
			return v == null ? "" : v;
		}

		/** A form-encoded parameter, decoded. */
		public String decoded(String name) {
			try {
				return URLDecoder.decode(param(name), "UTF-8");
			} catch (Exception e) {
				return param(name);
			}
		}
	}

	public final State state;
	private final Map<String, Service> services = new LinkedHashMap<String, Service>();
	private final Map<String, RawService> rawServices = new LinkedHashMap<String, RawService>();
	private final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
	private final List<Request> received = new ArrayList<Request>();
	private HttpServer http;
	private String base;

	public GwStubServer(State state) {
		this.state = state;
		LoginServices.register(this);
		PushServices.register(this);
		FaxServices.register(this);
		MailServices.register(this);
		SignServices.register(this);
		BoardsServices.register(this);
		ReportServices.register(this);
		NoteServices.register(this);
		SettingServices.register(this);
		OrganizeServices.register(this);
		// last: the schedule's codes P090/P093/P094 hand the other bodies on to the board's and the door's
		DiaryServices.register(this);
	}

	/** Starts on 127.0.0.1 at a free port, seeded from stubs/server/data.json. */
	public static GwStubServer start() throws IOException {
		GwStubServer s = new GwStubServer(State.load(Paths.get("stubs/server/data.json")));
		s.listen();
		return s;
	}

	public void listen() throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		base = "http://127.0.0.1:" + http.getAddress().getPort();
		http.createContext("/", this::exchange);
		http.setExecutor(Executors.newCachedThreadPool());
		http.start();
	}

	public void stop() {
		http.stop(0);
	}

	/** The gateway URL that UrlConfig is pointed at (system property gw.gateway). */
	public String gatewayUrl() {
		return base + GATEWAY_PATH;
	}

	public void register(String code, Service service) {
		services.put(code, service);
	}

	/** The service registered for a code, or null. */
	Service service(String code) {
		return services.get(code);
	}

	/** Registers a service code whose URL is fetched with a query string and answers raw bytes. */
	public void registerRaw(String code, RawService service) {
		rawServices.put(code, service);
	}

	/** Serves bytes at a capability URL (downloads carry no session headers) and returns it. */
	public String putFile(String name, byte[] data) {
		String key = UUID.randomUUID().toString().substring(0, 8) + "/" + name;
		files.put(key, data);
		return base + "/files/" + key;
	}

	/** The requests received with a service code, oldest first. */
	public synchronized List<Request> received(String code) {
		List<Request> list = new ArrayList<Request>();
		for (Request r : received) {
			if (r.code.equals(code)) {
				list.add(r);
			}
		}
		return list;
	}

	/** The service codes received so far, oldest first. */
	public synchronized List<String> receivedCodes() {
		List<String> list = new ArrayList<String>();
		for (Request r : received) {
			list.add(r.code);
		}
		return list;
	}

	/** Ends every session, as the server does when a session times out. */
	public void expireSessions() {
		state.sessions.clear();
	}

	/** GetProtocolCheck's map: each service code at its own URL on this server. */
	JSONArray protocolMap() throws JSONException {
		JSONArray list = new JSONArray();
		List<String> codes = new ArrayList<String>(services.keySet());
		codes.addAll(rawServices.keySet());
		for (String code : codes) {
			list.put(new JSONObject().put("TASK_CD", code).put("PROTOCOL_URL", base + "/gw/" + code));
		}
		return list;
	}

	private void exchange(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if (path.startsWith("/files/")) {
				byte[] data = files.get(path.substring("/files/".length()));
				String type = java.net.URLConnection.guessContentTypeFromName(path);
				send(ex, data == null ? 404 : 200, data == null ? new byte[0] : data, type == null ? "application/octet-stream" : type);
				return;
			}
			String code;
			String body;
			byte[] raw = new byte[0];
			if (path.equals(GATEWAY_PATH + "/Intro/GetProtocolCheck")) {
				code = "GetProtocolCheck";
				body = ex.getRequestURI().getRawQuery();
			} else if (path.startsWith("/gw/") && rawServices.containsKey(path.substring(4))) {
				Request req = parse(path.substring(4), ex.getRequestURI().getRawQuery() == null ? "" : ex.getRequestURI().getRawQuery());
				synchronized (this) {
					received.add(req);
				}
				byte[] data;
				synchronized (state) {
					data = rawServices.get(req.code).handle(req);
				}
				// untyped, as URL.getContent() on Android hands back the stream (a desktop JVM would decode image/*)
				send(ex, data == null ? 404 : 200, data == null ? new byte[0] : data, "application/octet-stream");
				return;
			} else if (path.startsWith("/gw/")) {
				code = path.substring("/gw/".length());
				raw = readAll(ex.getRequestBody());
				body = new String(raw, StandardCharsets.UTF_8);
			} else {
				send(ex, 404, new byte[0], "text/plain");
				return;
			}
			Request req = parse(code, body == null ? "" : body);
			req.raw = raw;
			for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
				req.headers.put(h.getKey(), h.getValue().get(0));
			}
			synchronized (this) {
				received.add(req);
			}
			JSONObject answer = answer(req);
			if (req.user != null || "P065".equals(code)) {
				String token = "P065".equals(code) && answer.optJSONObject("result") != null
						? answer.getJSONObject("result").optString("TOKEN") : req.headers.get("Url_token");
				if (token != null && token.length() > 0) {
					setCookie(ex, "JSESSIONID=" + token + "; Path=/; HttpOnly");
				}
			}
			send(ex, 200, answer.toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain");
		} finally {
			ex.close();
		}
	}

	private JSONObject answer(Request req) throws JSONException {
		Service service = services.get(req.code);
		JSONObject env = new JSONObject().put("tId", "");
		try {
			if (service == null) {
				throw new Fail("UC9999", "unknown service " + req.code);
			}
			if (!"GetProtocolCheck".equals(req.code) && !"P065".equals(req.code)) {
				req.user = state.sessions.get(sessionToken(req));
				if (req.user == null) {
					throw new Fail("UC60003", "세션이 만료되었습니다.");
				}
			}
			JSONObject result;
			synchronized (state) {
				result = service.handle(req);
			}
			env.put("resultCode", "0").put("resultMessage", "").put("result", result == null ? new JSONObject() : result);
		} catch (Fail f) {
			env.put("resultCode", f.code).put("resultMessage", f.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			env.put("resultCode", "UC9000").put("resultMessage", String.valueOf(e));
		}
		return env;
	}

	/** URL_TOKEN, or else the JSESSIONID in the Cookie (which may carry attributes), or the ENV header token. */
	private String sessionToken(Request req) {
		String token = req.headers.get("Url_token");
		if (token == null || token.isEmpty()) {
			String cookie = req.headers.get("Cookie");
			if (cookie != null && cookie.contains("JSESSIONID=")) {
				token = cookie.substring(cookie.indexOf("JSESSIONID=") + 11).split(";")[0].trim();
			}
		}
		if ((token == null || token.isEmpty()) && req.json != null && req.json.optJSONObject("header") != null) {
			token = req.json.optJSONObject("header").optString("token");
		}
		return token == null ? "" : token;
	}

	/** Splits a body by the app's formats: ENV JSON, J-raw (name=JSON), or k=v&k=v (values kept raw). */
	static Request parse(String code, String body) throws JSONException {
		Request req = new Request(code, body);
		if (body.startsWith("{")) {
			req.json = new JSONObject(body);
			JSONObject b = req.json.optJSONObject("body");
			if (b != null) {
				for (java.util.Iterator<String> it = b.keys(); it.hasNext();) {
					String k = it.next();
					req.params.put(k, b.optString(k));
				}
			}
			return req;
		}
		String rest = body;
		for (String name : new String[] {"request=", "boardData=", "SendFax=", "SendDoc="}) {
			int i = body.startsWith(name) ? 0 : body.indexOf("&" + name);
			if (i >= 0) {
				int start = i == 0 && body.startsWith(name) ? name.length() : i + 1 + name.length();
				req.json = new JSONObject(body.substring(start));
				rest = body.substring(0, i);
				break;
			}
		}
		for (String pair : rest.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				req.params.put(pair.substring(0, eq), pair.substring(eq + 1));
			}
		}
		return req;
	}

	/**
	 * Set-Cookie spelled as servers send it: the app keeps the cookie only from a header named "Set-Cookie"
	 * case for case, and HttpServer's Headers would write it as "Set-cookie"
	 * (needs --add-opens jdk.httpserver/com.sun.net.httpserver=ALL-UNNAMED).
	 */
	@SuppressWarnings("unchecked")
	private static void setCookie(HttpExchange ex, String value) throws ReflectiveOperationException {
		java.lang.reflect.Field map = com.sun.net.httpserver.Headers.class.getDeclaredField("map");
		map.setAccessible(true);
		((Map<String, List<String>>) map.get(ex.getResponseHeaders())).put("Set-Cookie", java.util.Collections.singletonList(value));
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	private static void send(HttpExchange ex, int status, byte[] data, String type) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
		if (data.length > 0) {
			try (OutputStream out = ex.getResponseBody()) {
				out.write(data);
			}
		}
	}

	/** Reads a whole file as UTF-8. */
	static String read(java.nio.file.Path p) throws IOException {
		return new String(Files.readAllBytes(p), StandardCharsets.UTF_8);
	}
}
