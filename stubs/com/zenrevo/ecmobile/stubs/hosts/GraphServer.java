/*
 * Local replacement for the Microsoft Graph calls the app makes (base URL setting
 * SSOAuthService.GRAPH_BASE_URL): GET /v1.0/me, GET|PUT /v1.0/me/photo/$value, GET /v1.0/me/manager.
 * Every call needs a bearer token (else 401). It keeps one user: the profile, photo and manager it
 * was given (PUT/PATCH on the same paths, or the setters); with no stored profile, /me answers the
 * profile from the token's claims (oid, name, given_name, family_name, unique_name).
 */
package com.zenrevo.ecmobile.stubs.hosts;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class GraphServer extends LocalServer {

    private volatile String profile;
    private volatile byte[] photo;
    private volatile String manager;
    private volatile String lastToken;

    public void setProfile(String json) {
        profile = json;
    }

    public void setPhoto(byte[] jpeg) {
        photo = jpeg;
    }

    public byte[] getPhoto() {
        return photo;
    }

    public void setManager(String json) {
        manager = json;
    }

    /** The bearer token of the last request. */
    public String getLastToken() {
        return lastToken;
    }

    @Override
    protected void handle(HttpExchange exchange) throws Exception {
        String token = bearer(exchange);
        if (token == null) {
            sendJson(exchange, 401, "{\"error\":{\"code\":\"InvalidAuthenticationToken\"}}");
            return;
        }
        lastToken = token;
        String method = exchange.getRequestMethod();
        boolean write = method.equals("PUT") || method.equals("PATCH") || method.equals("POST");
        switch (exchange.getRequestURI().getPath()) {
            case "/v1.0/me":
                if (write) {
                    profile = new String(readBody(exchange), StandardCharsets.UTF_8);
                    send(exchange, 204, null, new byte[0]);
                } else {
                    sendJson(exchange, 200, profile != null ? profile : profileFromClaims(token));
                }
                return;
            case "/v1.0/me/photo/$value":
                if (write) {
                    photo = readBody(exchange);
                    send(exchange, 200, null, new byte[0]);
                } else if (photo != null) {
                    send(exchange, 200, "image/jpeg", photo);
                } else {
                    sendJson(exchange, 404, "{\"error\":{\"code\":\"ImageNotFound\"}}");
                }
                return;
            case "/v1.0/me/manager":
                if (write) {
                    manager = new String(readBody(exchange), StandardCharsets.UTF_8);
                    send(exchange, 204, null, new byte[0]);
                } else if (manager != null) {
                    sendJson(exchange, 200, manager);
                } else {
                    sendJson(exchange, 404, "{\"error\":{\"code\":\"Request_ResourceNotFound\"}}");
                }
                return;
            default:
                sendJson(exchange, 404, "{\"error\":{\"code\":\"BadRequest\"}}");
        }
    }

    private static String profileFromClaims(String token) {
        String[] parts = token.split("\\.");
        JsonObject claims = parts.length > 1
                ? JsonParser.parseString(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8)).getAsJsonObject()
                : new JsonObject();
        JsonObject me = new JsonObject();
        me.add("id", claims.get("oid"));
        me.add("displayName", claims.get("name"));
        me.add("givenName", claims.get("given_name"));
        me.add("surname", claims.get("family_name"));
        me.add("mail", claims.get("unique_name"));
        me.add("userPrincipalName", claims.get("unique_name"));
        return me.toString();
    }
}
