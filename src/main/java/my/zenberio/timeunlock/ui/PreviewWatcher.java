/*
 * Recomputes the password preview under the format editor on every text change.
 */
package my.zenberio.timeunlock.ui;

import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.TextView;

import my.zenberio.timeunlock.xposed.PasswordTimeChecker;

final class PreviewWatcher implements TextWatcher {

	final TimeFormatDialog owner;
	private final TextView preview;

	PreviewWatcher(TimeFormatDialog dlg, TextView view) {
		owner = dlg;
		preview = view;
	}

	@Override
	public final void afterTextChanged(Editable editable) {
	}

	@Override
	public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence sequence, int start, int before, int count) {
		String s = sequence.toString();
		// Empty text leaves the last preview unchanged.
		if (!TextUtils.isEmpty(s)) {
			// An empty or null result from computeTime marks the format as invalid and is shown as
			// an error word instead.
			String password = PasswordTimeChecker.computeTime(s);
			if (TextUtils.isEmpty(password)) {
				password = "格式错误";
			}
			String info = "密码预览: <font color=red>" + password + "</font>";
			// Rendered from HTML so the password shows in red.
			preview.setText(Html.fromHtml(info));
		}
	}
}
