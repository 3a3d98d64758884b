/*
 * Forwards a tap on a list row to the activity's static editItemAt with the tapped position; the
 * view and id arguments are not used.
 */
package my.zenberio.timeunlock.ui;

import android.view.View;
import android.widget.AdapterView;

final class ItemClickListener implements AdapterView.OnItemClickListener {
    final ConfigViewActivity activity;

    ItemClickListener(ConfigViewActivity configViewActivity) {
        this.activity = configViewActivity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        ConfigViewActivity.editItemAt(this.activity, position);
    }
}
