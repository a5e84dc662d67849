/*
 * Binds the ruler panel's views to the SDK ruler commands and displays the section returned by
 * GetRulerInfo. User actions (seek bar drags, back, clear, close and ETD edits) are sent to the
 * SDK. refreshAll and refresh pull a fresh SdkSection and copy it into the views. Items are read
 * by fixed index: 0 to 4 fill speed, ETD, distance, cost and ETA, and 5 and 6 title the back and
 * clear buttons. rulerInfo starts null, so a refresh must run before showEtdPicker or any update
 * method.
 */
package app.ui;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.TimePicker;

import co.telmero.FindShip2.R;
import co.telmero.activity.RulerUnitsActivity;
import co.telmero.sdk.SDKInterface;
import co.telmero.sdk.type.SdkSection;

import java.util.Calendar;
import java.util.Date;

import app.map.MapBridge;

public class RulerPanel {
	public final Activity activity;
	/**
	 * Replaced on each refresh and read by index in the update methods and the ETD picker.
	 */
	public SdkSection rulerInfo;
	public final SDKInterface sdk = SDKInterface.GetInstance();
	
	public final View rulerLayout;
	public final SeekBar speedBar;
	public final TextView speedText;
	public final TextView etdText;
	public final TextView distText;
	public final TextView costText;
	public final TextView etaText;
	public final TextView speedLabel;
	public final TextView etdLabel;
	public final TextView distLabel;
	public final TextView costLabel;
	public final TextView etaLabel;
	public final TextView backButton;
	public final TextView clearButton;
	
