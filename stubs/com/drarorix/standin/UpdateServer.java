/*
 * Stand-in for the game's update server (the updateURL of the update client, com.velmenex.sdk.update):
 * answers the update check and the resource query (action=resources) with the update XML built from
 * the files it holds, and serves those files with an exact Content-Length and Range requests (206).
 */
package com.drarorix.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class UpdateServer implements HttpHandler {
    /** Files are served under this path; the XML names them relative to the server root. */
    public static final String FILES = "/update/files/";
    private static final UpdateServer INSTANCE = new UpdateServer();

    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final List<Entry> entries = Collections.synchronizedList(new ArrayList<>());
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private volatile String appVersion;
    private volatile String resourceVersion;
    private volatile int pieceSize;

    private static final class Entry {
        boolean resources;
        String type;
        String name;
        String[] mirrors;
        int size;
        String md5;
        boolean inline;
    }

    public static UpdateServer get() {
        return INSTANCE;
    }

    /** The versions the check (app) and the resource query answer with; null answers 404. */
    public void setVersions(String app, String resources) {
        appVersion = app;
        resourceVersion = resources;
    }

    /** Holds a file and lists it in the app check or the resource reply (type apk, zip or patch). */
    public void add(boolean resources, String type, String name, byte[] data, String... mirrors) {
        files.put(name, data);
        Entry e = new Entry();
        e.resources = resources;
        e.type = type;
        e.name = name;
        e.mirrors = mirrors;
        e.size = data.length;
        e.md5 = md5(data);
        entries.add(e);
    }

    /** Lists a file whose content the reply carries inline, as a base64 location. */
    public void addInline(boolean resources, String type, String name, byte[] data) {
        add(resources, type, name, data);
        entries.get(entries.size() - 1).inline = true;
    }

    /** Holds a file without listing it (e.g. a mirror's copy), or replaces the bytes of a listed one. */
    public void put(String name, byte[] data) {
        files.put(name, data);
    }

    /** Serves each file in pieces of this many bytes, one a millisecond, as a slow network would (0: at once). */
    public void setPieceSize(int bytes) {
        pieceSize = bytes;
    }

    /** The file requests so far: the name, and the Range header if any. */
    public List<String> requests() {
        return new ArrayList<>(requests);
    }

    public void clear() {
        files.clear();
        entries.clear();
        requests.clear();
        appVersion = null;
        resourceVersion = null;
        pieceSize = 0;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith(FILES)) {
                serveFile(ex, path.substring(FILES.length()));
            } else {
                String query = ex.getRequestURI().getRawQuery();
                boolean resources = query != null && query.contains("action=resources");
                String version = resources ? resourceVersion : appVersion;
                if (version == null) {
                    ex.sendResponseHeaders(404, -1);
                    return;
                }
                byte[] body = xml(resources, version).getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
                ex.sendResponseHeaders(200, body.length);
                ex.getResponseBody().write(body);
            }
        } finally {
            ex.close();
        }
    }

    private String xml(boolean resources, String version) {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n");
        sb.append("<update version=\"").append(version).append("\">\n");
        if (!resources && resourceVersion != null)
            sb.append("  <resources version=\"").append(resourceVersion).append("\"/>\n");
        synchronized (entries) {
            for (Entry e : entries) {
                if (e.resources != resources)
                    continue;
                String tag = "patch".equals(e.type) ? "patch" : "file";
                sb.append("  <").append(tag).append(" path=\"").append(FILES.substring(1)).append(e.name)
                        .append("\" size=\"").append(e.size).append("\" md5=\"").append(e.md5).append('"');
                if (tag.equals("file"))
                    sb.append(" type=\"").append(e.type).append('"');
                sb.append(">\n");
                if (e.inline)
                    sb.append("    <location encoding=\"base64\">\n").append(Base64.getMimeEncoder()
                            .encodeToString(files.get(e.name))).append("\n    </location>\n");
                for (String mirror : e.mirrors)
                    sb.append("    <location url=\"").append(FILES.substring(1)).append(mirror).append("\"/>\n");
                sb.append("  </").append(tag).append(">\n");
            }
        }
        return sb.append("</update>\n").toString();
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        String range = ex.getRequestHeaders().getFirst("Range");
        requests.add(range == null ? name : name + " " + range);
        byte[] data = files.get(name);
        if (data == null) {
            ex.sendResponseHeaders(404, -1);
            return;
        }
        int start = 0;
        int status = 200;
        if (range != null && range.startsWith("bytes=") && range.endsWith("-")) {
            start = Integer.parseInt(range.substring(6, range.length() - 1));
            if (start > data.length) {
                ex.sendResponseHeaders(416, -1);
                return;
            }
            status = 206;
            ex.getResponseHeaders().set("Content-Range",
                    "bytes " + start + "-" + (data.length - 1) + "/" + data.length);
        }
        ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        int length = data.length - start;
        ex.sendResponseHeaders(status, length == 0 ? -1 : length);
        OutputStream os = ex.getResponseBody();
        int piece = pieceSize > 0 ? pieceSize : Math.max(length, 1);
        for (int off = start; off < data.length; off += piece) {
            if (pieceSize > 0)
                pause();
            os.write(data, off, Math.min(piece, data.length - off));
            os.flush();
        }
    }

    private static void pause() throws IOException {
        try {
            Thread.sleep(1);
        } catch (InterruptedException e) {
            throw new java.io.InterruptedIOException();
        }
    }

    static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data))
                sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
