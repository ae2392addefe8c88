/*
 * Local replacement for the roles backend behind SSOAuthService.getProfileRoles (base URL setting
 * SSOAuthService.ROLES_BASE_URL): GET /api/roles?deviceId=... answers the JSON array of roles
 * (ProfileRole) it was given last (PUT /api/roles or setRoles), "[]" before that. A bearer token is
 * required (else 401).
 */
package com.zenrevo.ecmobile.stubs.hosts;

import com.sun.net.httpserver.HttpExchange;

import java.nio.charset.StandardCharsets;

public class RolesServer extends LocalServer {

    private volatile String roles = "[]";
    private volatile String lastDeviceId;

    public void setRoles(String json) {
        roles = json;
    }

    /** The deviceId of the last GET. */
    public String getLastDeviceId() {
        return lastDeviceId;
    }

    @Override
    protected void handle(HttpExchange exchange) throws Exception {
        if (bearer(exchange) == null) {
            sendJson(exchange, 401, "{\"error\":\"unauthorized\"}");
            return;
        }
        if (!exchange.getRequestURI().getPath().equals("/api/roles")) {
            sendJson(exchange, 404, "{\"error\":\"not found\"}");
            return;
        }
        if (exchange.getRequestMethod().equals("PUT") || exchange.getRequestMethod().equals("POST")) {
            roles = new String(readBody(exchange), StandardCharsets.UTF_8);
            send(exchange, 204, null, new byte[0]);
            return;
        }
        String query = exchange.getRequestURI().getQuery();
        lastDeviceId = null;
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith("deviceId=")) {
                    lastDeviceId = java.net.URLDecoder.decode(pair.substring(9), "UTF-8");
                }
            }
        }
        sendJson(exchange, 200, roles);
    }
}
