package standin;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Stand-in for the car-sharing back end (the service that runs the fleet, which can't be had here):
 * a small HTTP server on loopback that answers the app's JSON POSTs by their "Function". Its answers
 * are computed from the request and the state it keeps in memory. Each group of functions lives in a
 * class of its own that registers its handlers here.
 */
public class CarSharingService {

	/** One service operation: the request body in, the reply (a JSONObject or JSONArray) out. */
	public interface Function {
		Object answer(JSONObject request) throws Exception;
	}

	static final String BUNDLE = "src/main/assets/get_text_version.json";
	static final String PARTNERS = "stubs/service/partners.json";

	private final Map<String, Function> functions = new HashMap<String, Function>();
	/** Files served on GET (pictures, pages) by path, with their content type. */
	private final Map<String, Object[]> files = new HashMap<String, Object[]>();
	private final AtomicInteger ids = new AtomicInteger(1000);
	private boolean chargesAccepted = false;
	private HttpServer server;

	/** The partners (users) the service keeps, seeded from partners.json, by e-mail. */
	final Map<String, JSONObject> partners = new HashMap<String, JSONObject>();
	/** Open sessions: session id to the partner's e-mail. */
	final Map<String, String> sessions = new HashMap<String, String>();

	public CarSharingService() throws Exception {
		JSONArray seed = new JSONArray(read(PARTNERS));
		for (int i = 0; i < seed.length(); i++) {
			JSONObject partner = seed.getJSONObject(i);
			partners.put(partner.getJSONObject("User").getString("Email"), partner);
		}
		on("GetCurrentTextVersion", request -> new JSONObject(read(BUNDLE)));
		Sessions.register(this);
		Bookings.register(this);
		Payments.register(this);
		Partners.register(this);
		Pictures.register(this);
		Documents.register(this);
		Cars.register(this);
		PasswordAndTerms.register(this);
	}

	public void on(String function, Function handler) {
		functions.put(function, handler);
	}

	/** One operation of a session's partner: the request and the partner in, the reply out. */
	interface PartnerFunction {
		Object answer(JSONObject request, JSONObject partner) throws Exception;
	}

	/** Registers an operation of a session's partner; a request with an unknown session is refused. */
	void forPartner(String function, PartnerFunction handler) {
		on(function, request -> {
			JSONObject partner = partnerOf(request);
			return partner == null ? invalidSession() : handler.answer(request, partner);
		});
	}

	/** Serves the content on GET at the path (e.g. "/terms"). */
	public void serve(String path, String contentType, byte[] content) {
		files.put(path, new Object[] { contentType, content });
	}

	/** Starts the server on a free loopback port and answers its address. */
	public String start() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			byte[] body;
			Object[] file = files.get(exchange.getRequestURI().getPath());
			if ("GET".equals(exchange.getRequestMethod())) {
				exchange.getResponseHeaders().set("Content-Type", file == null ? "text/plain" : (String) file[0]);
				body = file == null ? new byte[0] : (byte[]) file[1];
				exchange.sendResponseHeaders(file == null ? 404 : 200, body.length == 0 ? -1 : body.length);
				if (body.length > 0)
					try (OutputStream out = exchange.getResponseBody()) {
						out.write(body);
					}
				exchange.close();
				return;
			}
			try {
				String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
				body = answer(new JSONObject(text)).toString().getBytes(StandardCharsets.UTF_8);
			} catch (Exception e) {
				body = fault("Server", String.valueOf(e.getMessage())).toString().getBytes(StandardCharsets.UTF_8);
			}
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return address();
	}

	/** The stand-in's own address, once started. */
	String address() {
		return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		if (server != null)
			server.stop(0);
	}

	/** For tests: answers the request as a POST would, the reply passed through its text. */
	public Object call(JSONObject request) throws Exception {
		return new JSONTokener(answer(request).toString()).nextValue();
	}

	synchronized Object answer(JSONObject request) throws Exception {
		Function handler = functions.get(request.optString("Function"));
		if (handler == null)
			return fault("UnknownFunction", "Función desconocida: " + request.optString("Function"));
		return handler.answer(request);
	}

	/** A fault reply, as ServerResponse reads it. */
	static JSONObject fault(String code, String text) {
		Map<String, String> keys = new HashMap<String, String>();
		keys.put("faultcode", code);
		keys.put("faultstring", text);
		return new JSONObject(keys);
	}

	/** The fault for a request whose session is unknown. */
	private static JSONObject invalidSession() {
		return fault("InvalidSession", "Tu sesión no es válida; inicia sesión de nuevo.");
	}

	int nextId() {
		return ids.incrementAndGet();
	}

	/** The partner of the request's session, or null when the session is unknown. */
	private JSONObject partnerOf(JSONObject request) {
		String email = sessions.get(request.optString("SessionId"));
		return email == null ? null : partners.get(email);
	}

	/**
	 * The billing charge: it answers unpaid (a declined fault) unless a test's own call has set it
	 * to accept. Returns null when the charge went through.
	 */
	JSONObject charge() {
		return chargesAccepted ? null : fault("PaymentDeclined", "El cargo fue rechazado por el banco.");
	}

	/** For tests only: makes the billing charge accept. */
	public void acceptChargesForTest() {
		chargesAccepted = true;
	}

	static String read(String path) throws IOException {
		return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
	}
}
