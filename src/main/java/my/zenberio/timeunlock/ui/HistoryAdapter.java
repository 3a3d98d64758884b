package my.zenberio.timeunlock.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import my.zenberio.timeunlock.R;
import my.zenberio.timeunlock.database.HistoryDatabase;
import my.zenberio.timeunlock.database.HistoryEntry;

public final class HistoryAdapter extends BaseAdapter {

    Context context;
    ArrayList<HistoryEntry> entries;

    public HistoryAdapter(Context context) {
        this.context = context;
        entries = new ArrayList<HistoryEntry>();
    }

    public static boolean deleteEntry(HistoryEntry entry) {
        HistoryDatabase database = HistoryDatabase.getInstance();
        return database != null && database.delete(entry);
    }

    public final void reload() {
        HistoryDatabase instance = HistoryDatabase.getInstance();
        if (instance != null) {
            entries = instance.getEntries();
        }
    }

    public final boolean containsName(String name) {
        for (HistoryEntry entry : entries) {
            if (name.equals(entry.name)) {
                return true;
            }
        }
        return false;
    }

    public final boolean addEntry(HistoryEntry entry) {
        boolean saved = false;
        HistoryDatabase instance = HistoryDatabase.getInstance();
        if (instance != null) {
            saved = instance.save(entry);
            if (saved) {
                entries.add(entry);
                notifyDataSetChanged();
            }
        }
        return saved;
    }

    public final void refresh() {
        notifyDataSetChanged();
    }

    /**
     * How many items are in the data set represented by this Adapter.
     */
    @Override
    public final int getCount() {
        return entries.size();
    }

    /**
     * Get the data item associated with the specified position in the data set.
     *
     * @param pos Position of the item whose data we want within the adapter's
     *            data set.
     * @return The data at the specified position.
     */
    @Override
    public final Object getItem(int pos) {
        return pos < entries.size() ? entries.get(pos) : null;
    }

    /**
     * Get the row id associated with the specified position in the list.
     *
     * @param pos The position of the item within the adapter's data set whose row id we want.
     * @return The id of the item at the specified position.
     */
    @Override
    public final long getItemId(int pos) {
        return pos;
    }

    /**
     * Get a View that displays the data at the specified position in the data set. You can either
     * create a View manually or inflate it from an XML layout file. When the View is inflated, the
     * parent View (GridView, ListView...) will apply layout parameters defined in the XML file.
     *
     * @param pos         The position of the item within the adapter's data set of the item whose view
     *                    we want.
     * @param convertView The old view to reuse, if possible. Note: You should check that this view
     *                    is non-null and of an appropriate type before using. If it is not possible to convert
     *                    this view to display the correct data, this method can create a new view.
     * @param parent      The parent that this view will eventually be attached to
     * @return A View corresponding to the data at the specified position.
     */
    @Override
    public final View getView(int pos, View convertView, ViewGroup parent) {
        HistoryEntry entry = entries.get(pos);
        ViewHolder viewHolder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.time_format_edit_history_adapter_item, null);
            viewHolder = new ViewHolder();
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.time_format_edit_history_adapter_item_name);
            viewHolder.deleteButton = (ImageView) convertView.findViewById(R.id.time_format_edit_history_adapter_item_delete);
            viewHolder.deleteButton.setOnClickListener(new DeleteClickListener(this));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.deleteButton.setTag(pos);
        viewHolder.nameView.setText(entry.name);
        if (entry.enabled) {
            viewHolder.deleteButton.setVisibility(View.VISIBLE);
            viewHolder.deleteButton.setFocusable(false);
        } else {
            viewHolder.deleteButton.setVisibility(View.GONE);
        }
        return convertView;
    }
}
