package co.telmero.model;

import org.json.JSONObject;

/**
 * The day or night half of one forecast day.
 */
public class WeatherDetail {
    private String iconName;
    private String state;
    private String wind;
    private String humidity;
    private String precip;

    public WeatherDetail(JSONObject json) {
        iconName = json.optString("icon");
        state = json.optString("state");
        wind = json.optString("wind");
        humidity = json.optString("humidity");
        precip = json.optString("precip");
    }

    /** Empty when there is no icon. */
    public String getIconName() {
        return iconName;
    }

    /** The icon's asset path. */
    public String getIconFile() {
        return WeatherInfo.iconFile(iconName);
    }

    public String getState() {
        return state;
    }

    public String getWind() {
        return wind;
    }

    public String getHumidity() {
        return humidity;
    }

    public String getPrecip() {
        return precip;
    }
}
