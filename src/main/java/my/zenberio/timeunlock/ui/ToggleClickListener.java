/*
 * Flips whether ConfigServer holds a row's value. The row position comes from the button tag that
 * getView sets, and the entry's type selects the int, string or boolean store. A present key is
 * removed; otherwise the entry's current value is written. The adapter is then redrawn so the
 * button's label and colour update.
 */
package my.zenberio.timeunlock.ui;

import android.text.TextUtils;
import android.view.View;

import my.zenberio.service.ConfigServer;

final class ToggleClickListener implements View.OnClickListener {
    final ConfigListAdapter adapter;

    ToggleClickListener(ConfigListAdapter configListAdapter) {
        this.adapter = configListAdapter;
    }

    @Override
    public final void onClick(View v) {
        ConfigEntry configEntry = this.adapter.entries.get((Integer) v.getTag());
        if (configEntry != null) {
            String section = configEntry.section;
            String key = configEntry.key;
            // Rows with an empty section or key are ignored and are not redrawn.
            if (!TextUtils.isEmpty(section) && !TextUtils.isEmpty(key)) {
                if (configEntry.type == 0) {
                    if (ConfigServer.hasInt(section, key)) {
                        ConfigServer.removeInt(section, key);
                    } else {
                        ConfigServer.putInt(section, key, configEntry.intValue);
                    }
                } else if (configEntry.type == 1) {
                    if (ConfigServer.hasString(section, key)) {
                        ConfigServer.removeString(section, key);
                    } else {
                        ConfigServer.putString(section, key, configEntry.stringValue);
                    }
                } else if (configEntry.type == 2) {
                    if (ConfigServer.hasBoolean(section, key)) {
                        ConfigServer.removeBoolean(section, key);
                    } else {
                        ConfigServer.putBoolean(section, key, configEntry.boolValue);
                    }
                }
                this.adapter.refresh(false);
            }
        }
    }
}
