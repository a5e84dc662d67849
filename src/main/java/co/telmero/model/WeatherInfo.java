/*
 * Parses a place's weather JSON once into display strings, with "" for any missing key. The
 * current icon name is turned into an asset path at parse time, while WeatherDetail keeps the raw
 * name and calls the same iconFile helper when asked. Each element of the "forecasts" array
 * becomes a DayForecast, in array order.
 */
package co.telmero.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A place's current conditions and its forecast days (the first is today), as the server sends
 * them. Icons are asset files named weather/NAME.png.
 */
public class WeatherInfo {
    private String icon;
    private String date;
    private String state;
    private String temp;
    private String wind;
    private String humidity;
    private String uvIndex;
    private String pressure;
    private String dewPoint;
    private String visibility;
    private String timezone;
    private String sun;
    private List<DayForecast> forecasts = new ArrayList<DayForecast>();

    /**
     * Package-private so WeatherDetail can share it. An empty name gives "" rather than
     * "weather/.png", and "sunny" gives "weather/sunny.png". The name must not be null; the shown
     * callers pass optString results, which never are.
     */
    static String iconFile(String name) {
        return name.length() == 0 ? "" : "weather/" + name + ".png";
    }

    public WeatherInfo(JSONObject json) {
        // Stored as the asset path, not the name, unlike WeatherDetail.
        icon = iconFile(json.optString("icon"));
        date = json.optString("date");
        state = json.optString("state");
        temp = json.optString("temp");
        wind = json.optString("wind");
        humidity = json.optString("humidity");
        uvIndex = json.optString("uvIndex");
        pressure = json.optString("pressure");
        dewPoint = json.optString("dewPoint");
        visibility = json.optString("visibility");
        timezone = json.optString("timezone");
        sun = json.optString("sun");
        // A missing or non-array "forecasts" leaves the list empty, never null.
        JSONArray days = json.optJSONArray("forecasts");
        if (days != null) {
            for (int i = 0; i < days.length(); i++) {
                // Order is kept as sent, so index 0 stays today.
                forecasts.add(new DayForecast(days.optJSONObject(i)));
            }
        }
    }

    /** The icon's asset path, empty when there is no icon. */
    public String getIcon() {
        return icon;
    }

    public String getDate() {
        return date;
    }

    public String getState() {
        return state;
    }

    public String getTemp() {
        return temp;
    }

    public String getWind() {
        return wind;
    }

    public String getHumidity() {
        return humidity;
    }

    public String getUvIndex() {
        return uvIndex;
    }

    public String getPressure() {
        return pressure;
    }

    public String getDewPoint() {
        return dewPoint;
    }

    public String getVisibility() {
        return visibility;
    }

    public String getTimezone() {
        return timezone;
    }

    public String getSun() {
        return sun;
    }

    public List<DayForecast> getForecasts() {
        return forecasts;
    }
}
