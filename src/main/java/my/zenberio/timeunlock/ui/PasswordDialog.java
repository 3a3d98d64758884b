/*
 * Shows a dialog for editing the DisPwdNum setting, prefilled from ConfigPrefs with 10 as the
 * default. The prefill is cut to its first two characters, so 123 shows as 12, and the cursor is
 * placed at its end. Confirming passes the EditText to PasswordSaveListener, which parses and
 * saves it; the negative button only closes the dialog.
 */
package my.zenberio.timeunlock.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import my.zenberio.config.ConfigPrefs;
import my.zenberio.timeunlock.R;

public final class PasswordDialog {
    AlertDialog dialog;
    Context context;
    ConfigPrefs settings;

    public PasswordDialog(Context context, ConfigPrefs configPrefs) {
        this.context = context;
        this.settings = configPrefs;
    }

    public final void showDialog() {
        View contentView = LayoutInflater.from(this.context).inflate(R.layout.dispwdnum, null);
        EditText editText = (EditText) contentView.findViewById(R.id.dispwdnum_edit);
        String text = Integer.toString(this.settings.getInt("DisPwdNum", 10));
        if (text.length() > 2) {
            text = text.substring(0, 2);
        }
        editText.setText(text);
        editText.setSelection(text.length());
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        builder.setTitle("密码格式");
        builder.setView(contentView);
        builder.setPositiveButton("确定", new PasswordSaveListener(this, editText));
        builder.setNegativeButton("取消", null);
        this.dialog = builder.create();
        this.dialog.show();
    }
}
