/*
 * Caches a row's three child views on the row's tag so getView can rebind a recycled row without
 * looking them up again.
 */
package my.zenberio.timeunlock.ui;

import android.widget.Button;
import android.widget.TextView;

final class ConfigViewHolder {
    final ConfigListAdapter adapter;
    TextView nameText;
    TextView valueText;
    Button toggleButton;

    ConfigViewHolder(ConfigListAdapter configListAdapter) {
        this.adapter = configListAdapter;
    }
}
