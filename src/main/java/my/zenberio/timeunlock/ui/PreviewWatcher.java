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
	public final void beforeTextChanged(CharSequence sequence, int i, int j, int k) {
	}

	/**
	 * Empty text leaves the previous preview in place rather than clearing it.
	 */
	@Override
	public final void onTextChanged(CharSequence sequence, int i, int j, int k) {
		String s = sequence.toString();
		if (!TextUtils.isEmpty(s)) {
			String s1 = PasswordTimeChecker.computeTime(s);
			// An empty computed result is taken as an invalid format.
			if (TextUtils.isEmpty(s1)) {
				s1 = "格式错误";
			}
			String info = "密码预览: <font color=red>" + s1 + "</font>";
			preview.setText(Html.fromHtml(info));
		}
	}
}
