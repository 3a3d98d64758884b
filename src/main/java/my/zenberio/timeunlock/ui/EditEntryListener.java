/*
 * Applies the add or edit dialog to a ConfigEntry when confirmed. It creates and appends a new
 * entry if none was given, copies section and key, then infers the value's type from the text. The
 * checkbox decides whether the value is also written to ConfigServer; the in-memory entry changes
 * either way. Afterwards the adapter is re-sorted and redrawn.
 */
package my.zenberio.timeunlock.ui;

import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;

import my.zenberio.service.ConfigServer;

final class EditEntryListener implements DialogInterface.OnClickListener {
    final ConfigViewActivity activity;
    private final CheckBox saveCheckBox;
    private final ConfigEntry entry;
    private final EditText sectionText;
    private final EditText valueText;
    private final EditText keyText;

    EditEntryListener(ConfigViewActivity configViewActivity, ConfigEntry configEntry, EditText sectionText, EditText keyText, EditText valueText, CheckBox checkBox) {
        this.activity = configViewActivity;
        this.entry = configEntry;
        this.sectionText = sectionText;
        this.keyText = keyText;
        this.valueText = valueText;
        this.saveCheckBox = checkBox;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ConfigEntry configEntry = this.entry;
        // A null entry means add mode: the blank entry is appended first and filled in below, and
        // refresh(true) later moves it to its sorted position.
        if (configEntry == null) {
            configEntry = new ConfigEntry();
            this.activity.adapter.addEntry(configEntry);
        }
        try {
            String section = this.sectionText.getText().toString();
            String key = this.keyText.getText().toString();
            String value = this.valueText.getText().toString();
            configEntry.section = section;
            configEntry.key = key;
            // Only the exact, case-sensitive texts true and false become booleans; "True" falls
            // through, fails the int parse and is kept as the string True.
            if (value.equals("true")) {
                configEntry.type = 2;
                configEntry.boolValue = true;
                if (this.saveCheckBox.isChecked()) {
                    ConfigServer.putBoolean(section, key, true);
                }
            } else if (value.equals("false")) {
                configEntry.type = 2;
                configEntry.boolValue = false;
                if (this.saveCheckBox.isChecked()) {
                    ConfigServer.putBoolean(section, key, false);
                }
            } else {
                // A leading quote forces a string. The entry drops the first character, so "\"abc"
                // gives abc, and that is what gets stored.
                if (value.startsWith("\"")) {
                    configEntry.type = 1;
                    configEntry.stringValue = value.substring(1);
                    if (this.saveCheckBox.isChecked()) {
                        ConfigServer.putString(section, key, configEntry.stringValue);
                    }
                } else {
                    // Text that parses as a decimal int becomes an int, e.g. -42; 3000000000
                    // overflows int, throws, and is kept as a string.
                    try {
                        int intVal = Integer.parseInt(value);
                        configEntry.type = 0;
                        configEntry.intValue = intVal;
                        if (this.saveCheckBox.isChecked()) {
                            ConfigServer.putInt(section, key, intVal);
                        }
                    } catch (Exception e) {
                        configEntry.type = 1;
                        // Fallback string: every quote is removed, so 12a"b shows and is stored
                        // as 12ab.
                        configEntry.stringValue = value.replaceAll("\"", "");
                        if (this.saveCheckBox.isChecked()) {
                            ConfigServer.putString(section, key, configEntry.stringValue);
                        }
                    }
                }
            }
            // Re-sorts because the type and section may have changed, which can move the row. Any
            // exception above skips this refresh and leaves the entry as far as it was filled.
            this.activity.adapter.refresh(true);
        } catch (Exception e2) {
        }
    }
}
