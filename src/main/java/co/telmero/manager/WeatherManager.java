package co.telmero.manager;

import co.telmero.WeatherActivity;
import co.telmero.model.CurrentWeather;
import co.telmero.model.WeatherInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * Weather for the place CityManager has as current. The server answers
 * GET {server_url}/old/weather?name=&lat=&lon= with the WeatherInfo JSON.
 */
public class WeatherManager {
    private static WeatherManager instance;

    private WeatherInfo weatherInfo;
    /** The place weatherInfo belongs to. */
    private CurrentWeather infoPlace;
    /** The place a request is running for, null when none is. */
    private CurrentWeather requestPlace;

    public static synchronized WeatherManager getInstance() {
        if (instance == null) {
            instance = new WeatherManager();
        }
        return instance;
    }

    /**
     * Null until the weather of the current place has arrived.
     */
    public WeatherInfo getWeatherInfo() {
        CurrentWeather place = CityManager.getInstance().getCurrentWeather();
        if (weatherInfo == null || place != infoPlace) {
            return null;
        }
        return weatherInfo;
    }

    /**
     * Asks the server for the current place's weather, once while a request for it runs. The
     * answer redraws an open WeatherActivity.
     */
    public void requestWeather() {
        final CurrentWeather place = CityManager.getInstance().getCurrentWeather();
        if (place == null || place == requestPlace) {
            return;
        }
        requestPlace = place;

        String name;
        try {
            name = URLEncoder.encode(place.getName(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            name = "";
        }
        ServerRequest.get("/old/weather?name=" + name + "&lat=" + place.getLatitude() + "&lon=" + place.getLongitude(),
                new ServerRequest.Listener() {
                    @Override
                    public void onAnswer(JSONObject json) {
                        if (requestPlace == place) {
                            requestPlace = null;
                        }
                        // The server answers an error for a place it has no weather for.
                        if (json == null || json.has("error")) {
                            return;
                        }
                        weatherInfo = new WeatherInfo(json);
                        infoPlace = place;
                        if (WeatherActivity.instance != null && getWeatherInfo() != null) {
                            WeatherActivity.instance.showPage(0);
                        }
                    }
                });
    }
}
