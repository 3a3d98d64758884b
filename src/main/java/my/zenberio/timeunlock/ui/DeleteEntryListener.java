/*
 * When the dialog is confirmed, removes the typed name from the string, boolean and int stores of
 * ConfigServer, passing it as the section with a null key, then reloads the activity's data. Empty
 * input skips both the removals and the reload.
 */
package my.zenberio.timeunlock.ui;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import my.zenberio.service.ConfigServer;

final class DeleteEntryListener implements DialogInterface.OnClickListener {
    final ConfigViewActivity activity;
    private final EditText inputText;

    DeleteEntryListener(ConfigViewActivity configViewActivity, EditText editText) {
        this.activity = configViewActivity;
        this.inputText = editText;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String key = this.inputText.getText().toString();
        if (!TextUtils.isEmpty(key)) {
            ConfigServer.removeString(key, null);
            ConfigServer.removeBoolean(key, null);
            ConfigServer.removeInt(key, null);
            this.activity.loadData();
        }
    }
}
