/*
 * Change handler shared by the switches in SettingsFragment; it turns the new value into a boolean
 * and saves it through the fragment.
 */
package my.zenberio.timeunlock.ui;

import android.preference.Preference;

import my.zenberio.timeunlock.database.HistoryDatabase;

final class PreferenceChangeHandler implements Preference.OnPreferenceChangeListener {

    final SettingsFragment fragment;

    PreferenceChangeHandler(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        // Any value whose text is not true, ignoring case, becomes false.
        boolean booleanValue = Boolean.valueOf(String.valueOf(newValue));
        String key = preference.getKey();
        // Turning ConfigEnabled off passes false, which clears the auto-disabled state that the
        // SettingsFragment summary describes; returning true keeps the new value.
        if (!booleanValue && key.equals("ConfigEnabled")) {
            HistoryDatabase.setDisabled(booleanValue);
            fragment.onConfigChanged();
        }
        fragment.saveSetting(key, booleanValue);
        return true;
    }
}
