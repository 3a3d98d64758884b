package my.zenberio.timeunlock.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

final class SaveClickListener implements View.OnClickListener {

	final TimeFormatDialog owner;
	private final LinearLayout layout;
	private final EditText input;

	SaveClickListener(TimeFormatDialog dlg, LinearLayout layout1, EditText edt) {
		owner = dlg;
		layout = layout1;
		input = edt;
	}


	@Override
	public final void onClick(View view) {
		// Acts only while the save section is at its initial visibility GONE; an empty format gets a
		// toast and nothing changes.
		if (layout.getVisibility() == View.GONE) {
			String password = input.getText().toString();
			if (TextUtils.isEmpty(password)) {
				Toast.makeText(owner.context.getApplicationContext(), "格式文本不能为空", Toast.LENGTH_SHORT).show();
			} else {
				// Shows the save section and hides this button; CancelClickListener reverses both.
				layout.setVisibility(View.VISIBLE);
				view.setVisibility(View.GONE);
			}
		}
	}
}
