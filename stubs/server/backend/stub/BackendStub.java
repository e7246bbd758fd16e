package backend.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import net.ixvetor.app.common.DesUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's backend, which cannot be had: the {@code tapi.ashx} API that the app
 * posts to at its {@code api_host}, and the file server behind the base URLs that APPStart hands
 * out. It runs on the JDK's HTTP server on loopback, in-process ({@link #start(int)} /
 * {@link #stop()}) or alone ({@link #main(String[])}, port 8731 unless one is given).
 *
 * Requests are {@code POST /tapi.ashx?apiname=NAME&usergid=GID} with urlencoded or multipart
 * bodies. Every answer is HTTP 200 with Base64(DES(UTF-8 {"result":int,"data":string})) made by
 * the app's own {@link DesUtils}: keyed by "app" + the last 5 characters of the session's loginid
 * when the query's usergid names a teacher with a session, else by the default key. The API
 * names and their state are in {@link BackendApi}; the seed data is seed.json beside this file,
 * the seeded pictures and recordings are under files/ beside it.
 */
public class BackendStub {
    public static final int DEFAULT_PORT = 8731;

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final Charset LATIN1 = Charset.forName("ISO-8859-1");

    private final HttpServer server;
    private final ExecutorService executor;
    private final BackendApi api;

    private BackendStub(int port) throws IOException {
        server = bind(port);
        api = new BackendApi("http://127.0.0.1:" + server.getAddress().getPort(), home());
        executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "backend-stub");
                t.setDaemon(true);
                return t;
            }
        });
        server.setExecutor(executor);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                try {
                    String path = ex.getRequestURI().getPath();
                    if (path.endsWith(".ashx")) {
                        answerApi(ex);
                    } else {
                        answerFile(ex, path);
                    }
                } catch (Exception e) {
                    log("error: " + e);
                } finally {
                    ex.close();
                }
            }
        });
        server.start();
    }

    /** Binds the port, waiting up to 2 minutes while another run (e.g. a parallel test run) holds it. */
    private static HttpServer bind(int port) throws IOException {
        for (int tries = 0; ; tries++) {
            try {
                return HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            } catch (java.net.BindException e) {
                if (tries >= 1200) {
                    throw e;
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException stop) {
                    throw e;
                }
            }
        }
    }

    /** Starts a server on 127.0.0.1 at the given port (0 picks a free one) with the seed data. */
    public static BackendStub start(int port) throws IOException {
        BackendStub stub = new BackendStub(port);
        log("listening on " + stub.baseUrl());
        return stub;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The address the app's api_host names when the port is the default one. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
    }

    /** The last SMS code sent to this mobile (used or not), or null. */
    public String lastSmsCode(String mobile) {
        return api.lastSmsCode(mobile);
    }

    /** A copy of the stored teacher with this mobile (password, loginid, push ids included), or null. */
    public JSONObject teacher(String mobile) {
        return api.teacher(mobile);
    }

    /**
     * A copy of one table of the state: applications, teachers, classes, students, submissions,
     * replies, vouchers, rechargeCards, products, orders, bankCards, ledger, feedback,
     * verifications, roles, grades.
     */
    public JSONArray table(String name) {
        return api.table(name);
    }

    /** The bytes kept or seeded at this URL or path (e.g. "/uploadfiles/class/up1001.jpg"), or null. */
    public byte[] file(String url) {
        return api.file(url);
    }

    /** Empties one table of the state, e.g. bankCards for a teacher with no card yet. */
    public void clear(String name) {
        api.clear(name);
    }

    /** Makes APPStart offer a newer version; its download path is served under /uploadfiles/apk/. */
    public void offerUpdate(int versionCode, String content) {
        api.offerUpdate(versionCode, content);
    }

    private void answerApi(HttpExchange ex) throws IOException {
        Map<String, String> query = urlencoded(ex.getRequestURI().getRawQuery());
        Map<String, String> form = new HashMap<String, String>();
        Map<String, BackendApi.Upload> files = new LinkedHashMap<String, BackendApi.Upload>();
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Matcher m = type == null ? null : Pattern.compile("(?i)boundary=\"?([^\";]+)").matcher(type);
        if (m != null && type.toLowerCase().startsWith("multipart/") && m.find()) {
            multipart(body, m.group(1), form, files);
        } else {
            form.putAll(urlencoded(new String(body, LATIN1)));
        }
        String name = query.containsKey("apiname") ? query.get("apiname") : "";
        String session = query.containsKey("usergid") ? query.get("usergid") : "";
        BackendApi.Answer a = api.call(name, session, form, files);
        if (a.code != BackendApi.OK) {
            log(name + " -> " + a.code + " " + a.data);
        }
        JSONObject result = new JSONObject();
        result.put("result", a.code);
        result.put("data", a.data);
        String plain = JSON.toJSONString(result);
        String text = a.loginid == null ? DesUtils.encryptDES(plain) : DesUtils.encryptDES(a.loginid, plain);
        send(ex, 200, "text/plain; charset=utf-8", text.getBytes(UTF8));
    }

    private void answerFile(HttpExchange ex, String path) throws IOException {
        byte[] data = api.file(path);
        if (data == null) {
            send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(UTF8));
            return;
        }
        String type = path.endsWith(".png") ? "image/png"
                : path.endsWith(".jpg") ? "image/jpeg"
                : path.endsWith(".mp3") ? "audio/mpeg"
                : path.endsWith(".apk") ? "application/vnd.android.package-archive"
                : "application/octet-stream";
        send(ex, 200, type, "HEAD".equals(ex.getRequestMethod()) ? null : data);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body == null ? -1 : body.length);
        if (body != null) {
            OutputStream out = ex.getResponseBody();
            out.write(body);
            out.close();
        }
    }

    static Map<String, String> urlencoded(String text) throws UnsupportedEncodingException {
        Map<String, String> map = new HashMap<String, String>();
        if (text == null || text.isEmpty()) {
            return map;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            if (!k.isEmpty()) {
                map.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            }
        }
        return map;
    }

    /** Splits a multipart/form-data body: parts with a filename go to files, the others to form. */
    static void multipart(byte[] body, String boundary, Map<String, String> form,
                          Map<String, BackendApi.Upload> files) {
        byte[] delim = ("--" + boundary).getBytes(LATIN1);
        byte[] blank = "\r\n\r\n".getBytes(LATIN1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            int next = indexOf(body, delim, start);
            int headEnd = indexOf(body, blank, start);
            if (next < 0 || headEnd < 0 || headEnd > next) {
                break;
            }
            String head = new String(body, start, headEnd - start, UTF8);
            int end = Math.max(headEnd + 4, next - 2);
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, end);
            String name = headerParam(head, "name");
            String filename = headerParam(head, "filename");
            if (name != null) {
                if (filename != null) {
                    files.put(name, new BackendApi.Upload(filename, content));
                } else {
                    form.put(name, new String(content, UTF8));
                }
            }
            pos = next;
        }
    }

    private static String headerParam(String head, String key) {
        Matcher m = Pattern.compile("(?i)(?:^|[;\\s])" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** The folder of seed.json and files/: -Dbackend.stub.dir, else found above the working or class folder. */
    private static File home() {
        String dir = System.getProperty("backend.stub.dir");
        if (dir != null) {
            return new File(dir);
        }
        File[] starts = { new File(System.getProperty("user.dir")), null };
        try {
            starts[1] = new File(BackendStub.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        } catch (Exception e) {
            // the working folder is enough
        }
        for (File start : starts) {
            for (File d = start == null ? null : start.getAbsoluteFile(); d != null; d = d.getParentFile()) {
                File candidate = new File(d, "stubs/server/backend/stub");
                if (new File(candidate, "seed.json").isFile()) {
                    return candidate;
                }
            }
        }
        throw new IllegalStateException("stubs/server/backend/stub/seed.json not found");
    }

    static void log(String line) {
        System.out.println("[backend-stub] " + line);
    }
}
