package co.telmero.model;

/**
 * A port on the map: its marker shows the name and the weather now, and opening it shows the
 * port's weather.
 */
public class CurrentWeather {
    private final String name;
    private final String country;
    private final double longitude;
    private final double latitude;
    private String weather;

    public CurrentWeather(String name, String country, double longitude, double latitude) {
        this.name = name;
        this.country = country;
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public String getName() {
        return name;
    }

    public String getCountry() {
        return country;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public String getTitle() {
        return name;
    }

    /** The port's weather now, once the server has told it; until then its country and position. */
    public String getSnippet() {
        return weather != null ? weather : country + "  " + Ship.formatLatitude(latitude) + "  " + Ship.formatLongitude(longitude);
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }
}
