// Stand-in for the ship-data and account server the native SDK talks to (not to be had here): a
// small JDK HTTP server on a loopback port. It reads ships, tracks, companies and ports from
// ships.txt and keeps accounts (passwords checked, nothing else) and their synced fleets in
// memory. It answers JSON; the SDK stand-in finds it through its conf key SERVER_URL.
// Under /old/ it also serves the older app version's data layer (found through the default
// preference "server_url"): ships, detail, tracks, search, documents, drawn photos, bunker prices,
// weather, and fleets synced per install.
package shipserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import javax.imageio.ImageIO;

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
    public final List<String[]> bunkers = new ArrayList<>();
    public final List<String[]> weather = new ArrayList<>();
    public final List<String[]> weatherNow = new ArrayList<>();
    public final List<String[]> forecasts = new ArrayList<>();
    /** The older version's fleets per install id: {time, fleets JSON}. */
    public final Map<String, String[]> installFleets = new HashMap<>();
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
                    case "bunker": bunkers.add(f); break;
                    case "weather": weather.add(f); break;
                    case "now": weatherNow.add(f); break;
                    case "forecast": forecasts.add(f); break;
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
        String type = "application/json", body = null;
        byte[] image = null;
        try {
            if (path.startsWith("/old/photo/")) {
                type = "image/png";
                image = photo(path);
            } else if (path.startsWith("/old/")) {
                body = old(path, q);
            } else switch (path) {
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
        byte[] out = body != null ? body.getBytes(StandardCharsets.UTF_8) : image;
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

    // The older app version's data layer (/old/...)

    synchronized String old(String path, Map<String, String> q) {
        switch (path) {
            case "/old/count": return "{\"count\":" + inBox(q.get("bbox")).size() + "}";
            case "/old/ships": {
                List<String> out = new ArrayList<>();
                if (q.containsKey("mmsi")) {
                    for (String mmsi : q.get("mmsi").split(",")) {
                        if (ships.containsKey(mmsi)) out.add(oldShip(ships.get(mmsi)));
                    }
                } else {
                    for (String[] f : inBox(q.get("bbox"))) out.add(oldShip(f));
                }
                return "{\"ships\":[" + String.join(",", out) + "]}";
            }
            case "/old/ship": return oldDetail(byId(q.get("id")));
            case "/old/track": return track(q.get("mmsi"), Integer.parseInt(q.get("days")));
            case "/old/search": {
                String text = q.get("q").toLowerCase(Locale.ROOT);
                List<String> out = new ArrayList<>();
                for (String[] f : ships.values()) {
                    if (f[2].replaceAll("[^A-Za-z0-9]", "").toLowerCase(Locale.ROOT).contains(text) || f[1].contains(text)
                            || f[3].contains(text) || f[4].toLowerCase(Locale.ROOT).contains(text)) out.add(oldShip(f));
                }
                return "{\"ships\":[" + String.join(",", out) + "]}";
            }
            case "/old/fleet": {
                // The newer copy wins: the install's upload when its time is later than the kept one.
                String[] kept = installFleets.getOrDefault(q.get("device"), new String[]{"0", "[]"});
                if (q.containsKey("fleets") && Long.parseLong(q.get("time")) > Long.parseLong(kept[0])) {
                    kept = new String[]{q.get("time"), q.get("fleets")};
                    installFleets.put(q.get("device"), kept);
                }
                return "{\"time\":" + kept[0] + ",\"fleets\":" + kept[1] + "}";
            }
            case "/old/documents": return documents(keyed(q));
            case "/old/photos": {
                String[] f = keyed(q);
                List<String> urls = new ArrayList<>();
                for (int i = 1; i <= Integer.parseInt(f[26]); i++) urls.add(str(url() + "/old/photo/small/" + f[1] + "/" + i + ".png"));
                return "{\"photos\":[" + String.join(",", urls) + "]}";
            }
            case "/old/bunker": {
                return "{\"prices\":[" + String.join(",", bunkerPrices(q.get("port"))) + "]}";
            }
            case "/old/weather": return weather(Double.parseDouble(q.get("lon")), Double.parseDouble(q.get("lat")));
            default: throw new IllegalArgumentException("ERR_NO_PAGE");
        }
    }

    List<String[]> inBox(String bbox) {
        String[] b = bbox.split(",");
        double w = Double.parseDouble(b[0]), s = Double.parseDouble(b[1]), e = Double.parseDouble(b[2]), n = Double.parseDouble(b[3]);
        List<String[]> out = new ArrayList<>();
        for (String[] f : ships.values()) {
            double lon = Double.parseDouble(f[17]), lat = Double.parseDouble(f[18]);
            if (lon >= w && lon <= e && lat >= s && lat <= n) out.add(f);
        }
        return out;
    }

    /** A ship's record id: its place in the data file, from 1. */
    int id(String[] f) {
        return new ArrayList<>(ships.keySet()).indexOf(f[1]) + 1;
    }

    String[] byId(String id) {
        List<String[]> all = new ArrayList<>(ships.values());
        int i = Integer.parseInt(id) - 1;
        if (i < 0 || i >= all.size()) throw new IllegalArgumentException("ERR_NO_SHIP");
        return all.get(i);
    }

    /** The key that opens a ship's documents and photos, made from its MMSI and IMO. */
    static String key(String[] f) {
        return Integer.toHexString((f[1] + "/" + f[3]).hashCode());
    }

    String[] keyed(Map<String, String> q) {
        String[] f = byId(q.get("id"));
        if (!key(f).equals(q.get("key"))) throw new IllegalArgumentException("ERR_KEY");
        return f;
    }

    String oldShip(String[] f) {
        return "{\"id\":" + id(f) + ",\"key\":" + str(key(f)) + ",\"mmsi\":" + f[1] + ",\"name\":" + str(f[2])
                + ",\"lon\":" + f[17] + ",\"lat\":" + f[18] + ",\"heading\":" + f[20] + ",\"course\":" + f[19]
                + ",\"speed\":" + f[21] + ",\"type\":" + f[24] + ",\"category\":" + f[5] + ",\"dest\":" + str(f[13])
                + ",\"time\":" + f[16] + "}";
    }

    String oldDetail(String[] f) {
        List<String> prices = bunkerPrices(f[13]);
        return "{\"id\":" + id(f) + ",\"mmsi\":" + f[1] + ",\"imo\":" + str(f[3]) + ",\"callsign\":" + str(f[4])
                + ",\"flag\":" + str(f[6]) + ",\"length\":" + f[7] + ",\"width\":" + f[8] + ",\"depth\":" + f[25]
                + ",\"built\":" + f[11] + ",\"dwt\":" + f[9] + ",\"gt\":" + f[10] + ",\"draught\":" + f[12]
                + ",\"status\":" + str(f[15]) + ",\"dest\":" + str(f[13]) + ",\"eta\":" + str(f[14])
                + (prices.isEmpty() ? "" : ",\"bunker\":" + prices.get(prices.size() - 1)) + "}";
    }

    /** Registration, dimensions and companies of the ship; the fleet is the other ships of its companies. None without the doc flag. */
    String documents(String[] f) {
        if (!"1".equals(f[23])) throw new IllegalArgumentException("ERR_NO_DOC");
        List<String> docs = new ArrayList<>();
        docs.add(document("Registration", "IMO", f[3], "MMSI", f[1], "Call sign", f[4], "Flag", f[6], "Built", f[11]));
        docs.add(document("Dimensions", "Length", f[7] + " m", "Width", f[8] + " m", "Depth", f[25] + " m",
                "Deadweight", f[9] + " t", "Gross tonnage", f[10], "Draught", f[12] + " m"));
        List<String> owners = new ArrayList<>();
        List<String> imos = f[22].isEmpty() ? new ArrayList<>() : List.of(f[22].split(","));
        for (String imo : imos) {
            String[] c = companies.get(imo);
            owners.add(c[3]);
            owners.add(c[2] + ", " + c[4] + ", " + c[5] + ", " + c[6] + ", " + c[7]);
        }
        docs.add(document("Companies", owners.toArray(new String[0])));
        List<String> fleet = new ArrayList<>();
        for (String[] o : ships.values()) {
            if (o == f) continue;
            for (String imo : o[22].isEmpty() ? new String[0] : o[22].split(",")) {
                if (imos.contains(imo)) {
                    fleet.add("{\"title\":" + str(o[2]) + ",\"content\":" + str("IMO " + o[3] + ", " + o[6] + ", built " + o[11]) + "}");
                    break;
                }
            }
        }
        return "{\"documents\":[" + String.join(",", docs) + "],\"fleet\":[" + String.join(",", fleet) + "]}";
    }

    static String document(String title, String... rows) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < rows.length; i += 2) items.add("{\"title\":" + str(rows[i]) + ",\"content\":" + str(rows[i + 1]) + "}");
        return "{\"title\":" + str(title) + ",\"items\":[" + String.join(",", items) + "]}";
    }

    /** A drawn photo of the ship: /old/photo/{small|big}/mmsi/n.png. */
    byte[] photo(String path) throws IOException {
        String[] p = path.split("/");
        String[] f = ships.get(p[4]);
        int n = Integer.parseInt(p[5].replace(".png", ""));
        if (f == null || n < 1 || n > Integer.parseInt(f[26])) throw new IllegalArgumentException("ERR_NO_PHOTO");
        boolean big = p[3].equals("big");
        int w = big ? 640 : 160, h = big ? 480 : 120;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // sky and sea, then a hull with a superstructure, the view a little different per photo
        g.setColor(new Color(0x9FC5E8));
        g.fillRect(0, 0, w, h);
        g.setColor(new Color(0x1F4E79));
        g.fillRect(0, h * 2 / 3, w, h / 3);
        int x = w / 8 + (n - 1) * w / 16, len = w / 2;
        g.setColor(new Color((f[1] + f[2]).hashCode() & 0xFFFFFF).darker());
        g.fillPolygon(new int[]{x, x + len, x + len - len / 10, x + len / 12}, new int[]{h * 2 / 3 - h / 8, h * 2 / 3 - h / 8, h * 2 / 3 + h / 20, h * 2 / 3 + h / 20}, 4);
        g.setColor(Color.WHITE);
        g.fillRect(x + len * 3 / 4, h * 2 / 3 - h / 4, len / 6, h / 8);
        g.setStroke(new BasicStroke(1));
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, big ? 28 : 11));
        g.drawString(f[2] + " (" + n + "/" + f[26] + ")", 6, big ? 36 : 14);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** A port's bunker prices, oldest first; each change is against the date before. */
    List<String> bunkerPrices(String port) {
        String country = "";
        for (String[] p : ports) if (p[1].equals(port)) country = p[2];
        List<String> out = new ArrayList<>();
        String[] prev = null;
        for (String[] b : bunkers) {
            if (!b[1].equals(port)) continue;
            StringBuilder o = new StringBuilder("{\"port\":" + str(port) + ",\"note\":" + str(country) + ",\"date\":" + str(b[2]));
            String[] names = {"ifo380", "ifo180", "mdo", "mgo"};
            for (int i = 0; i < 4; i++) {
                double v = Double.parseDouble(b[3 + i]), change = prev == null ? 0 : v - Double.parseDouble(prev[3 + i]);
                o.append(",\"").append(names[i]).append("\":").append(v)
                        .append(",\"").append(names[i]).append("Change\":").append(Math.round(change * 100) / 100.0);
            }
            out.add(o.append('}').toString());
            prev = b;
        }
        return out;
    }

    /**
     * The weather of the data's place nearest to the point, within a degree, dated by the clock in
     * that place's zone.
     */
    String weather(double lon, double lat) {
        String[] place = null;
        double best = 1;
        for (String[] w : weather) {
            double d = Math.pow(Double.parseDouble(w[2]) - lon, 2) + Math.pow(Double.parseDouble(w[3]) - lat, 2);
            if (d < best) {
                best = d;
                place = w;
            }
        }
        if (place == null) throw new IllegalArgumentException("ERR_NO_WEATHER");
        int offset = Integer.parseInt(place[4]);
        String zone = String.format(Locale.ENGLISH, "GMT%+03d:00", offset);
        SimpleDateFormat time = new SimpleDateFormat("EEE d MMM HH:mm", Locale.ENGLISH), day = new SimpleDateFormat("EEE d MMM", Locale.ENGLISH);
        time.setTimeZone(TimeZone.getTimeZone(zone));
        day.setTimeZone(TimeZone.getTimeZone(zone));
        long now = System.currentTimeMillis();
        StringBuilder b = new StringBuilder("{");
        for (String[] c : weatherNow) {
            if (!c[1].equals(place[1])) continue;
            b.append("\"date\":").append(str(time.format(new Date(now)))).append(",\"icon\":").append(str(c[2]))
                    .append(",\"state\":").append(str(c[3])).append(",\"temp\":").append(str(c[4] + "°C"))
                    .append(",\"wind\":").append(str(c[5])).append(",\"humidity\":").append(str(c[6] + "%"))
                    .append(",\"uvIndex\":").append(str(c[7])).append(",\"pressure\":").append(str(c[8] + " hPa"))
                    .append(",\"dewPoint\":").append(str(c[9] + "°C")).append(",\"visibility\":").append(str(c[10] + " km")).append(',');
        }
        b.append("\"timezone\":").append(str(zone)).append(",\"sun\":").append(str(place[5] + " / " + place[6]));
        List<String> days = new ArrayList<>();
        for (String[] d : forecasts) {
            if (!d[1].equals(place[1])) continue;
            days.add("{\"date\":" + str(day.format(new Date(now + Integer.parseInt(d[2]) * 86400000L))) + ",\"high\":" + str(d[3] + "°C")
                    + ",\"low\":" + str(d[4] + "°C") + ",\"day\":" + detail(d, 5) + ",\"night\":" + detail(d, 10) + "}");
        }
        return b.append(",\"forecasts\":[").append(String.join(",", days)).append("]}").toString();
    }

    static String detail(String[] d, int i) {
        return "{\"icon\":" + str(d[i]) + ",\"state\":" + str(d[i + 1]) + ",\"wind\":" + str(d[i + 2])
                + ",\"humidity\":" + str(d[i + 3] + "%") + ",\"precip\":" + str(d[i + 4] + "%") + "}";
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
