/*
 * Inserts the token picked from the format list into the editor at the cursor.
 */
package my.zenberio.timeunlock.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;

final class OperatorSelectListener implements AdapterView.OnItemSelectedListener {

	final TimeFormatDialog owner;
	private final EditText input;
	private final Spinner spinner;

	OperatorSelectListener(TimeFormatDialog dlg, EditText edt, Spinner spn) {
		owner = dlg;
		input = edt;
		spinner = spn;
	}

	@Override
	public final void onItemSelected(AdapterView adapterview, View view, int position, long id) {
		if (position > 0) {
			// The token is the label's first character, e.g. "+ ..." gives "+".
			String operator = adapterview.getItemAtPosition(position).toString().substring(0, 1);
			// | and $ get a pair of parentheses with the cursor inside, e.g. "|()"; a single quote
			// gets "''" the same way.
			if (!"|".equals(operator) && !"$".equals(operator)) {
				if ("'".equals(operator)) {
					TimeFormatDialog.insertWithCursorInside(input, "''");
				} else {
					try {
						// Min and max order the selection so a reversed one still works; the token
						// replaces it and the cursor goes right after it.
						int startPos = Math.min(input.getSelectionStart(), input.getSelectionEnd());
						int endPos = Math.max(input.getSelectionStart(), input.getSelectionEnd());
						input.getText().replace(startPos, endPos, operator);
						input.setSelection(startPos + operator.length());
					} catch (Exception e) {
					}
				}
			} else {
				TimeFormatDialog.insertWithCursorInside(input, operator + "()");
			}
			spinner.setSelection(0);
		}
	}

	@Override
	public final void onNothingSelected(AdapterView adapterview) {
	}
}
