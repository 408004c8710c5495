// Stand-in for the prize server, which can't be had: a local HTTP server that answers
// POST /getPrizes from prizes.json and serves the prizes' files from files/.
package prizeserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Started on 127.0.0.1 with a free port. Data lives in stubs/prize-server, relative to the
 * working directory (the project root): prizes.json maps a package name to its prizes, whose
 * preview and resourceUrl are paths that are answered made absolute against {@link #baseUrl()}.
 */
public class PrizeServer {
    private static final File DATA_DIR = new File("stubs/prize-server");

    private final HttpServer server;
    private final File filesDir;
    private final JsonObject prizesByPackage;

    private PrizeServer(HttpServer server, File dataDir) throws IOException {
        this.server = server;
        this.filesDir = new File(dataDir, "files");
        try (Reader reader = new InputStreamReader(
                new FileInputStream(new File(dataDir, "prizes.json")), StandardCharsets.UTF_8)) {
            prizesByPackage = new Gson().fromJson(reader, JsonObject.class);
        }
    }

    public static PrizeServer start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        final PrizeServer prizeServer = new PrizeServer(server, DATA_DIR);
        server.createContext("/getPrizes", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                prizeServer.handlePrizes(exchange);
            }
        });
        server.createContext("/files/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                prizeServer.handleFile(exchange);
            }
        });
        server.start();
        return prizeServer;
    }

    /** For example "http://127.0.0.1:34567". */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The package's prizes as a JSON array, or an empty body for a package not listed. */
    private void handlePrizes(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            send(exchange, 405, null, null);
            return;
        }
        JsonObject request;
        try (Reader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            request = new Gson().fromJson(reader, JsonObject.class);
        }
        JsonElement packageName = request == null ? null : request.get("packageName");
        JsonElement listed = packageName == null ? null : prizesByPackage.get(packageName.getAsString());
        if (listed == null) {
            send(exchange, 200, null, null);
            return;
        }
        JsonArray prizes = new JsonArray();
        for (JsonElement element : listed.getAsJsonArray()) {
            JsonObject prize = element.getAsJsonObject().deepCopy();
            prize.addProperty("preview", baseUrl() + prize.get("preview").getAsString());
            prize.addProperty("resourceUrl", baseUrl() + prize.get("resourceUrl").getAsString());
            prizes.add(prize);
        }
        send(exchange, 200, "application/json; charset=utf-8", prizes.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** GET /files/NAME: the file of that name in files/, or 404. */
    private void handleFile(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/files/".length());
        File file = new File(filesDir, name);
        if (!"GET".equals(exchange.getRequestMethod()) || name.contains("/") || !file.isFile()) {
            send(exchange, 404, null, null);
            return;
        }
        String type = name.endsWith(".png") ? "image/png" : "application/zip";
        send(exchange, 200, type, Files.readAllBytes(file.toPath()));
    }

    /** Sends the answer; a null body is sent as a zero-length one. */
    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        if (type != null) {
            exchange.getResponseHeaders().set("Content-Type", type);
        }
        exchange.sendResponseHeaders(code, body == null ? -1 : body.length);
        if (body != null) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }
}
