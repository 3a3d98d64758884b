/*
 * Copies a chosen saved format and its summary into the format dialog's editor.
 */
package my.zenberio.timeunlock.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import my.zenberio.timeunlock.database.HistoryEntry;

final class HistorySelectListener implements AdapterView.OnItemSelectedListener {

	final TimeFormatDialog owner;
	private final EditText input;
	private final TextView summary;
	private final Spinner spinner;

	HistorySelectListener(TimeFormatDialog dlg, EditText edt1, TextView view, Spinner spn) {
		owner = dlg;
		input = edt1;
		summary = view;
		spinner = spn;
	}

	@Override
	public final void onItemSelected(AdapterView parent, View view, int position, long id) {
		// Position 0 is taken as a placeholder, so only real entries act; the reset at the end
		// fires again with 0 and is ignored.
		if (position > 0) {
			HistoryEntry entry = (HistoryEntry) owner.historyAdapter.getItem(position);
			input.setText(entry.format);
			input.setSelection(entry.format.length());
			summary.setText(entry.summary);
			// Returning to 0 lets the same entry be chosen again later.
			spinner.setSelection(0);
		}
	}

	@Override
	public final void onNothingSelected(AdapterView adapterview) {
	}
}
