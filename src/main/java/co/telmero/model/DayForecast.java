package co.telmero.model;

import org.json.JSONObject;

/**
 * One forecast day: its date, high and low temperature, and the day and night details.
 */
public class DayForecast {
    private String date;
    private String high;
    private String low;
    private WeatherDetail day;
    private WeatherDetail night;

    public DayForecast(JSONObject json) {
        date = json.optString("date");
        high = json.optString("high");
        low = json.optString("low");
        day = new WeatherDetail(json.optJSONObject("day") == null ? new JSONObject() : json.optJSONObject("day"));
        night = new WeatherDetail(json.optJSONObject("night") == null ? new JSONObject() : json.optJSONObject("night"));
    }

    public String getDate() {
        return date;
    }

    /** The high temperature for the day, the low one for the night. */
    public String getTemp(boolean day) {
        return day ? high : low;
    }

    public WeatherDetail getDay() {
        return day;
    }

    public WeatherDetail getNight() {
        return night;
    }
}
