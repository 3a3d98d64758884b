/*
 * Ends the whole process when the start password dialog's exit button is pressed.
 */
package my.zenberio.timeunlock.ui;

import android.view.View;

final class ExitClickListener implements View.OnClickListener {

	final StartPasswordDialog owner;

	ExitClickListener(StartPasswordDialog dlg) {
		owner = dlg;
	}

	@Override
	public final void onClick(View view) {
		System.exit(0);
	}
}
