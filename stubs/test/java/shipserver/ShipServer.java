// Stand-in for the ship-data and account server the native SDK talks to (not to be had here): a
// small JDK HTTP server on a loopback port. It reads ships, tracks, companies and ports from
// ships.txt and keeps accounts (passwords checked, nothing else) and their synced fleets in
// memory. It answers JSON; the SDK stand-in finds it through its conf key SERVER_URL.
package shipserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class ShipServer {
    public static class Account {
        public String name, email, password, token;
        public int career;
        public String fleets = "[]";
    }

    public final Map<String, String[]> ships = new LinkedHashMap<>();
    public final Map<String, String> tracks = new HashMap<>();
    public final Map<String, String[]> companies = new HashMap<>();
    public final List<String[]> ports = new ArrayList<>();
    public final Map<String, Account> accounts = new LinkedHashMap<>();
    public final HttpServer http;

    public ShipServer() throws IOException {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                ShipServer.class.getResourceAsStream("/ships.txt"), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                if (line.startsWith("#") || line.isEmpty()) continue;
                String[] f = line.split("\\|", -1);
                switch (f[0]) {
                    case "ship": ships.put(f[1], f); break;
                    case "track": tracks.put(f[1], f[2]); break;
                    case "company": companies.put(f[1], f); break;
                    case "port": ports.add(f); break;
                }
            }
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    void handle(HttpExchange ex) throws IOException {
        Map<String, String> q = params(ex.getRequestURI().getRawQuery());
        if ("POST".equals(ex.getRequestMethod())) {
            q.putAll(params(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        }
        String path = ex.getRequestURI().getPath();
        int code = 200;
        String type = "application/json", body;
        try {
            switch (path) {
                case "/ships": body = ships(q); break;
                case "/track": body = track(q.get("mmsi"), Integer.parseInt(q.get("days"))); break;
                case "/search": body = search(q.get("q").toLowerCase(Locale.ROOT)); break;
                case "/company": body = company(q.get("imo")); break;
                case "/doc":
                case "/terms":
                    type = "text/html";
                    body = page(path, q.get("mmsi"));
                    break;
                default: body = account(path, q);
            }
        } catch (IllegalArgumentException e) {
            body = "{\"error\":" + str(String.valueOf(e.getMessage())) + "}";
        } catch (RuntimeException e) {
            code = 400;
            body = "{\"error\":" + str(String.valueOf(e)) + "}";
        }
        byte[] out = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    static Map<String, String> params(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) m.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    /** Ships inside bbox=west,south,east,north, or those listed in mmsi=a,b,c. */
    String ships(Map<String, String> q) {
        List<String> out = new ArrayList<>();
        if (q.containsKey("mmsi")) {
            for (String mmsi : q.get("mmsi").split(",")) {
                if (ships.containsKey(mmsi)) out.add(ship(ships.get(mmsi)));
            }
        } else {
            String[] b = q.get("bbox").split(",");
            double w = Double.parseDouble(b[0]), s = Double.parseDouble(b[1]), e = Double.parseDouble(b[2]), n = Double.parseDouble(b[3]);
            for (String[] f : ships.values()) {
                double lon = Double.parseDouble(f[17]), lat = Double.parseDouble(f[18]);
                if (lon >= w && lon <= e && lat >= s && lat <= n) out.add(ship(f));
            }
        }
        return "{\"ships\":[" + String.join(",", out) + "]}";
    }

    String ship(String[] f) {
        String[] names = {"", "mmsi", "name", "imo", "callsign", "type", "flag", "length", "width", "dwt", "gt", "built",
                "draught", "dest", "eta", "status", "time", "lon", "lat", "course", "heading", "speed"};
        StringBuilder b = new StringBuilder("{");
        for (int i = 1; i < names.length; i++) {
            boolean text = i == 2 || i == 3 || i == 4 || i == 6 || i == 13 || i == 14 || i == 15;
            b.append(str(names[i])).append(':').append(text ? str(f[i]) : f[i]).append(',');
        }
        List<String> owners = new ArrayList<>();
        for (String imo : f[22].isEmpty() ? new String[0] : f[22].split(",")) owners.add(company(imo));
        b.append("\"companies\":[").append(String.join(",", owners)).append("],\"doc\":").append("1".equals(f[23])).append('}');
        return b.toString();
    }

    /** The ship's past positions no older than days before its own time, oldest first. */
    String track(String mmsi, int days) {
        List<String> pts = new ArrayList<>();
        String[] ship = ships.get(mmsi);
        String t = tracks.get(mmsi);
        if (ship == null) throw new IllegalArgumentException("ERR_NO_SHIP");
        long time = Long.parseLong(ship[16]);
        if (t != null) {
            for (String p : t.split(";")) {
                String[] v = p.split(" ");
                long hours = Long.parseLong(v[2]);
                if (hours <= days * 24L) pts.add("[" + v[0] + "," + v[1] + "," + (time - hours * 3600) + "]");
            }
        }
        pts.add("[" + ship[17] + "," + ship[18] + "," + time + "]");
        return "{\"mmsi\":" + mmsi + ",\"points\":[" + String.join(",", pts) + "]}";
    }

    /** Ships whose name, MMSI or call sign, and ports whose name, contain the text. */
    String search(String text) {
        List<String> found = new ArrayList<>(), places = new ArrayList<>();
        for (String[] f : ships.values()) {
            if (f[2].toLowerCase(Locale.ROOT).contains(text) || f[1].contains(text) || f[4].toLowerCase(Locale.ROOT).contains(text)) found.add(ship(f));
        }
        for (String[] p : ports) {
            if (p[1].toLowerCase(Locale.ROOT).contains(text)) {
                places.add("{\"name\":" + str(p[1]) + ",\"country\":" + str(p[2]) + ",\"lon\":" + p[3] + ",\"lat\":" + p[4] + "}");
            }
        }
        return "{\"ships\":[" + String.join(",", found) + "],\"places\":[" + String.join(",", places) + "]}";
    }

    String company(String imo) {
        String[] c = companies.get(imo);
        if (c == null) throw new IllegalArgumentException("ERR_NO_COMPANY");
        return "{\"imo\":" + str(c[1]) + ",\"name\":" + str(c[2]) + ",\"role\":" + str(c[3]) + ",\"address\":" + str(c[4])
                + ",\"phone\":" + str(c[5]) + ",\"web\":" + str(c[6]) + ",\"email\":" + str(c[7]) + "}";
    }

    String page(String path, String mmsi) {
        if (path.equals("/terms")) return "<html><body><h1>Terms of use</h1><p>Positions are for information only.</p></body></html>";
        String[] f = ships.get(mmsi);
        if (f == null || !"1".equals(f[23])) throw new IllegalArgumentException("ERR_NO_DOC");
        return "<html><body><h1>" + f[2] + "</h1><p>IMO " + f[3] + ", built " + f[11] + ", " + f[7] + " m.</p></body></html>";
    }

    /** register, login, user, password, career, fleet and admin. */
    synchronized String account(String path, Map<String, String> q) {
        if (path.equals("/register")) {
            String name = q.get("username");
            if (accounts.containsKey(name)) throw new IllegalArgumentException("ERR_NAME_TAKEN");
            Account a = new Account();
            a.name = name;
            a.email = q.get("email");
            a.password = q.get("password");
            accounts.put(name, a);
            return login(a);
        }
        if (path.equals("/login")) {
            Account a = accounts.get(q.get("account"));
            if (a == null) {
                for (Account b : accounts.values()) if (b.email.equalsIgnoreCase(q.get("account"))) a = b;
            }
            if (a == null || !a.password.equals(q.get("password"))) throw new IllegalArgumentException("ERR_LOGIN");
            return login(a);
        }
        Account a = null;
        for (Account b : accounts.values()) if (b.token != null && b.token.equals(q.get("token"))) a = b;
        if (a == null) throw new IllegalArgumentException("ERR_NOT_LOGGED_IN");
        switch (path) {
            case "/password":
                if (!a.password.equals(q.get("old"))) throw new IllegalArgumentException("ERR_OLD_PWD");
                a.password = q.get("password");
                break;
            case "/career":
                a.career = Integer.parseInt(q.get("career"));
                break;
            case "/fleet":
                if (q.containsKey("fleets")) a.fleets = q.get("fleets");
                return "{\"fleets\":" + a.fleets + "}";
            case "/admin":
                return admin();
            case "/user":
                break;
            default:
                throw new IllegalArgumentException("ERR_NO_PAGE");
        }
        return user(a);
    }

    String login(Account a) {
        a.token = UUID.randomUUID().toString();
        return user(a);
    }

    static String user(Account a) {
        return "{\"account\":" + str(a.name) + ",\"email\":" + str(a.email) + ",\"career\":" + a.career + ",\"token\":" + str(a.token) + "}";
    }

    /** The accounts and the ship count per type, as the server holds them now. */
    String admin() {
        List<String> names = new ArrayList<>();
        for (Account a : accounts.values()) names.add(str(a.name));
        Map<String, Integer> types = new LinkedHashMap<>();
        for (String[] f : ships.values()) types.merge(f[5], 1, Integer::sum);
        List<String> counts = new ArrayList<>();
        for (Map.Entry<String, Integer> e : types.entrySet()) counts.add("[" + e.getKey() + "," + e.getValue() + "]");
        return "{\"accounts\":[" + String.join(",", names) + "],\"types\":[" + String.join(",", counts) + "]}";
    }

    static String str(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') b.append('\\');
            b.append(c);
        }
        return b.append('"').toString();
    }
}
