package portal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the article portal, which can't be had here: an HTTP server on 127.0.0.1 that
 * answers the four services the app calls, computing each reply from stubs/portal/portal.tsv by
 * the posted id, and serves the app's drawables as article images under images/.
 */
public class Portal {
    final HttpServer server;
    final List<String[]> rows;

    public Portal(String dataFile) throws IOException {
        rows = Files.readAllLines(Paths.get(dataFile)).stream().filter(line -> !line.startsWith("#"))
                .map(line -> line.split("\t", -1)).collect(java.util.stream.Collectors.toList());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The base URL to put in GlobalDeclaration.commonLink. */
    public String link() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String id = form.startsWith("id=") ? URLDecoder.decode(form.substring(3), "UTF-8") : "";
        byte[] body;
        int status = 200;
        try {
            if (path.startsWith("images/")) {
                body = Files.readAllBytes(Paths.get("src/main/res/drawable", path.substring(7)));
            } else {
                body = reply(path, id).getBytes(StandardCharsets.UTF_8);
            }
        } catch (IOException | JSONException e) {
            status = 404;
            body = new byte[0];
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    String reply(String path, String id) throws IOException, JSONException {
        JSONArray list = new JSONArray();
        switch (path) {
            case "webservices/app-articlecatlist.php":
                for (String[] row : rows("category", null)) {
                    list.put(new JSONObject().put("catid", row[2]).put("cat_title", row[3]));
                }
                return new JSONObject().put("Article Category", list).toString();
            case "webservices/app-articlesubcatlist.php":
                for (String[] row : rows("subcategory", id)) {
                    list.put(new JSONObject().put("catid", row[2]).put("cat_title", row[3]));
                }
                return new JSONObject().put("Article Category", list.length() > 0 ? list
                        : new JSONObject().put("msg", "No Sub Category Found")).toString();
            case "webservices/app-articles.php":
                for (String[] row : rows("article", id)) {
                    String image = row[4].isEmpty() ? "" : link() + "images/" + row[4];
                    list.put(new JSONObject().put("title", row[2]).put("desc", row[3]).put("image", image));
                }
                return list.length() > 0 ? new JSONObject().put("Articles", list).toString() : "null";
            case "webservices/app-staticpages.php":
                for (String[] row : rows("page", null)) {
                    list.put(new JSONObject().put("title", row[2]).put("desc", row[3]));
                }
                return new JSONObject().put("Static Pages", list).toString();
            default:
                throw new IOException("no such service: " + path);
        }
    }

    /** The rows of a kind, each as {kind, parent, id or title, ...}; parent null for all. */
    List<String[]> rows(String kind, String parent) {
        return rows.stream().filter(row -> row[0].equals(kind) && (parent == null || row[1].equals(parent)))
                .collect(java.util.stream.Collectors.toList());
    }
}