	public RulerPanel(final Activity activity) {
		this.activity = activity;
		
		rulerLayout = activity.findViewById(R.id.rulerLayout);
		
		speedBar = (SeekBar) activity.findViewById(R.id.sb_speed);
		speedText = (TextView) activity.findViewById(R.id.tv_speed);
		etdText = (TextView) activity.findViewById(R.id.tv_etd);
		distText = (TextView) activity.findViewById(R.id.tv_dist);
		costText = (TextView) activity.findViewById(R.id.tv_cost);
		etaText = (TextView) activity.findViewById(R.id.tv_eta);
		// The underlined texts are the ones that open a screen or dialog when tapped.
		speedText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		speedText.getPaint().setAntiAlias(true);
		etdText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		etdText.getPaint().setAntiAlias(true);
		distText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		distText.getPaint().setAntiAlias(true);
		
		speedLabel = (TextView) activity.findViewById(R.id.label_speed);
		etdLabel = (TextView) activity.findViewById(R.id.label_etd);
		distLabel = (TextView) activity.findViewById(R.id.label_dist);
		costLabel = (TextView) activity.findViewById(R.id.label_cost);
		etaLabel = (TextView) activity.findViewById(R.id.label_eta);
		
		backButton = (TextView) activity.findViewById(R.id.btn_back);
		clearButton = (TextView) activity.findViewById(R.id.btn_clear);
		final ImageView closeButton = (ImageView) activity.findViewById(R.id.btn_close);
		backButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		backButton.getPaint().setAntiAlias(true);
		clearButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		clearButton.getPaint().setAntiAlias(true);
		
		// Progress 0 to 100 is passed to RulerChangeSpeed unchanged.
		speedBar.setMax(100);
		speedBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// setProgress in updateValues also fires this listener; ignoring non-user changes
				// keeps a refresh from sending the value back to the SDK.
				if (fromUser) {
					sdk.RulerChangeSpeed(seekBar.getProgress());
				}
			}
		});
		// Speed and distance both open the units screen; ETD opens the date picker, then the time
		// picker.
		speedText.setOnClickListener(view -> onSpeedClick(view));
		etdText.setOnClickListener(view -> onEtdClick(view));
		distText.setOnClickListener(view -> onDistClick(view));
		backButton.setOnClickListener(view -> onBackClick(view));
		clearButton.setOnClickListener(view -> onClearClick(view));
		closeButton.setOnClickListener(view -> onEndClick(view));
	}
	
	public void setVisible(final boolean visible) {
		if (visible)
			rulerLayout.setVisibility(View.VISIBLE);
		else
			rulerLayout.setVisibility(View.GONE);
	}
	
	private void onSpeedClick(final View view) {
		final Intent intent = new Intent(activity, RulerUnitsActivity.class);
		activity.startActivity(intent);
	}
	
	private void onEtdClick(final View view) {
		showEtdPicker();
	}
	
	private void onDistClick(final View view) {
		final Intent intent = new Intent(activity, RulerUnitsActivity.class);
		activity.startActivity(intent);
	}
	
	private void onBackClick(final View view) {
		sdk.RulerBack();
	}
	
	private void onClearClick(final View view) {
		sdk.RulerClear();
	}
	
	private void onEndClick(final View view) {
		sdk.RulerEnd();
	}
	
	public final void showEtdPicker() {
		// items[1].data is ETD in whole seconds; multiplying by 1000L works in long, so 3600
		// becomes 3600000 ms without int overflow.
		Date etd = new Date(Integer.parseInt(rulerInfo.items[1].data) * 1000L);
		// The same Calendar passes through both dialogs, so the date and time choices accumulate
		// in it.
		final Calendar calendar = Calendar.getInstance();
		calendar.setTime(etd);

		RulerDatePicker dateDialog = new RulerDatePicker(activity, (view, year, month, dayOfMonth) -> onDateSet(calendar, view, year, month, dayOfMonth),
				calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

		dateDialog.show();
	}
	
	private void onDateSet(Calendar calendar, DatePicker view, int year, int month, int dayOfMonth) {
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, month);
		calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

		// The time picker opens only after a date is chosen, starting at the calendar's current
		// hour and minute and following the app's 24-hour setting.
		final TimePickerDialog timeDialog = new RulerTimePicker(activity, (timeView, hourOfDay, minute) -> onTimeSet(calendar, timeView, hourOfDay, minute),
				calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), MapBridge.getInstance().is24HourFormat());
		timeDialog.show();
	}
	
	private void onTimeSet(Calendar calendar, TimePicker view, int hourOfDay, int minute) {
		calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
		calendar.set(Calendar.MINUTE, minute);
		// Integer division back to seconds mirrors the scaling in showEtdPicker; the original
		// seconds field survives because only hour and minute are set.
		final long etd = calendar.getTime().getTime() / 1000L;
		sdk.RulerChangeETD((int) etd);
	}
	
	/**
	 * Passes every argument to TimePickerDialog unchanged; only the stop behaviour differs.
	 */
	public static class RulerTimePicker extends TimePickerDialog {
		public RulerTimePicker(Context context, OnTimeSetListener callBack, int hourOfDay, int minute, boolean is24HourView) {
			super(context, callBack, hourOfDay, minute, is24HourView);
		}
		
		@Override
		public void onStop() {
			// Intentionally skips the default dialog stop handling
		}
	}

	/**
	 * Same wrapper for DatePickerDialog, also with an empty onStop.
	 */
	public static class RulerDatePicker extends DatePickerDialog {
		public RulerDatePicker(Context context, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
			super(context, callBack, year, monthOfYear, dayOfMonth);
		}

		@Override
		public void onStop() {
			// Intentionally skips the default dialog stop handling
		}
	}
	
	/**
	 * Labels and button titles change only here; refresh updates the values alone.
	 */
	public void refreshAll() {
		rulerInfo = sdk.GetRulerInfo();
		updateLabels();
		updateValues();
		updateButtons();
	}
	
	public void refresh() {
		rulerInfo = sdk.GetRulerInfo();
		updateValues();	
	}
	
	public final void updateLabels() {
		speedLabel.setText(rulerInfo.items[0].title);
		etdLabel.setText(rulerInfo.items[1].title);
		distLabel.setText(rulerInfo.items[2].title);
		costLabel.setText(rulerInfo.items[3].title);
		etaLabel.setText(rulerInfo.items[4].title);
	}
	
	public final void updateValues() {
		// items[0].data is parsed as a float and truncated, so "12.7" sets progress 12.
		speedBar.setProgress((int) Float.parseFloat(rulerInfo.items[0].data));
		speedText.setText(rulerInfo.items[0].subtitle);
		etdText.setText(rulerInfo.items[1].subtitle);
		distText.setText(rulerInfo.items[2].subtitle);
		costText.setText(rulerInfo.items[3].subtitle);
		etaText.setText(rulerInfo.items[4].subtitle);
	}
	
	public final void updateButtons() {
		backButton.setText(rulerInfo.items[5].title);
		clearButton.setText(rulerInfo.items[6].title);
	}
}
