/*
 * Builds the gate dialog shown before settings: the user enters the password derived from the
 * configured format, and PasswordOkListener or ExitClickListener decide what happens next through
 * the fields they read here.
 */
package my.zenberio.timeunlock.ui;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import my.zenberio.config.ConfigPrefs;
import my.zenberio.timeunlock.R;
import my.zenberio.timeunlock.xposed.PasswordTimeChecker;

public final class StartPasswordDialog {
	AlertDialog dialog;
	MainActivity activity;
	/**
	 * Failed tries, read and raised by PasswordOkListener; reset to 0 each time show runs.
	 */
	int attempts;
	ConfigPrefs config;

	public StartPasswordDialog(MainActivity mainActivity, ConfigPrefs configprefs) {
		activity = mainActivity;
		config = configprefs;
	}

	public final void show() {
		attempts = 0;
		View contentView = LayoutInflater.from(activity).inflate(R.layout.startpassword, null);
		TextView hintText = (TextView) contentView.findViewById(R.id.startpassword_info);
		// The hint shows what the default HHmm format produces now.
		hintText.setText("格式对应的密码(默认密码" + PasswordTimeChecker.computeTime("HHmm") + "):");
		EditText passwordEdit = (EditText) contentView.findViewById(R.id.startpassword_edit);
		Button cancelBtn = (Button) contentView.findViewById(R.id.startpassword_exit);
		Button okBtn = (Button) contentView.findViewById(R.id.startpassword_ok);
		ExitClickListener exitListener = new ExitClickListener(this);
		cancelBtn.setOnClickListener(exitListener);
		PasswordOkListener okListener = new PasswordOkListener(this, passwordEdit, hintText);
		okBtn.setOnClickListener(okListener);
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("验证");
		builder.setView(contentView);
		// Not cancelable, so back or outside taps do not close it; only a correct password or exit
		// does.
		builder.setCancelable(false);
		dialog = builder.create();
		dialog.show();
	}

}
