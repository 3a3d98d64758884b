/*
 * Builds the editor dialog for the password format. It wires an operator list that inserts tokens,
 * a history list that loads saved formats, a live preview, and save, cancel and confirm buttons.
 * Each is handled by a small listener class that reaches back into this object's package-private
 * fields. The editor starts with the stored format, defaulting to HHmm.
 */
package my.zenberio.timeunlock.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import my.zenberio.config.ConfigPrefs;
import my.zenberio.timeunlock.R;

public final class TimeFormatDialog {
	AlertDialog dialog;
	Context context;
	ConfigPrefs config;
	/**
	 * Recreated on each show; HistorySelectListener reads entries from it through the owner.
	 */
	HistoryAdapter historyAdapter;

	public TimeFormatDialog(Context context, ConfigPrefs configPrefs) {
		this.context = context;
		this.config = configPrefs;
	}

	// Replaces the selection with the text and places the cursor before its last character.
	static void insertWithCursorInside(EditText text, String s) {
		// E.g. with the cursor at 3 and s "|()", the text is inserted at 3 and the cursor lands at
		// 3+3-1=5, between the parentheses; exceptions are swallowed so a failed edit does not
		// crash.
		try {
			int selectionStart = Math.min(text.getSelectionStart(), text.getSelectionEnd());
			int selectionEnd = Math.max(text.getSelectionStart(), text.getSelectionEnd());
			text.getText().replace(selectionStart, selectionEnd, s);
			text.setSelection(selectionStart + s.length() - 1);
		} catch (Exception e) {
		}
	}

	public final void show(ConfigChangeListener listener) {
		historyAdapter = new HistoryAdapter(context);
		View view = LayoutInflater.from(context).inflate(R.layout.time_format_edit, null);
		TextView previewHeader = (TextView) view.findViewById(R.id.time_format_infoView);
		TextView historyHeader = (TextView) view.findViewById(R.id.time_format_summary);
		final LinearLayout savelayout = (LinearLayout) view.findViewById(R.id.time_format_edit_saveLayout);
		// The save section starts GONE; SaveClickListener and CancelClickListener switch between
		// this and VISIBLE.
		savelayout.setVisibility(View.GONE);
		EditText saveNameEdit = (EditText) view.findViewById(R.id.time_format_edit_save_name);
		EditText saveSummaryEdit = (EditText) view.findViewById(R.id.time_format_edit_save_summary);
		EditText inputEdit = (EditText) view.findViewById(R.id.time_format_editText);

		// Registered before the initial text is set below, so the preview is filled as soon as the
		// dialog opens.
		inputEdit.addTextChangedListener(new PreviewWatcher(this, previewHeader));

		Spinner operatorSpinner = (Spinner) view.findViewById(R.id.time_format_Spinner);
		// Index 0 is a header that OperatorSelectListener ignores; every other label starts with
		// the character it inserts.
		String[] array = new String[]{"格式列表(点击输入)", "+ 数学运算符(加法)", "- 数学运算符(减法、负号)", "* 数学运算符(乘法)", "/ 数学运算符(除法)",
				"% 数学运算符(求余数)", "^ 数学运算符(乘方)", "√ 数学运算符(开方)", "| 数学运算符(绝对值)", "$ 数学运算符(取整数)",
				"( 数学运算符(括号)", ") 数学运算符(括号)", "\" 文本连接符,拼接表达式结果", "' 单引号,输出字母常量", "y 年", "M 月", "d 日",
				"K 时 在上午或下午 (0~11)", "h 时 在上午或下午 (1~12)", "H 时 在一天中 (0~23)", "k 时 在一天中 (1~24)", "m 分", "s 秒",
				"# 星期(日～六=0～6)", "D 一年中的第几天", "F 一月中第几个星期几", "w 一年中第几个星期", "W 一月中第几个星期", "a 上午 / 下午 标记符"};
		ArrayAdapter<String> operatorAdapter = new ArrayAdapter<String>(context, R.layout.time_format_edit_spinner_item, array);
		operatorSpinner.setOnItemSelectedListener(new OperatorSelectListener(this, inputEdit, operatorSpinner));
		operatorSpinner.setAdapter(operatorAdapter);

		Spinner historySpinner = (Spinner) view.findViewById(R.id.time_format_history);
		historySpinner.setOnItemSelectedListener(new HistorySelectListener(this, inputEdit, historyHeader, historySpinner));
		// Entries are loaded before the adapter is attached to the spinner.
		historyAdapter.reload();
		historySpinner.setAdapter(historyAdapter);

		Button saveBtn = (Button) view.findViewById(R.id.time_format_save);
		saveBtn.setOnClickListener(new SaveClickListener(this, savelayout, inputEdit));
		Button cancelBtn = (Button) view.findViewById(R.id.time_format_cancel);
		// Cancel gets the save button so it can show it again when closing the save section.
		cancelBtn.setOnClickListener(new CancelClickListener(this, savelayout, saveBtn));
		Button okBtn = (Button) view.findViewById(R.id.time_format_ok);
		// Confirm gets the listener passed to show, plus the save fields and the save button.
		okBtn.setOnClickListener(new ConfirmClickListener(this, savelayout, inputEdit,
				saveNameEdit, saveSummaryEdit, saveBtn, listener));

		String time = config.getString("ConfigTimeFormat", "HHmm");
		inputEdit.setText(time);
		// Places the cursor at the end of the loaded format.
		inputEdit.setSelection(time.length());

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("密码格式");
		builder.setView(view);
		dialog = builder.create();
		dialog.show();
	}

}
