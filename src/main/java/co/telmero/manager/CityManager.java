/*
 * Both asset lists are read lazily on first use and then kept for the life of the singleton, so
 * callers may ask for ports or markers at any time without loading first. getPorts filters the
 * ports to a map box and starts a single weather request for each port it returns. getMileMarkers
 * thins the markers by zoom before filtering them to the box. searchCities reports straight to the
 * main screen.
 */
package co.telmero.manager;

import co.telmero.MainActivity;
import co.telmero.model.CurrentWeather;
import co.telmero.model.MileMarker;
import co.telmero.model.SearchItem;
import co.telmero.model.WeatherInfo;
import co.telmero.util.AppContext;
import co.telmero.util.GeoUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONObject;

/**
 * Ports and river mile markers, read from the app's assets: ports.txt (name|country|lon|lat) and
 * rivers.txt (name|lon lat;lon lat;... from the mouth upstream), with a marker at every statute
 * mile along each river; a port's weather now comes from the server. Also the port whose weather
 * is shown.
 */
public class CityManager {
    /**
     * A statute mile in metres, and the mean earth radius in metres used by the great-circle
     * distance.
     */
    private static final double METRES_PER_MILE = 1609.344;
    private static final double EARTH_RADIUS = 6371000;

    private static CityManager instance;

    /**
     * Null until first loaded; once set, the list doubles as the loaded flag, so later load calls
     * return at once.
     */
    private List<CurrentWeather> ports;
    private List<MileMarker> mileMarkers;
    private CurrentWeather currentWeather;
    /**
     * Ports already asked for; add returns false for one already in, so a port is asked at most
     * once, and a failed answer is not retried.
     */
    private final Set<CurrentWeather> weatherRequested = new HashSet<CurrentWeather>();

    public static synchronized CityManager getInstance() {
        if (instance == null) {
            instance = new CityManager();
        }
        return instance;
    }

    public void loadPorts() {
        if (ports != null) {
            return;
        }
        ports = new ArrayList<CurrentWeather>();
        // Each row needs four fields in the order name, country, lon, lat; a short row or an
        // unparsable number throws out of the load.
        for (String[] f : readAsset("ports.txt")) {
            ports.add(new CurrentWeather(f[0], f[1], Double.parseDouble(f[2]), Double.parseDouble(f[3])));
        }
    }

    public void loadMileMarkers() {
        if (mileMarkers != null) {
            return;
        }
        mileMarkers = new ArrayList<MileMarker>();
        for (String[] f : readAsset("rivers.txt")) {
            String[] points = f[1].split(";");
            // Per river, miles is the length covered so far and nextMile is the next whole mile
            // still to mark.
            double lastLon = 0, lastLat = 0, miles = 0;
            int nextMile = 0;
            for (int i = 0; i < points.length; i++) {
                String[] p = points[i].trim().split(" ");
                double lon = Double.parseDouble(p[0]), lat = Double.parseDouble(p[1]);
                if (i == 0) {
                    // The first point, the mouth, is mile 0.
                    mileMarkers.add(new MileMarker(f[0], nextMile++, lon, lat));
                } else {
                    double length = distance(lastLon, lastLat, lon, lat) / METRES_PER_MILE;
                    // markers of the whole miles this stretch passes, placed by linear interpolation
                    while (nextMile <= miles + length) {
                        // Example: miles 2.6, stretch length 1.0, nextMile 3 gives t 0.4, so the
                        // marker sits 40% along the stretch; nextMile 4 exceeds 3.6 and the loop
                        // stops. Since nextMile always exceeds miles here, a zero-length stretch
                        // never enters the loop or divides by zero.
                        double t = (nextMile - miles) / length;
                        mileMarkers.add(new MileMarker(f[0], nextMile++,
                                lastLon + t * (lon - lastLon), lastLat + t * (lat - lastLat)));
                    }
                    miles += length;
                }
                // This point starts the next stretch.
                lastLon = lon;
                lastLat = lat;
            }
        }
    }

