/*
 * Controls the ship-track overlay through SDK parameters. Showing sets SHIP_SHOW_TRACK to 1 and
 * loads the current track configuration into the slider; hiding sets it back to 0. Releasing the
 * slider writes SHIP_TRACK_DAYS, then re-reads the configuration so the description reflects the
 * SDK's state.
 */
package app.ui;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import co.telmero.FindShip2.R;
import co.telmero.sdk.SDKInterface;
import co.telmero.sdk.type.SdkShipTrackConf;

public class ShipTrackPanel {
	public final SDKInterface sdk = SDKInterface.GetInstance();
	public SdkShipTrackConf trackConf;
	
	public final View trackLayout;
	public final TextView trackDaysText;
	public final SeekBar trackBar;
	public final Button trackButton;
	
	public ShipTrackPanel(final Activity activity) {

		trackLayout = activity.findViewById(R.id.trackLayout);
		trackDaysText = (TextView) activity.findViewById(R.id.tv_trackDays);
		trackBar = (SeekBar) activity.findViewById(R.id.sb_track);
		trackButton = (Button) activity.findViewById(R.id.btn_track);
		
		trackButton.setOnClickListener(view -> onTrackClick(view));
		
		trackBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Only the release is handled, so one drag sends a single SetParam with the final
				// day count.
				final int days = seekBar.getProgress();
				sdk.SetParam("SHIP_TRACK_DAYS", "" + days);
				trackConf = sdk.GetShipTrackConf();
				trackDaysText.setText(trackConf.trackDesc);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				// empty
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// empty
			}
		});
	}
	
	public void setVisible(final boolean visible) {
		if (visible)
			showTrack();
		else
			hideTrack();
	}
	
	public final void showTrack() {
		sdk.SetParam("SHIP_SHOW_TRACK", "1");
		trackLayout.setVisibility(View.VISIBLE);
		updateTrack();
	}
	
	public final void hideTrack() {
		if (trackLayout.getVisibility() == View.GONE)
			return;
	
		sdk.SetParam("SHIP_SHOW_TRACK", "0");
		trackLayout.setVisibility(View.GONE);
	}
	
	private void onTrackClick(final View view) {
		hideTrack();
	}
	
	public void refresh() {
		updateTrack();	
	}
	
	public final void updateTrack() {
		trackConf = sdk.GetShipTrackConf();
		// Max is set before progress so a day count above the previous maximum is not clamped.
		trackBar.setMax(trackConf.trackMaxDays);
		trackBar.setProgress(trackConf.trackDays);
		trackDaysText.setText(trackConf.trackDesc);
		trackButton.setText(SDKInterface.GetString("TRACK_CLOSE"));
	}

	public View getView() {
		return trackLayout;
	}

}
