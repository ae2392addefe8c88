/*
 * Stands in for the remote-assistance backend that RemoteAssistanceService calls (its RAISE_BASE_URL,
 * set by the "ecmobile.raise.url" system property): a small working HTTP server on 127.0.0.1 that
 * keeps in memory what it is given.
 *   GET  /request  the calls posted so far, as a JSON array
 *   POST /request  stores the JSON object sent and answers 201 with it: a new call gets an id and,
 *                  without one, status PENDING; a userPreferredDatetime with an offset is kept in
 *                  UTC without one, the form GET gives back
 *   GET  /country  the country list it holds: {"countries":[{"code":..,"label":{"en_US":..}}]}
 * Every request must carry "Authorization: Bearer <token>": the token it was created with, or any
 * token when created without one; else it answers 401.
 * Run on its own: java hosts.remoteassistance.RemoteAssistanceServer [PORT [TOKEN]]
 */
package hosts.remoteassistance;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.zenrevo.ecmobile.stubs.hosts.LocalServer;

import java.nio.charset.StandardCharsets;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

public class RemoteAssistanceServer extends LocalServer {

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

    /** Accepts any bearer token. */
    public RemoteAssistanceServer() {
        this(null, DEFAULT_COUNTRIES);
    }

    public RemoteAssistanceServer(String token) {
        this(token, DEFAULT_COUNTRIES);
    }

    public RemoteAssistanceServer(String token, String countries) {
        this.token = token;
        this.countries = countries;
    }

    /** The calls stored so far, as JSON objects. */
    public synchronized JsonArray getCalls() {
        return calls.deepCopy();
    }

    @Override
    protected void handle(HttpExchange exchange) throws Exception {
        String bearer = bearer(exchange);
        if (bearer == null || (token != null && !token.equals(bearer))) {
            sendJson(exchange, 401, "{\"error\":\"unauthorized\"}");
            return;
        }
        String route = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath();
        switch (route) {
            case "GET /request":
                String list;
                synchronized (this) {
                    list = calls.toString();
                }
                sendJson(exchange, 200, list);
                break;
            case "POST /request":
                JsonObject call;
                try {
                    call = JsonParser.parseString(new String(readBody(exchange), StandardCharsets.UTF_8)).getAsJsonObject();
                } catch (RuntimeException e) {
                    sendJson(exchange, 400, "{\"error\":\"a JSON object is expected\"}");
                    return;
                }
                if (call.has("userPreferredDatetime")) {
                    try {
                        call.addProperty("userPreferredDatetime", OffsetDateTime.parse(call.get("userPreferredDatetime").getAsString(), WITH_OFFSET)
                                .withOffsetSameInstant(ZoneOffset.UTC).toLocalDateTime().format(UTC_DATE_TIME));
                    } catch (RuntimeException e) {
                        // no offset: kept as sent
                    }
                }
                synchronized (this) {
                    call.addProperty("id", String.valueOf(calls.size() + 1));
                    if (!call.has("status")) call.addProperty("status", "PENDING");
                    calls.add(call);
                }
                sendJson(exchange, 201, call.toString());
                break;
            case "GET /country":
                sendJson(exchange, 200, countries);
                break;
            default:
                sendJson(exchange, 404, "{\"error\":\"not found\"}");
        }
    }

    public static void main(String[] args) throws Exception {
        LocalServer server = new RemoteAssistanceServer(args.length > 1 ? args[1] : null)
                .start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("-Decmobile.raise.url=" + server.getBaseUrl());
        Thread.currentThread().join();
    }
}