    public List<CurrentWeather> getPorts(double swLon, double swLat, double neLon, double neLat) {
        loadPorts();
        List<CurrentWeather> list = new ArrayList<CurrentWeather>();
        for (CurrentWeather port : ports) {
            if (GeoUtils.isInRect(port.getLongitude(), port.getLatitude(), swLon, swLat, neLon, neLat)) {
                list.add(port);
                requestWeather(port);
            }
        }
        return list;
    }

    /** Asks once for the port's weather now; the main screen redraws its view when it arrives. */
    private void requestWeather(final CurrentWeather port) {
        // The set keeps this to one request per port.
        if (!weatherRequested.add(port)) {
            return;
        }
        ServerRequest.get("/old/weather?lat=" + port.getLatitude() + "&lon=" + port.getLongitude(), new ServerRequest.Listener() {
            @Override
            public void onAnswer(JSONObject json) {
                // On a null or error answer the port keeps its old weather text.
                if (json != null && !json.has("error")) {
                    WeatherInfo now = new WeatherInfo(json);
                    port.setWeather(now.getTemp() + "  " + now.getState());
                    // The main screen redraws through its camera-idle handler; when it is gone
                    // nothing is redrawn.
                    if (MainActivity.instance != null) {
                        MainActivity.instance.onMapCameraIdle();
                    }
                }
            }
        });
    }

    /** The markers in the box; farther out only every 5th, 10th or 50th mile. */
    public List<MileMarker> getMileMarkers(double swLon, double swLat, double neLon, double neLat, float zoom) {
        loadMileMarkers();
        int step;
        // Example: zoom 11 gives step 5, so only miles 0, 5, 10 and so on pass.
        if (zoom >= 12) {
            step = 1;
        } else if (zoom >= 10) {
            step = 5;
        } else if (zoom >= 8) {
            step = 10;
        } else {
            step = 50;
        }
        List<MileMarker> list = new ArrayList<MileMarker>();
        for (MileMarker marker : mileMarkers) {
            if (marker.getMile() % step == 0
                    && GeoUtils.isInRect(marker.getLongitude(), marker.getLatitude(), swLon, swLat, neLon, neLat)) {
                list.add(marker);
            }
        }
        return list;
    }

    /**
     * Ports whose name, letters and digits only, contains the text; the results go to
     * MainActivity.onSearchResults as its city results.
     */
    public void searchCities(String text) {
        loadPorts();
        String wanted = text.toLowerCase(Locale.ROOT);
        List<SearchItem> items = new ArrayList<SearchItem>();
        for (CurrentWeather port : ports) {
            // Only the port name is stripped to ASCII letters and digits; the search text is just
            // lowercased, so "stjohn" finds "St. John" but "st. john" does not.
            String name = port.getName().replaceAll("[^a-zA-Z0-9]", "").toLowerCase(Locale.ROOT);
            if (name.contains(wanted)) {
                items.add(new SearchItem(port));
            }
        }
        // The false flag marks these as city results; ship searches report with true.
        MainActivity.instance.onSearchResults(items, false);
    }

    /** The port whose weather the weather screen shows. */
    public CurrentWeather getCurrentWeather() {
        return currentWeather;
    }

    public void setCurrentWeather(CurrentWeather port) {
        this.currentWeather = port;
    }

    /**
     * Skips blank lines and lines starting with #, and splits the rest on "|".
     */
    private static List<String[]> readAsset(String name) {
        List<String[]> rows = new ArrayList<String[]>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                AppContext.instance.getAssets().open(name), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                if (line.startsWith("#") || line.isEmpty()) {
                    continue;
                }
                // The limit -1 keeps trailing empty fields, so "a|b|" gives three fields, not two.
                rows.add(line.split("\\|", -1));
            }
        } catch (IOException e) {
            // A missing or unreadable asset becomes an unchecked exception.
            throw new IllegalStateException("cannot read asset " + name, e);
        }
        return rows;
    }

    /** Great-circle distance in metres. */
    private static double distance(double lon1, double lat1, double lon2, double lat2) {
        // Haversine formula on longitude and latitude in degrees.
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.sqrt(a));
    }
}
