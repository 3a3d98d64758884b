/*
 * Gives the format dialog's cancel button two stages: a first press closes the open save section,
 * and a later press closes the dialog.
 */
package my.zenberio.timeunlock.ui;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

final class CancelClickListener implements View.OnClickListener {

	final TimeFormatDialog owner;
	private final LinearLayout layout;
	private final Button button;

	CancelClickListener(TimeFormatDialog dlg, LinearLayout layout1, Button button1) {
		owner = dlg;
		layout = layout1;
		button = button1;
	}

	@Override
	public final void onClick(View view) {
		// An open save section is hidden and the save button that SaveClickListener hid is shown
		// again.
		if (layout.getVisibility() == View.VISIBLE) {
			layout.setVisibility(View.GONE);
			button.setVisibility(View.VISIBLE);
		} else {
			owner.dialog.dismiss();
		}
	}
}
