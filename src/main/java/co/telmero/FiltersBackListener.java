package co.telmero;

import android.view.View;

/** The back button of the filters screen; the main screen redraws with the new filters on resume. */
class FiltersBackListener implements View.OnClickListener {
	private final FiltersActivity activity;

	FiltersBackListener(FiltersActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
