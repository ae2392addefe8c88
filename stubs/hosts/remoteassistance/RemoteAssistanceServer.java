/*
 * Stands in for the remote-assistance backend that RemoteAssistanceService calls (its RAISE_BASE_URL,
 * set by the "raise.base.url" system property): a small working HTTP server on 127.0.0.1 that keeps
 * in memory what it is given.
 *   GET  /request  the calls posted so far, as a JSON array
 *   POST /request  stores the JSON object sent (a new call gets an id and, without one, status
 *                  PENDING; a userPreferredDatetime with an offset is kept as UTC without one, the
 *                  form GET gives back) and answers 201 with it
 *   GET  /country  the country list it holds: {"countries":[{"code":..,"label":{"en_US":..}}]}
 * Every request must carry "Authorization: Bearer <token>" with the token it was created with,
 * else it answers 401. Run on its own: java hosts.remoteassistance.RemoteAssistanceServer PORT TOKEN
 */
package hosts.remoteassistance;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

public class RemoteAssistanceServer {

    /** The countries held when none are given: code and label by locale. */
    public static final String DEFAULT_COUNTRIES = "{\"countries\":["
            + "{\"code\":\"IT\",\"label\":{\"en_US\":\"Italy\",\"it_IT\":\"Italia\"}},"
            + "{\"code\":\"DE\",\"label\":{\"en_US\":\"Germany\",\"de_DE\":\"Deutschland\"}},"
            + "{\"code\":\"FR\",\"label\":{\"en_US\":\"France\",\"fr_FR\":\"France\"}},"
            + "{\"code\":\"ES\",\"label\":{\"en_US\":\"Spain\",\"es_ES\":\"Espa\u00f1a\"}},"
            + "{\"code\":\"GB\",\"label\":{\"en_US\":\"United Kingdom\"}},"
            + "{\"code\":\"US\",\"label\":{\"en_US\":\"United States\"}}]}";

    /** "+01:00", "Z" (ISO) or "+0100" (RFC 822, what java.text gives for ZZZZZ). */
    private static final DateTimeFormatter WITH_OFFSET = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss[XXX][XX]");
    private static final DateTimeFormatter UTC_DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

    private final String token;
    private final String countries;
    private final JsonArray calls = new JsonArray();
    private HttpServer server;

    public RemoteAssistanceServer(String token) {
        this(token, DEFAULT_COUNTRIES);
    }

    public RemoteAssistanceServer(String token, String countries) {
        this.token = token;
        this.countries = countries;
    }

    /** Starts listening on 127.0.0.1:port (0: any free port) and returns the base URL. */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/request", this::request);
        server.createContext("/country", this::country);
        server.start();
        return getBaseUrl();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The calls stored so far, as JSON objects. */
    public synchronized JsonArray getCalls() {
        return calls.deepCopy();
    }

    private void request(HttpExchange exchange) throws IOException {
        if (!authorized(exchange)) return;
        switch (exchange.getRequestMethod()) {
            case "GET":
                String list;
                synchronized (this) { list = calls.toString(); }
                send(exchange, 200, list);
                break;
            case "POST":
                JsonObject call;
                try (InputStream in = exchange.getRequestBody()) {
                    call = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
                } catch (RuntimeException e) {
                    send(exchange, 400, "{\"error\":\"a JSON object is expected\"}");
                    return;
                }
                synchronized (this) {
                    call.addProperty("id", String.valueOf(calls.size() + 1));
                    if (!call.has("status")) call.addProperty("status", "PENDING");
                    if (call.has("userPreferredDatetime")) {
                        try {
                            call.addProperty("userPreferredDatetime", OffsetDateTime.parse(call.get("userPreferredDatetime").getAsString(), WITH_OFFSET)
                                    .withOffsetSameInstant(ZoneOffset.UTC).toLocalDateTime().format(UTC_DATE_TIME));
                        } catch (RuntimeException e) {
                            // no offset: kept as sent
                        }
                    }
                    calls.add(call);
                }
                send(exchange, 201, call.toString());
                break;
            default:
                send(exchange, 405, "");
        }
    }

    private void country(HttpExchange exchange) throws IOException {
        if (!authorized(exchange)) return;
        if ("GET".equals(exchange.getRequestMethod())) send(exchange, 200, countries);
        else send(exchange, 405, "");
    }

    private boolean authorized(HttpExchange exchange) throws IOException {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        if (("Bearer " + token).equals(header)) return true;
        send(exchange, 401, "{\"error\":\"unauthorized\"}");
        return false;
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        RemoteAssistanceServer server = new RemoteAssistanceServer(args.length > 1 ? args[1] : "");
        System.out.println(server.start(args.length > 0 ? Integer.parseInt(args[0]) : 0));
    }
}
