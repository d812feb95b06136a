// Stand-in for the Google Apps Script web apps the app calls (/macros/s/<ID>/exec?...&func=ReadRecord|ReadAll|Create),
// for the update APK's download and for https://www.google.com (connectivity): one small HTTP server on loopback.
package appsscript;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class SheetServer {
    /**
     * The activation-key sheets: a licence server that always refuses (403), whatever is asked, so every entered
     * code is "does not exist". sach_view: _key_check KEY_CHECK, _key_actived and _send_key_kich_hoat KEY_ACTIVED;
     * sach_view2: _key_check KEY_LIST, the other two ACTIVATED_KEYS; sach_view3: _key_check KEYS, the other two
     * ACTIVATED_KEYS. No key is made or stored.
     */
    public static final Set<String> LICENCE_IDS = Set.of("SCRIPT_ID_KEY_CHECK", "SCRIPT_ID_KEY_ACTIVED",
            "SCRIPT_ID_KEY_LIST", "SCRIPT_ID_KEYS", "SCRIPT_ID_ACTIVATED_KEYS");
    private static final File SEED = new File("stubs/appsscript/sheets.txt");
    private static final File FILES = new File("stubs/appsscript/files");

    private final HttpServer server;
    private final Map<String, List<Map<String, String>>> sheets = new HashMap<>();

    private SheetServer(HttpServer server) {
        this.server = server;
    }

    /** Starts on 127.0.0.1:port (0 = any free port), the sheets seeded from stubs/appsscript/sheets.txt. */
    public static SheetServer start(int port) throws IOException {
        // Apps Script web apps answer over HTTPS at script.google.com. This answers plain HTTP on
        // loopback, so the app reaches it only through httpjob's medicalbook.server setting.
        SheetServer s = new SheetServer(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0));
        for (String line : Files.readAllLines(SEED.toPath(), StandardCharsets.UTF_8)) {
            int bar = line.indexOf('|');
            if (!line.isBlank() && !line.startsWith("#") && bar > 0) {
                s.sheet(line.substring(0, bar).trim()).add(Map.of("value", line.substring(bar + 1).trim()));
            }
        }
        s.server.createContext("/", s::handle);
        s.server.start();
        return s;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
    }

    /** A copy of the sheet's rows, each the fields of the request that made it, in order. */
    public synchronized List<Map<String, String>> rows(String scriptId) {
        List<Map<String, String>> copy = new ArrayList<>();
        for (Map<String, String> row : sheet(scriptId)) {
            copy.add(new LinkedHashMap<>(row));
        }
        return copy;
    }

    /** Sets row stt (1-based; one past the last appends) to the single value given. */
    public synchronized void setValue(String scriptId, int stt, String value) {
        List<Map<String, String>> rows = sheet(scriptId);
        if (stt < 1 || stt > rows.size() + 1) {
            throw new IllegalArgumentException("no row " + stt + " in " + scriptId + " (" + rows.size() + " rows)");
        }
        if (stt == rows.size() + 1) {
            rows.add(Map.of("value", value));
        } else {
            rows.set(stt - 1, Map.of("value", value));
        }
    }

    private List<Map<String, String>> sheet(String scriptId) {
        return sheets.computeIfAbsent(scriptId, k -> new ArrayList<>());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> query = new LinkedHashMap<>();
            String raw = ex.getRequestURI().getRawQuery();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                query.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
            if (path.equals("/")) {
                answer(ex, 200, "OK".getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/macros/s/") && path.endsWith("/exec")) {
                String id = path.substring("/macros/s/".length(), path.length() - "/exec".length());
                boolean licence = LICENCE_IDS.contains(id) || LICENCE_IDS.contains(query.getOrDefault("ID", ""));
                String text = licence ? null : sheetCall(id, query);
                int status = licence ? 403 : text == null ? 404 : 200;
                answer(ex, status, (licence ? "refused" : text == null ? "no such row" : text)
                        .getBytes(StandardCharsets.UTF_8));
            } else {
                String name = path.substring(path.lastIndexOf('/') + 1);
                File file = new File(FILES, name);
                boolean ok = !name.isEmpty() && !name.startsWith(".") && file.isFile();
                answer(ex, ok ? 200 : 404, ok ? Files.readAllBytes(file.toPath())
                        : "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (IllegalArgumentException e) {
            answer(ex, 400, String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A sheet function's answer, or null when the row asked for is not there. */
    private synchronized String sheetCall(String id, Map<String, String> query) {
        List<Map<String, String>> rows = sheet(id);
        String func = String.valueOf(query.get("func"));
        switch (func) {
            case "ReadRecord":
                int stt;
                try {
                    stt = Integer.parseInt(String.valueOf(query.get("stt")).trim());
                } catch (NumberFormatException e) {
                    throw new IllegalArgumentException("stt is not a row number: " + query.get("stt"));
                }
                return stt >= 1 && stt <= rows.size() ? String.join(",", rows.get(stt - 1).values()) : null;
            case "ReadAll":
                StringBuilder all = new StringBuilder();
                for (Map<String, String> row : rows) {
                    all.append(String.join(",", row.values())).append('\n');
                }
                return all.toString();
            case "Create":
                Map<String, String> row = new LinkedHashMap<>(query);
                row.keySet().removeAll(Set.of("ID", "SH", "func"));
                rows.add(row);
                return "OK";
            default:
                throw new IllegalArgumentException("unknown func: " + func);
        }
    }

    private static void answer(HttpExchange ex, int status, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Starts on args[0] (or any free port), prints the URL and runs until killed. */
    public static void main(String[] args) throws Exception {
        SheetServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(s.url());
        Thread.currentThread().join();
    }
}
