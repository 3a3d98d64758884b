/*
 * Checks the password entered in the start dialog against the stored format and opens the settings
 * screen on a match.
 */
package my.zenberio.timeunlock.ui;

import android.app.FragmentTransaction;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import my.zenberio.timeunlock.xposed.PasswordTimeChecker;

final class PasswordOkListener implements View.OnClickListener {

	final StartPasswordDialog owner;
	private final EditText input;
	private final TextView hint;

	PasswordOkListener(StartPasswordDialog dlg, EditText edt, TextView view) {
		owner = dlg;
		input = edt;
		hint = view;
	}

	@Override
	public final void onClick(View view) {
		// Defaults to HHmm, the same format the dialog's hint shows a password for.
		String format = owner.config.getString("ConfigTimeFormat", "HHmm");
		String password = input.getText().toString();
		if (PasswordTimeChecker.matchesTime(password, format)) {
			// The settings fragment replaces the activity content before the dialog is dismissed.
			FragmentTransaction transaction = owner.activity.getFragmentManager().beginTransaction();
			transaction.replace(android.R.id.content, new SettingsFragment());
			transaction.commit();
			owner.dialog.dismiss();
		} else {
			int[] colors = {Color.RED, 0x50FF0000, Color.YELLOW};
			// The colour alternates by attempts: 0 gives red, 1 translucent red, 2 red again.
			hint.setTextColor(colors[owner.attempts % 2]);
			// after more than 10 failed attempts the expected format is revealed
			if (owner.attempts > 10) {
				hint.setText("密码无效(" + format + ")！");
			} else {
				hint.setText("密码无效！");
			}
			// Counted after the hint is set, so the first failure sees 0 and the 12th failure
			// (attempts 11) shows the format.
			owner.attempts++;
			if (password != null) {
				input.setSelection(0, password.length());
			}
		}
	}
}
