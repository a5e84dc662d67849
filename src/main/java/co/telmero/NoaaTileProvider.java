package co.telmero;

import com.google.android.gms.maps.model.UrlTileProvider;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

/** NOAA's nautical chart tiles (the overlay MainActivity shows when the NOAA setting is on). */
class NoaaTileProvider extends UrlTileProvider {
    private static final String TILE_URL = "https://tileservice.charts.noaa.gov/tiles/50000_1/%d/%d/%d.png";

    NoaaTileProvider(MainActivity activity, int width, int height) {
        super(width, height);
    }

    @Override
    public URL getTileUrl(int x, int y, int zoom) {
        try {
            return new URL(String.format(Locale.ENGLISH, TILE_URL, zoom, x, y));
        } catch (MalformedURLException e) {
            return null;
        }
    }
}
