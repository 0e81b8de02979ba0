// Stand-in for the app's servers (update, device control, reports, mail), reached as an HTTP proxy; run: main(port, folder) or start/stop in-process.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Updates are published from a folder: one subfolder per release named by its packageCode, holding
 * configuration.xml (name, md5, increased, majorization), the APK named in it, and a file "version"
 * with the version name. Standalone, with org.json from android-all on the class path:
 * java -cp target/classes:ANDROID_ALL_JAR standin.StandInServer PORT FOLDER
 */
public class StandInServer {
    /** Registered devices by id, with the figures they registered with. */
    public final Map<String, Map<String, String>> devices = new ConcurrentHashMap<String, Map<String, String>>();
    /** Query parameters of every deviceShake call. */
    public final List<Map<String, String>> shakes = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    public final List<JSONObject> reports = Collections.synchronizedList(new ArrayList<JSONObject>());
    /** Form fields (title, content, email) of every accepted mail. */
    public final List<Map<String, String>> mails = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    /** Query parameters of every notifyupdatefinished_new call. */
    public final List<Map<String, String>> notifications = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    /** Heartbeat interval in milliseconds handed to devices. */
    public volatile int interval = 60000;

    private final File folder;
    private final HttpServer server;
    private final AtomicInteger nextId = new AtomicInteger(1);

    public static void main(String[] args) throws IOException {
        StandInServer s = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("stand-in server on port " + s.port() + ", publishing " + args[1]);
    }

    public static StandInServer start(int port, File folder) throws IOException {
        return new StandInServer(port, folder);
    }

    private StandInServer(int port, File folder) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        route("/fbsapi/api/update/checkupdate", ex -> json(ex, checkUpdate()));
        route("/fbsapi/api/update/pubapi/notifyupdatefinished_new", ex -> {
            notifications.add(query(ex));
            json(ex, new JSONObject().put("success", true));
        });
        route("/xfolder/", this::serveFile);
        route("/fbsapi/api/jk/registerDevice", ex -> {
            String id = "dev" + nextId.getAndIncrement();
            devices.put(id, query(ex));
            json(ex, new JSONObject().put("id", id).put("interval", interval));
        });
        route("/fbsapi/api/jk/deviceShake", ex -> {
            Map<String, String> q = query(ex);
            shakes.add(q);
            boolean known = q.get("id") != null && devices.containsKey(q.get("id"));
            json(ex, known ? new JSONObject().put("success", 1).put("interval", interval)
                    : new JSONObject().put("success", 0));
        });
        route("/fbsapi/api/fzssj/saveReport", ex -> {
            boolean ok = false;
            try {
                JSONArray data = new JSONArray(form(ex).get("data"));
                List<JSONObject> records = new ArrayList<JSONObject>();
                for (int i = 0; i < data.length(); i++) {
                    records.add(data.getJSONObject(i));
                }
                reports.addAll(records);
                ok = true;
            } catch (Exception ignored) {
                // no "data", or not a JSON array of records
            }
            json(ex, new JSONObject().put("success", ok));
        });
        route("/fbsapi/api/web/sendEmail", ex -> {
            Map<String, String> f = form(ex);
            boolean ok = f.containsKey("title") && f.containsKey("content") && f.containsKey("email");
            if (ok) {
                mails.add(f);
            }
            json(ex, new JSONObject().put("success", ok));
        });
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Forgets every registered device, so their next shake is refused. */
    public void forgetDevices() {
        devices.clear();
    }

    private interface Handler {
        void handle(HttpExchange ex) throws Exception;
    }

    private void route(String path, Handler handler) {
        server.createContext(path, new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                try {
                    handler.handle(ex);
                } catch (Exception e) {
                    send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
                } finally {
                    ex.close();
                }
            }
        });
    }

    /** The newest published release, or an empty list. */
    private JSONObject checkUpdate() throws Exception {
        File newest = null;
        File[] releases = folder.listFiles();
        for (int i = 0; releases != null && i < releases.length; i++) {
            File r = releases[i];
            if (r.getName().matches("\\d+") && new File(r, "configuration.xml").isFile()
                    && (newest == null || Integer.parseInt(r.getName()) > Integer.parseInt(newest.getName()))) {
                newest = r;
            }
        }
        JSONArray list = new JSONArray();
        if (newest != null) {
            File version = new File(newest, "version");
            list.put(new JSONObject()
                    .put("packageCode", Integer.parseInt(newest.getName()))
                    .put("isPub", 1)
                    .put("forceUpdate", 0)
                    .put("filePath", "/" + newest.getName() + "/configuration.xml")
                    .put("packageVersion", version.isFile() ? Files.readString(version.toPath()).trim() : newest.getName())
                    .put("id", newest.getName()));
        }
        return new JSONObject().put("list", list);
    }

    private void serveFile(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring("/xfolder/".length());
        File file = new File(folder, path).getCanonicalFile();
        if (!file.getPath().startsWith(folder.getCanonicalPath() + File.separator) || !file.isFile()) {
            send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        send(ex, 200, path.endsWith(".xml") ? "text/xml; charset=utf-8" : "application/vnd.android.package-archive",
                Files.readAllBytes(file.toPath()));
    }

    private static void json(HttpExchange ex, JSONObject body) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> query(HttpExchange ex) {
        return decode(ex.getRequestURI().getRawQuery());
    }

    private static Map<String, String> form(HttpExchange ex) throws IOException {
        return decode(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
    }

    private static Map<String, String> decode(String text) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        for (String pair : text == null || text.isEmpty() ? new String[0] : text.split("&")) {
            int eq = pair.indexOf('=');
            map.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }
}
