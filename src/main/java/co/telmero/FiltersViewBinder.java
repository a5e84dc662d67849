package co.telmero;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import co.telmero.manager.DataManager;

import java.util.Map;

/**
 * Binds the filter rows: the ship icon is a Drawable, the status a switch. Switching a row writes
 * the filter back: rows 0..6 are ship types 3..9 (checked means shown), the last row is the stop
 * row (checked means stopped ships are shown).
 */
class FiltersViewBinder implements SimpleAdapter.ViewBinder, View.OnClickListener {
	FiltersViewBinder(FiltersActivity activity) {
	}

	@Override
	public boolean setViewValue(View view, Object data, String textRepresentation) {
		if (view instanceof ImageView) {
			((ImageView) view).setImageDrawable((Drawable) data);
			return true;
		}
		if (view instanceof CompoundButton) {
			((CompoundButton) view).setChecked((Boolean) data);
			view.setOnClickListener(this);
			return true;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		AdapterView<?> list = findList(v);
		int position = list.getPositionForView(v);
		if (position == AdapterView.INVALID_POSITION) {
			return;
		}
		boolean checked = ((CompoundButton) v).isChecked();

		// The row keeps the new state, so a recycled view shows it too.
		((Map) list.getItemAtPosition(position)).put("ItemStatus", checked);

		if (position == list.getCount() - 1) {
			DataManager.getInstance().setShowStop(checked);
		} else {
			DataManager.getInstance().setTypeFiltered(position + 3, !checked);
		}
	}

	private static AdapterView<?> findList(View v) {
		ViewParent parent = v.getParent();
		while (!(parent instanceof AdapterView)) {
			parent = parent.getParent();
		}
		return (AdapterView<?>) parent;
	}
}
