/*
 * Saves the number typed into PasswordDialog to ConfigServer under section Config and to the
 * dialog's ConfigPrefs, capping it at 99. Input that Integer.parseInt rejects shows an error
 * toast, and nothing is saved.
 */
package my.zenberio.timeunlock.ui;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import my.zenberio.service.ConfigServer;

final class PasswordSaveListener implements DialogInterface.OnClickListener {
    final PasswordDialog dialog;
    private final EditText inputText;

    PasswordSaveListener(PasswordDialog passwordDialog, EditText editText) {
        this.dialog = passwordDialog;
        this.inputText = editText;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        try {
            int length = Integer.parseInt(this.inputText.getText().toString());
            // Only the upper end is capped; 0 and negative numbers are saved as typed.
            if (length > 99) {
                length = 99;
            }
            ConfigServer.putInt("Config", "DisPwdNum", length);
            this.dialog.settings.putInt("DisPwdNum", length);
            this.dialog.settings.commit();
        } catch (Throwable th) {
            Toast.makeText(this.dialog.context.getApplicationContext(), "输入错误，结果未保存", Toast.LENGTH_SHORT).show();
        }
    }
}
