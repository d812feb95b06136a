// Stand-in for OkHttpUtils2's HttpJob (B4X library class compiled into the app package): a real HTTP GET
// on one background thread shared by all jobs, "jobdone" raised on the main looper when it finishes.
package caltara.medicalbook;

import android.os.Handler;
import android.os.Looper;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.streams.File;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class httpjob {
    /** The setting: when set (e.g. http://127.0.0.1:8765), it replaces every request's scheme, host and port. */
    public static final String SERVER_PROPERTY = "medicalbook.server";

    /** One thread for all jobs: they finish one after another, in the order sent. */
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "httpjob");
        t.setDaemon(true);
        return t;
    });

    public boolean _success;
    public String _errormessage = "";
    private BA ba;
    private byte[] body;
    private final Request request = new Request();

    /** What `_getrequest()` hands out: the request's settings. */
    public static class Request {
        private int timeoutMs = 30000;

        public void setTimeout(int ms) {
            timeoutMs = ms;
        }
    }

    public void _initialize(BA ba, String name, Object target) {
        this.ba = ba;
        // target is the module whose _jobdone sub runs: ba is that module's BA, so raising on it reaches it
    }

    public Request _getrequest() {
        return request;
    }

    /** Sends a GET to link; "jobdone" is raised on the main thread once it has an answer or failed. */
    public void _download(String link) {
        WORKER.execute(() -> {
            try {
                body = fetch(link);
                _success = true;
            } catch (Exception e) {
                body = null;
                _success = false;
                _errormessage = e.getMessage() == null ? e.toString() : e.getMessage();
            }
            new Handler(Looper.getMainLooper()).post(() -> ba.raiseEvent(this, "jobdone", this));
        });
    }

    private byte[] fetch(String link) throws IOException {
        HttpURLConnection c = (HttpURLConnection) URI.create(target(link)).toURL().openConnection();
        c.setConnectTimeout(request.timeoutMs);
        c.setReadTimeout(request.timeoutMs);
        try {
            int status = c.getResponseCode();
            if (status >= 300) {
                InputStream err = c.getErrorStream();
                String text = err == null ? "" : new String(readAll(err), StandardCharsets.UTF_8);
                // HttpJob's ErrorMessage is just the error body. Here it also carries an "HTTP
                // <status>" prefix, so the text differs from the real one.
                throw new IOException("HTTP " + status + (text.isEmpty() ? "" : ": " + text));
            }
            try (InputStream in = c.getInputStream()) {
                return readAll(in);
            }
        } finally {
            c.disconnect();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** The URL that goes out: the setting's scheme+host+port if set, path and query quoted as a client does. */
    static String target(String link) throws IOException {
        int schemeEnd = link.indexOf("://");
        if (schemeEnd <= 0) {
            throw new IOException("not an absolute URL: '" + link + "'");
        }
        int pathStart = schemeEnd + 3;
        while (pathStart < link.length() && "/?#".indexOf(link.charAt(pathStart)) < 0) {
            pathStart++;
        }
        String origin = link.substring(0, pathStart);
        String rest = link.substring(pathStart);
        int hash = rest.indexOf('#');
        if (hash >= 0) {
            rest = rest.substring(0, hash);
        }
        // HttpJob sends to the host in the link. This setting, when set, replaces that origin for
        // every request and keeps the path and query.
        String server = System.getProperty(SERVER_PROPERTY);
        if (server != null && !server.isEmpty()) {
            origin = server.endsWith("/") ? server.substring(0, server.length() - 1) : server;
        }
        if (!rest.startsWith("/")) {
            rest = "/" + rest;
        }
        return origin + quote(rest);
    }

    /** Percent-encodes (UTF-8) what may not stand in a URI's path or query; leaves valid %XX escapes alone. */
    private static String quote(String s) {
        StringBuilder sb = new StringBuilder();
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < bytes.length; i++) {
            int b = bytes[i] & 0xff;
            boolean escape = b == '%' && i + 2 < bytes.length && isHex(bytes[i + 1]) && isHex(bytes[i + 2]);
            if (escape || (b < 0x80 && (Character.isLetterOrDigit(b) || "-._~!*'();/?:@&=+$,".indexOf(b) >= 0))) {
                sb.append((char) b);
            } else {
                sb.append('%').append(Character.toUpperCase(Character.forDigit(b >> 4, 16)))
                        .append(Character.toUpperCase(Character.forDigit(b & 15, 16)));
            }
        }
        return sb.toString();
    }

    private static boolean isHex(byte b) {
        return Character.digit(b, 16) >= 0;
    }

    /** The body as UTF-8 text. */
    public String _getstring() {
        return new String(body(), StandardCharsets.UTF_8);
    }

    public File.InputStreamWrapper _getinputstream() {
        File.InputStreamWrapper in = new File.InputStreamWrapper();
        in.setObject(new ByteArrayInputStream(body()));
        return in;
    }

    private byte[] body() {
        if (body == null) {
            throw new IllegalStateException("job has no response body"
                    + (_errormessage.isEmpty() ? " (released or not finished)" : ": " + _errormessage));
        }
        return body;
    }

    /** Drops the body. */
    public void _release() {
        body = null;
    }
}
