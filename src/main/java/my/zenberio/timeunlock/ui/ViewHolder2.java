package my.zenberio.timeunlock.ui;

import android.widget.Button;
import android.widget.TextView;

/**
 * Caches the row's child views so getView can skip repeated findViewById calls.
 */
final class ViewHolder2 {
    final ConfigListAdapter adapter;
    TextView nameText;
    TextView valueText;
    Button toggleButton;

    ViewHolder2(ConfigListAdapter configListAdapter) {
        this.adapter = configListAdapter;
    }
}
