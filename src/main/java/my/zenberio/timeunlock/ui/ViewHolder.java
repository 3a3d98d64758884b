/*
 * Holds a history row's name view and delete button; HistoryAdapter.getView stores it as the row
 * view's tag.
 */
package my.zenberio.timeunlock.ui;

import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {
    TextView nameView;
    ImageView deleteButton;
}
