// Part of the stand-in for the app's remote server (see StubServer): one parsed request.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A request as the PHP scripts saw it: the path without host, request_for, and the parameters of the
 * query string and of the form or multipart body together (body values win, as in $_REQUEST), plus the
 * uploaded files by part name.
 */
public final class Req {
    /** An uploaded file part. */
    public static final class Upload {
        public final String filename;
        public final byte[] bytes;

        Upload(String filename, byte[] bytes) {
            this.filename = filename;
            this.bytes = bytes;
        }
    }

    public final String method;
    public final String path;
    public final String scheme;
    public final String host;
    public final Map<String, String> params = new LinkedHashMap<>();
    public final Map<String, List<Upload>> files = new LinkedHashMap<>();
    /** A JSON body (Content-Type application/json) as sent, "" otherwise; the Google client sends one. */
    public String json = "";
    /** The Authorization header, "" when none was sent. */
    public final String authorization;

    private Req(HttpExchange ex) {
        method = ex.getRequestMethod();
        String p = ex.getRequestURI().getPath();
        while (p.startsWith("/")) p = p.substring(1);
        path = p.replaceAll("/+", "/");
        scheme = ex instanceof HttpsExchange ? "https" : "http";
        String h = ex.getRequestHeaders().getFirst("Host");
        host = h == null ? "localhost" : h;
        String a = ex.getRequestHeaders().getFirst("Authorization");
        authorization = a == null ? "" : a;
    }

    static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req(ex);
        r.form(ex.getRequestURI().getRawQuery());
        byte[] body = readAll(ex.getRequestBody());
        if ("gzip".equalsIgnoreCase(ex.getRequestHeaders().getFirst("Content-Encoding"))) {
            body = readAll(new java.util.zip.GZIPInputStream(new java.io.ByteArrayInputStream(body)));
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
            r.multipart(body, type.replaceAll("(?i).*boundary=\"?([^\";]+)\"?.*", "$1"));
        } else if (type != null && type.toLowerCase().startsWith("application/json")) {
            r.json = new String(body, StandardCharsets.UTF_8);
        } else if (body.length > 0) {
            r.form(new String(body, StandardCharsets.UTF_8));
        }
        return r;
    }

    /** The value of a parameter, "" when it was not sent. */
    public String p(String name) {
        String v = params.get(name);
        return v == null ? "" : v;
    }

    public boolean has(String name) {
        return params.containsKey(name);
    }

    public String requestFor() {
        return p("request_for");
    }

    /** The sending user's id: userid, or user_id / usercode where a script names it so. */
    public String user() {
        for (String k : new String[] {"userid", "user_id", "usercode"}) {
            if (!p(k).isEmpty()) return p(k);
        }
        return "";
    }

    /** "http://host/" or "https://host/" as the app addressed this server, for absolute URLs in answers. */
    public String base() {
        return scheme + "://" + host + "/";
    }

    /** The parameters to keep in a row: all but request_for, with userid set to the sending user. */
    public Map<String, String> values() {
        Map<String, String> v = new LinkedHashMap<>(params);
        v.remove("request_for");
        if (!user().isEmpty()) v.put("userid", user());
        return v;
    }

    /**
     * The rows of a multi-row form that sends each field as a comma list with one entry per row and a
     * trailing "," (name=A,B,). A field with a single entry goes into every row.
     */
    public List<Map<String, String>> rows() {
        Map<String, List<String>> split = new LinkedHashMap<>();
        int n = 1;
        for (Map.Entry<String, String> e : values().entrySet()) {
            List<String> parts = new ArrayList<>(Arrays.asList(e.getValue().split(",", -1)));
            if (e.getValue().endsWith(",")) parts.remove(parts.size() - 1);
            split.put(e.getKey(), parts);
            n = Math.max(n, parts.size());
        }
        List<Map<String, String>> rows = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            Map<String, String> row = new LinkedHashMap<>();
            for (Map.Entry<String, List<String>> e : split.entrySet()) {
                List<String> parts = e.getValue();
                row.put(e.getKey(), i < parts.size() ? parts.get(i).trim() : parts.size() == 1 ? parts.get(0).trim() : "");
            }
            rows.add(row);
        }
        return rows;
    }

    /** Stores every file sent under this part name; returns their stored relative paths (e.g. "uploads/3_a.jpg"). */
    public List<String> saveFiles(String part) {
        List<String> paths = new ArrayList<>();
        for (Upload u : files.getOrDefault(part, new ArrayList<>())) paths.add(Store.saveFile(u.filename, u.bytes));
        return paths;
    }

    /** Stores the first file sent under this part name; returns its relative path, or "" when none was sent. */
    public String saveFile(String part) {
        List<String> paths = saveFiles(part);
        return paths.isEmpty() ? "" : paths.get(0);
    }

    private void form(String s) throws IOException {
        if (s == null) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            params.put(k, v);
        }
    }

    private void multipart(byte[] body, String boundary) {
        byte[] delim = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] data = new byte[body.length + 2];
        data[0] = '\r';
        data[1] = '\n';
        System.arraycopy(body, 0, data, 2, body.length);
        int pos = indexOf(data, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < data.length && data[start] == '-' && data[start + 1] == '-') break;
            int next = indexOf(data, delim, start);
            if (next < 0) break;
            int headEnd = indexOf(data, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) break;
            String head = new String(data, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(data, headEnd + 4, next);
            String name = attr(head, "name");
            String filename = attr(head, "filename");
            if (name != null) {
                if (filename != null) {
                    files.computeIfAbsent(name, k -> new ArrayList<>()).add(new Upload(filename, content));
                } else {
                    params.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?i)[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pat, int from) {
        outer:
        for (int i = from; i <= data.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) {
                if (data[i + j] != pat[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
