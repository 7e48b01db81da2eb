// A stand-in for the shop's PHP backend, which can't be had here. It serves the form POSTs under android/ that the
// app makes, and the product images under adm/image/product/ (from the images folder beside the data file),
// computing each answer from the request and a plain data file that a user can edit (see data.txt).
// Start: java stubs/Backend.java PORT DATAFILE   (listens on 127.0.0.1)
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public class Backend {
    final Map<String, List<Map<String, String>>> tables = new HashMap<>();
    final Path images;

    /**
     * The data file holds tables: a line with a table's name, a line with its column names
     * separated by |, then a row a line until a blank line. Lines that start with # are comments.
     */
    Backend(Path data) throws IOException {
        images = data.toAbsolutePath().resolveSibling("images");
        List<Map<String, String>> table = null;
        String[] columns = null;
        for (String line : Files.readAllLines(data)) {
            if (line.startsWith("#")) {
                continue;
            } else if (line.isBlank()) {
                table = null;
            } else if (table == null) {
                table = new ArrayList<>();
                tables.put(line.trim(), table);
                columns = null;
            } else if (columns == null) {
                columns = line.split("\\|");
            } else {
                String[] values = line.split("\\|", -1);
                Map<String, String> row = new LinkedHashMap<>();
                for (int i = 0; i < columns.length; i++) {
                    row.put(columns[i], values[i]);
                }
                table.add(row);
            }
        }
    }

    public static HttpServer start(int port, Path data) throws IOException {
        Backend backend = new Backend(data);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/android/", backend::answer);
        server.createContext("/adm/image/product/", backend::image);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), Path.of(args[1]));
        System.out.println("Backend stand-in on http://127.0.0.1:" + server.getAddress().getPort() + "/android/");
    }

    /** The rows of a table whose columns hold the given values, given as column, value, column, value... */
    List<Map<String, String>> select(String table, String... columnValues) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> row : tables.get(table)) {
            boolean match = true;
            for (int i = 0; i < columnValues.length; i += 2) {
                match &= columnValues[i + 1].equals(row.get(columnValues[i]));
            }
            if (match) {
                rows.add(row);
            }
        }
        return rows;
    }

    void answer(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] keyValue = pair.split("=", 2);
            form.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8),
                    URLDecoder.decode(keyValue.length > 1 ? keyValue[1] : "", StandardCharsets.UTF_8));
        }
        Function<String, String> field = key -> form.getOrDefault(key, "");
        String order = field.apply("orderNum");
        List<Map<String, String>> rows;
        String message = "No record found";
        switch (exchange.getRequestURI().getPath().substring("/android/".length())) {
            case "delivery_login.php":
                rows = new ArrayList<>();
                for (Map<String, String> user : select("users", "mobile", field.apply("mobile"), "password", field.apply("password"))) {
                    rows.add(new LinkedHashMap<>(user));
                    rows.get(rows.size() - 1).remove("password");
                }
                message = "Invalid mobile number or password";
                break;
            case "admin_delivery_pending_list.php":
                rows = select("orders", "delivery_user", field.apply("userID"), "shop_code", field.apply("shopCode"), "delivery_status", "pending");
                break;
            case "admin_ordered_list.php":
                rows = select("orders", "delivery_user", field.apply("userID"), "shop_code", field.apply("shop_code"), "delivery_status", "delivered");
                break;
            case "single_ordered_view.php":
                rows = select("orders", "order_num", order);
                break;
            case "ordered_data.php":
                rows = select("products", "order_num", order);
                break;
            case "delivery_pending_view.php":
                rows = select("orders", "order_num", order, "delivery_user", field.apply("userID"), "delivery_status", "pending");
                break;
            case "delivery_pending_data.php":
                rows = select("orders", "order_num", order, "delivery_user", field.apply("userID"), "delivery_status", "pending").isEmpty()
                        ? List.of() : select("products", "order_num", order);
                break;
            case "remove_delivery.php":
                // Takes the order off this user's queue: it stays pending, assigned to nobody.
                rows = select("orders", "order_num", order, "delivery_user", field.apply("userId"), "delivery_status", "pending");
                rows.forEach(row -> row.put("delivery_user", ""));
                message = "Order " + order + " is not in your queue";
                break;
            default:
                send(exchange, 404, "text/plain", new byte[0]);
                return;
        }
        List<String> objects = new ArrayList<>();
        for (Map<String, String> row : rows) {
            List<String> pairs = new ArrayList<>();
            row.forEach((key, value) -> pairs.add(quote(key) + ":" + quote(value)));
            objects.add("{" + String.join(",", pairs) + "}");
        }
        String body = rows.isEmpty() ? "{\"status\":\"false\",\"message\":" + quote(message) + "}"
                : "{\"status\":\"true\",\"data\":[" + String.join(",", objects) + "]}";
        send(exchange, 200, "application/json", body.getBytes(StandardCharsets.UTF_8));
    }

    static String quote(String text) {
        return '"' + text.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }

    void image(HttpExchange exchange) throws IOException {
        Path file = images.resolve(Path.of(exchange.getRequestURI().getPath()).getFileName().toString());
        if (Files.isRegularFile(file)) {
            send(exchange, 200, "image/png", Files.readAllBytes(file));
        } else {
            send(exchange, 404, "text/plain", new byte[0]);
        }
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
