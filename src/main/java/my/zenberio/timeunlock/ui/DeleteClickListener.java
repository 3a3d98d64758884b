/*
 * Deletes the history entry whose position is stored in the clicked delete button's tag. The
 * database record is removed first and the list item only on success, so a failed delete leaves
 * the row in place.
 */
package my.zenberio.timeunlock.ui;

import android.view.View;
import android.widget.Toast;

import my.zenberio.timeunlock.database.HistoryEntry;

final class DeleteClickListener implements View.OnClickListener {

    final HistoryAdapter adapter;

    DeleteClickListener(HistoryAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        // getView rebinds the tag each time, so a recycled row's button carries its current
        // position.
        int position = (Integer) v.getTag();
        // Skips positions past the end after the list has shrunk.
        if (position < adapter.entries.size()) {
            HistoryEntry entry = adapter.entries.get(position);
            if (HistoryAdapter.deleteEntry(entry)) {
                adapter.entries.remove(entry);
                adapter.refresh();
                Toast.makeText(adapter.context.getApplicationContext(), entry.name + "已删除", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(adapter.context.getApplicationContext(), "删除失败，未知错误", Toast.LENGTH_SHORT).show();
            }
            adapter.refresh();
        }
    }
}
