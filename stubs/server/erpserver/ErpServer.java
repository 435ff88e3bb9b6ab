/*
 * Replacement of the college ERP server (stubs/): a small HTTP server on 127.0.0.1 that answers
 * every /RLApi/ path the app calls, computing each answer from the records in its data file
 * (stubs/server/erp-data.json) and the request's values. Posts change the records in memory.
 *
 * Data file: one object per area; in each, a key holding an array is a table of records and a
 * key holding a string makes that endpoint read the named table. A GET of
 * /RLApi/api/<Controller>/<Action> with no computed handler keeps the rows of its table whose
 * fields equal every query value that names one of their fields (names matched without case).
 * The areas' classes register the endpoints whose answers are derived or that change records.
 */
package erpserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class ErpServer {
    public static final String DATA_FILE = "stubs/server/erp-data.json";

    /** An endpoint whose answer is computed, or that changes the records. */
    public interface Endpoint {
        Reply handle(Call call) throws JSONException;
    }

    /** One request: its method, path and values (names matched without case). */
    public static final class Call {
        public final String method;
        public final String path;
        public final Map<String, String> query = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        public final Map<String, String> form = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

        Call(String method, String path) {
            this.method = method;
            this.path = path;
        }

        /** A value from the query, or else from the form; "" when absent. */
        public String get(String name) {
            String value = query.containsKey(name) ? query.get(name) : form.get(name);
            return value == null ? "" : value;
        }
    }

    public static final class Reply {
        final int status;
        final String contentType;
        final String body;

        public Reply(int status, String contentType, String body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }
    }

    private final Map<String, JSONArray> tables = new HashMap<>();
    private final Map<String, String> tableOf = new HashMap<>();
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private HttpServer http;

    public ErpServer(File dataFile) throws IOException, JSONException {
        JSONObject data = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
        for (Iterator<String> areas = data.keys(); areas.hasNext(); ) {
            JSONObject area = data.getJSONObject(areas.next());
            for (Iterator<String> keys = area.keys(); keys.hasNext(); ) {
                String key = keys.next();
                Object value = area.get(key);
                if (value instanceof JSONArray) {
                    tables.put(key.toLowerCase(), (JSONArray) value);
                } else {
                    tableOf.put(key.toLowerCase(), value.toString().toLowerCase());
                }
            }
        }
        SignIn.register(this);
        Student.register(this);
        Marks.register(this);
        Fees.register(this);
        Faculty.register(this);
        Attendance.register(this);
    }

    /** Starts a server with the data file on 127.0.0.1; port 0 takes a free port. */
    public static ErpServer start(int port) throws IOException, JSONException {
        ErpServer server = new ErpServer(new File(DATA_FILE));
        server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.http.createContext("/", server::exchange);
        server.http.start();
        return server;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Registers a handler for a path such as "IMAGE/BeforeOTP" (under /RLApi/api/) or "token". */
    public void on(String path, Endpoint endpoint) {
        endpoints.put(path.toLowerCase(), endpoint);
    }

    /** The live records of a table, or of the table an endpoint reads. */
    public JSONArray table(String name) {
        String key = name.toLowerCase();
        JSONArray rows = tables.get(tableOf.containsKey(key) ? tableOf.get(key) : key);
        return rows == null ? new JSONArray() : rows;
    }

    /** The rows of a table whose fields equal every value that names one of them. */
    public JSONArray lookup(String name, Map<String, String> values) throws JSONException {
        JSONArray rows = table(name);
        JSONArray found = new JSONArray();
        for (int i = 0; i < rows.length(); i++) {
            if (matches(rows.getJSONObject(i), values)) {
                found.put(rows.getJSONObject(i));
            }
        }
        return found;
    }

    public static boolean matches(JSONObject row, Map<String, String> values) {
        for (Iterator<String> keys = row.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (values.containsKey(key) && !row.optString(key).trim().equalsIgnoreCase(values.get(key).trim())) {
                return false;
            }
        }
        return true;
    }

    public static Reply rows(JSONArray rows) throws JSONException {
        if (rows.length() == 0) {
            return notFound("No records found");
        }
        JSONArray shown = new JSONArray();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = new JSONObject(rows.getJSONObject(i).toString());
            row.remove("Password");
            shown.put(row);
        }
        return json(200, new JSONObject().put("StatusCode", "200").put("Data", shown));
    }

    public static Reply notFound(String info) throws JSONException {
        return json(200, new JSONObject().put("StatusCode", "404").put("Info", info).put("Message", info).put("Data", new JSONArray()));
    }

    public static Reply message(String statusCode, String message) throws JSONException {
        return json(200, new JSONObject().put("StatusCode", statusCode).put("Message", message));
    }

    public static Reply json(int status, Object body) {
        return new Reply(status, "application/json; charset=utf-8", body.toString());
    }

    private synchronized Reply answer(Call call) throws JSONException {
        String path = call.path.replaceAll("/+$", "");
        String key = path.replaceFirst("(?i)^/RLApi/(api/)?", "").toLowerCase();
        if (endpoints.containsKey(key)) {
            return endpoints.get(key).handle(call);
        }
        if (call.method.equals("GET") && path.toLowerCase().startsWith("/rlapi/api/")
                && (tables.containsKey(key) || tableOf.containsKey(key))) {
            return rows(lookup(key, call.query));
        }
        return new Reply(404, "text/plain", "Not found: " + path);
    }

    private void exchange(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Call call = new Call(exchange.getRequestMethod(), exchange.getRequestURI().getPath());
            parse(exchange.getRequestURI().getRawQuery(), call.query);
            parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), call.form);
            reply = answer(call);
        } catch (Exception e) {
            reply = new Reply(500, "text/plain", String.valueOf(e));
        }
        byte[] body = reply.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parse(String encoded, Map<String, String> into) throws IOException {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
