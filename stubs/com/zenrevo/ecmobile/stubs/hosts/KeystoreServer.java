/*
 * Local replacement for the keystore (base URL setting CryptographyService.KEYSTORE_BASE_URL):
 * POST /api/secret/key with {"SecretName": name} and the header "Authorization: <token>" answers
 * {"value": ..., "timestamp": ...}, the secret it holds under that name encrypted the way
 * CryptographyService.decodeSecret decrypts it: AES/CBC/PKCS5Padding with key and IV (32 + 16
 * bytes) from PBKDF2WithHmacSHA1(token, first 8 bytes of the UTF-16LE timestamp, 2000 rounds,
 * 384 bits), Base64. Secrets are given with PUT /api/secret/{name} (raw bytes) or putSecret.
 * Unknown name: 404; no token: 401.
 */
package com.zenrevo.ecmobile.stubs.hosts;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class KeystoreServer extends LocalServer {

    private final Map<String, byte[]> secrets = new ConcurrentHashMap<>();

    public void putSecret(String name, byte[] value) {
        secrets.put(name, value);
    }

    @Override
    protected void handle(HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getPath();
        String token = exchange.getRequestHeaders().getFirst("Authorization");
        if (token == null || token.isEmpty()) {
            sendJson(exchange, 401, "{\"error\":\"unauthorized\"}");
            return;
        }
        if (exchange.getRequestMethod().equals("PUT") && path.startsWith("/api/secret/") && path.length() > 12) {
            secrets.put(path.substring(12), readBody(exchange));
            send(exchange, 204, null, new byte[0]);
            return;
        }
        if (!exchange.getRequestMethod().equals("POST") || !path.equals("/api/secret/key")) {
            sendJson(exchange, 404, "{\"error\":\"not found\"}");
            return;
        }
        JsonObject request = JsonParser.parseString(new String(readBody(exchange), StandardCharsets.UTF_8)).getAsJsonObject();
        byte[] secret = request.has("SecretName") ? secrets.get(request.get("SecretName").getAsString()) : null;
        if (secret == null) {
            sendJson(exchange, 404, "{\"error\":\"unknown secret\"}");
            return;
        }
        String timestamp = java.time.Instant.now().toString();
        JsonObject reply = new JsonObject();
        reply.addProperty("value", Base64.getEncoder().encodeToString(encrypt(secret, token, timestamp)));
        reply.addProperty("timestamp", timestamp);
        sendJson(exchange, 200, reply.toString());
    }

    /** The inverse of CryptographyService.decodeSecret. */
    public static byte[] encrypt(byte[] value, String token, String timestamp) throws Exception {
        byte[] salt = Arrays.copyOf(timestamp.getBytes(StandardCharsets.UTF_16LE), 8);
        byte[] derived = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                .generateSecret(new PBEKeySpec(token.toCharArray(), salt, 2000, 384)).getEncoded();
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf(derived, 32), "AES"),
                new IvParameterSpec(Arrays.copyOfRange(derived, 32, 48)));
        return cipher.doFinal(value);
    }
}
