package co.telmero.model;

/**
 * A port on the map: its marker shows the name and country, and opening it shows the port's
 * weather.
 */
public class CurrentWeather {
    private final String name;
    private final String country;
    private final double longitude;
    private final double latitude;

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

    public String getSnippet() {
        return country + "  " + Ship.formatLatitude(latitude) + "  " + Ship.formatLongitude(longitude);
    }
}
