/*
 * Stands in for the AR data server of the xt.ar library (XtArViewModel's base URL,
 * BuildConfig.DATASET_URI_BASE, set by the "xt.ar.dataset.uri.base" system property): a small HTTP
 * server on 127.0.0.1 that serves the files of one folder.
 *   GET /<path>  the file <folder>/<path> (the definitions xt-series.json/.xml/.dat at the root, the
 *                assets they name below it), or 404 when there is none
 * In .json files the text {{BASE_URL}} is replaced with this server's base URL, so definitions can
 * name assets on this same server whatever port it runs on. The paths asked for are kept in order
 * (getRequests). Run on its own: java hosts.xtar.ArDataServer FOLDER [PORT]
 */
package hosts.xtar;

import com.sun.net.httpserver.HttpExchange;
import com.zenrevo.ecmobile.stubs.hosts.LocalServer;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ArDataServer extends LocalServer {

    public static final String BASE_URL_TOKEN = "{{BASE_URL}}";

    private final File folder;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    public ArDataServer(File folder) {
        this.folder = folder;
    }

    public static void main(String[] args) throws Exception {
        LocalServer server = new ArDataServer(new File(args[0])).start(args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("-Dxt.ar.dataset.uri.base=" + server.getBaseUrl());
        Thread.currentThread().join();
    }

    /** The paths asked for so far, oldest first. */
    public List<String> getRequests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    @Override
    protected void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        requests.add(path);
        File file = new File(folder, path).getCanonicalFile();
        if (!"GET".equals(exchange.getRequestMethod())
                || !file.getPath().startsWith(folder.getCanonicalPath() + File.separator) || !file.isFile()) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] body = Files.readAllBytes(file.toPath());
        if (file.getName().endsWith(".json")) {
            body = new String(body, StandardCharsets.UTF_8).replace(BASE_URL_TOKEN, getBaseUrl())
                    .getBytes(StandardCharsets.UTF_8);
        }
        String type = Files.probeContentType(file.toPath());
        send(exchange, 200, type != null ? type : "application/octet-stream", body);
    }
}
