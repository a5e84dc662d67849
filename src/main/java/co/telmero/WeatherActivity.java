/*
 * Weather screen that shows one page at a time from the WeatherInfo held by WeatherManager: page 0
 * is current conditions, and a later page shows the forecast at that index in getForecasts(). The
 * previous and next links call moveDay, which updates dayIndex, recolours the links and shows the
 * matching radio group. Each group's now/day/night buttons route through onCheckedChanged to one
 * of the three show methods. Each of those methods calls requestWeather instead of drawing when no
 * WeatherInfo exists yet. A static instance lets other code reach the live screen, and a banner ad
 * is loaded unless settings are ad-free.
 */
package co.telmero;

import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import co.telmero.FindShip2.R;
import co.telmero.manager.AppSettings;
import co.telmero.manager.CityManager;
import co.telmero.manager.WeatherManager;
import co.telmero.model.CurrentWeather;
import co.telmero.model.DayForecast;
import co.telmero.model.WeatherDetail;
import co.telmero.model.WeatherInfo;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.io.InputStream;

public class WeatherActivity extends Activity implements
		RadioGroup.OnCheckedChangeListener {
	/**
	 * Set in onCreate and cleared in onDestroy, so it is null whenever no weather screen exists.
	 */
	public static WeatherActivity instance = null;
	private AdView adView = null;
	private ImageButton backButton = null;
	private TextView nameText = null;
	private TextView dateText = null;
	private ImageView iconView = null;
	private TextView stateText = null;
	private TextView tempText = null;
	private TextView windText = null;
	private TextView humidityText = null;
	private TextView uvIndexText = null;
	private TextView pressureText = null;
	private TextView dewpointText = null;
	private TextView visibilityText = null;
	private TextView precipText = null;
	private TextView timezoneText = null;
	private TextView sunText = null;
	private TextView previousButton = null;
	private TextView nextButton = null;
	private SegmentedRadioGroup primaryGroup = null;
	private SegmentedRadioGroup secondaryGroup = null;
	/**
	 * 0 means current conditions with the primary group; any larger value indexes getForecasts()
	 * and uses the secondary group.
	 */
	private int dayIndex = 0;
	private View.OnClickListener backClickListener = new BackClickListener(this);

	/**
	 * The city name is changed only when CityManager has a current weather, otherwise the previous
	 * text stays; precipitation is always "N/A" for current conditions.
	 */
	public void showCurrentWeather() {
		WeatherInfo info = WeatherManager.getInstance().getWeatherInfo();
		if (info == null) {
			WeatherManager.getInstance().requestWeather();
		} else {
			CurrentWeather currentWeather = CityManager.getInstance().getCurrentWeather();
			if (currentWeather != null) {
				nameText.setText(currentWeather.getName());
			}

			// An empty icon name clears the icon; a failed asset read also ends with a null
			// drawable and an empty icon.
			if (info.getIcon().length() != 0) {
				AssetManager am = getAssets();
				Drawable background = null;
				try (InputStream is = am.open(info.getIcon())) {
					background = Drawable.createFromStream(is, null);
				} catch (IOException e) {
					e.printStackTrace();
				}
				iconView.setImageDrawable(background);
			} else {
				iconView.setImageDrawable(null);
			}

			dateText.setText(info.getDate());
			stateText.setText(info.getState());
			tempText.setText(info.getTemp());
			windText.setText(info.getWind());
			humidityText.setText(info.getHumidity());
			uvIndexText.setText(info.getUvIndex());
			pressureText.setText(info.getPressure());
			dewpointText.setText(info.getDewPoint());
			visibilityText.setText(info.getVisibility());
			precipText.setText("N/A");
			timezoneText.setText(info.getTimezone());
			sunText.setText(info.getSun());
		}
	}

	/**
	 * Returns true only when the page was redrawn; step 0 redraws the current page. With 5
	 * forecasts, dayIndex 4 and step 1 returns false, while dayIndex 3 and step 1 moves to 4 and
	 * greys the next link. With no forecasts both links are greyed and nothing is drawn. With no
	 * data it requests weather and returns false.
	 */
	public boolean moveDay(int step) {
		WeatherInfo info = WeatherManager.getInstance().getWeatherInfo();
		if (info == null) {
			WeatherManager.getInstance().requestWeather();
		} else {
			if (this.dayIndex == 0 && step == -1) {
				return false;
			} else if (this.dayIndex == info.getForecasts().size() - 1 && step == 1) {
				return false;
			} else if (info.getForecasts().size() == 0) {
				previousButton.setTextColor(getResources().getColor(
						R.color.grey));
				nextButton.setTextColor(getResources().getColor(R.color.grey));

				return false;
			} else {
				this.dayIndex += step;
				primaryGroup.check(0);
				secondaryGroup.check(0);
				((RadioButton) findViewById(R.id.btn_weather_now))
						.setChecked(true);
				((RadioButton) findViewById(R.id.btn_weather_day2))
						.setChecked(true);

				// Page 0 greys the previous link and uses the primary group; later pages make it
				// red and use the secondary group. The explicit show call redraws the view even
				// when the radio buttons were already checked.
				if (this.dayIndex == 0) {
					previousButton.setTextColor(getResources().getColor(
							R.color.grey));
					primaryGroup.setVisibility(View.VISIBLE);
					secondaryGroup.setVisibility(View.GONE);
					showCurrentWeather();
				} else {
					previousButton.setTextColor(getResources().getColor(
							R.color.red));
					primaryGroup.setVisibility(View.GONE);
					secondaryGroup.setVisibility(View.VISIBLE);
					showDayWeather();
				}
				// The next link turns grey on the last forecast index and red otherwise.
				if (this.dayIndex == info.getForecasts().size() - 1) {
					nextButton.setTextColor(getResources().getColor(
							R.color.grey));
				} else {
					nextButton.setTextColor(getResources().getColor(R.color.red));
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * Moves straight to a page (0 is current conditions), e.g. when the main screen opens the
	 * weather of another port while this screen is alive.
	 */
	public void showPage(int page) {
		// Converts the absolute page into a relative step, e.g. from page 2, showPage(0) calls
		// moveDay(-2).
		moveDay(page - this.dayIndex);
	}

	/**
	 * Draws the daytime half of the forecast at dayIndex; fields the forecast lacks show "N/A". An
	 * index at or past the list size leaves the screen unchanged. The icon path comes from
	 * getIconFile although emptiness is tested on getIconName.
	 */
	public void showDayWeather() {
		WeatherInfo info = WeatherManager.getInstance().getWeatherInfo();
		if (info == null) {
			WeatherManager.getInstance().requestWeather();
		} else {
			if (this.dayIndex < info.getForecasts().size()) {
				CurrentWeather currentWeather = CityManager.getInstance().getCurrentWeather();
				if (currentWeather != null) {
					nameText.setText(currentWeather.getName());
				}
				DayForecast df = info.getForecasts().get(this.dayIndex);
				WeatherDetail wd = df.getDay();
				if (wd.getIconName().length() != 0) {
					AssetManager am = getAssets();
					Drawable background = null;
					try (InputStream is = am.open(wd.getIconFile())) {
						background = Drawable.createFromStream(is, null);
					} catch (IOException e) {
						e.printStackTrace();
					}
					iconView.setImageDrawable(background);
				} else {
					iconView.setImageDrawable(null);
				}

				dateText.setText(df.getDate());
				stateText.setText(wd.getState());
				// true selects the daytime temperature; showNightWeather passes false.
				tempText.setText(df.getTemp(true));
				windText.setText(wd.getWind());
				humidityText.setText(wd.getHumidity());
				uvIndexText.setText("N/A");
				pressureText.setText("N/A");
				dewpointText.setText("N/A");
				visibilityText.setText("N/A");
				precipText.setText(wd.getPrecip());
				timezoneText.setText(info.getTimezone());
				sunText.setText(info.getSun());
			}
		}
	}

	/**
	 * Same as showDayWeather but with the night detail and the night temperature.
	 */
	public void showNightWeather() {
		WeatherInfo info = WeatherManager.getInstance().getWeatherInfo();
		if (info == null) {
			WeatherManager.getInstance().requestWeather();
		} else {
			if (this.dayIndex < info.getForecasts().size()) {
				CurrentWeather currentWeather = CityManager.getInstance().getCurrentWeather();
				if (currentWeather != null) {
					nameText.setText(currentWeather.getName());
				}
				DayForecast df = info.getForecasts().get(this.dayIndex);
				WeatherDetail wd = df.getNight();
				if (wd.getIconName().length() != 0) {
					AssetManager am = getAssets();
					Drawable background = null;
					try (InputStream is = am.open(wd.getIconFile())) {
						background = Drawable.createFromStream(is, null);
					} catch (IOException e) {
						e.printStackTrace();
					}
					iconView.setImageDrawable(background);
				} else {
					iconView.setImageDrawable(null);
				}

				dateText.setText(df.getDate());
				stateText.setText(wd.getState());
				tempText.setText(df.getTemp(false));
				windText.setText(wd.getWind());
				humidityText.setText(wd.getHumidity());
				uvIndexText.setText("N/A");
				pressureText.setText("N/A");
				dewpointText.setText("N/A");
				visibilityText.setText("N/A");
				precipText.setText(wd.getPrecip());
				timezoneText.setText(info.getTimezone());
				sunText.setText(info.getSun());
			}
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == R.id.btn_weather_now) {
			showCurrentWeather();
		} else if (checkedId == R.id.btn_weather_day || checkedId == R.id.btn_weather_day2) {
			showDayWeather();
		} else if (checkedId == R.id.btn_weather_night || checkedId == R.id.btn_weather_night2) {
			showNightWeather();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weather);

		WeatherActivity.instance = this;

		backButton = (ImageButton) findViewById(R.id.back);
		backButton.setOnClickListener(backClickListener);

		nameText = (TextView) findViewById(R.id.Vname);
		dateText = (TextView) findViewById(R.id.Vdate);
		iconView = (ImageView) findViewById(R.id.Vicon);
		stateText = (TextView) findViewById(R.id.Vstate);
		tempText = (TextView) findViewById(R.id.Vtemp);
		windText = (TextView) findViewById(R.id.Vwind);
		humidityText = (TextView) findViewById(R.id.Vhumidity);
		uvIndexText = (TextView) findViewById(R.id.VuvIndex);
		pressureText = (TextView) findViewById(R.id.Vpressure);
		dewpointText = (TextView) findViewById(R.id.Vdewp);
		visibilityText = (TextView) findViewById(R.id.Vvisibility);
		precipText = (TextView) findViewById(R.id.Vppcp);
		timezoneText = (TextView) findViewById(R.id.Vtimezone);
		sunText = (TextView) findViewById(R.id.Vsun);

		previousButton = (TextView) findViewById(R.id.previous);
		nextButton = (TextView) findViewById(R.id.next);
		// Html.fromHtml with <u> tags underlines the link labels.
		previousButton.setText(Html.fromHtml("<u>"
				+ getResources().getString(R.string.weather_pre) + "</u>"));
		nextButton.setText(Html.fromHtml("<u>"
				+ getResources().getString(R.string.weather_next) + "</u>"));
		previousButton.setOnClickListener(new PreviousClickListener(this));
		nextButton.setOnClickListener(new NextClickListener(this));

		primaryGroup = (SegmentedRadioGroup) findViewById(R.id.weather_group);
		primaryGroup.setOnCheckedChangeListener(this);
		secondaryGroup = (SegmentedRadioGroup) findViewById(R.id.weather_group2);
		secondaryGroup.setOnCheckedChangeListener(this);

		// Step 0 draws the first page, or requests weather when none is loaded yet.
		moveDay(0);

		// When ad-free at creation adView stays null, which the lifecycle methods check before
		// touching it.
		if (!AppSettings.getInstance().isAdFree()) {
			adView = (AdView) this.findViewById(R.id.adView);
			adView.loadAd(new AdRequest.Builder().build());
		}
	}

	@Override
	public void onDestroy() {
		WeatherActivity.instance = null;

		if (adView != null) {
			adView.destroy();
		}

		super.onDestroy();
	}

	@Override
	public void onPause() {
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();

		if (adView != null) {
			// If settings became ad-free since the ad was loaded, the banner is destroyed and
			// dropped on resume instead of resumed.
			if (AppSettings.getInstance().isAdFree()) {
				adView.destroy();
				adView = null;
			} else {
				adView.resume();
			}
		}
	}

}
