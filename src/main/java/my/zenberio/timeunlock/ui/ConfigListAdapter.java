/*
 * Backs a list view with config entries pulled from ConfigServer as nested section-to-key maps,
 * one map for ints, one for strings and one for booleans. reload builds a fresh list, sorts it and
 * swaps it in. The other mutators change the in-memory list and then call refresh, which can
 * re-sort before notifying the view. Each row shows section:key, the value, and a button whose
 * label and colour depend on whether ConfigServer currently holds that key for the entry's type;
 * ToggleClickListener finds its entry through the row position stored in that button's tag.
 */
package my.zenberio.timeunlock.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import my.zenberio.service.ConfigServer;
import my.zenberio.timeunlock.R;

public final class ConfigListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Package-visible so ToggleClickListener can index it directly; reload replaces the whole list
     * object rather than clearing it.
     */
    List<ConfigEntry> entries;

    public ConfigListAdapter(Context context) {
        this.context = context;
        this.entries = new ArrayList<ConfigEntry>();
    }

    /**
     * Orders by type code first (int, then string, then boolean), then by section ignoring case;
     * Collections.sort is stable, so entries that tie keep their load or insertion order.
     */
    private void sortEntries(List<ConfigEntry> list) {
        Collections.sort(list, new EntryComparator(this));
    }

    /**
     * Walks the outer map of section to inner map of key to value, making one type-2 entry per
     * inner pair. A null outer map adds nothing; the casts expect String keys and Boolean values
     * and throw ClassCastException otherwise.
     */
    private static void loadBooleanEntries(List<ConfigEntry> list) {
        Map entryMap = ConfigServer.fetchAllBooleanValues();
        if (entryMap != null) {
            for (Map.Entry entry : (Set<Map.Entry>) entryMap.entrySet()) {
                String section = (String) entry.getKey();
                for (Map.Entry innerEntry : (Set<Map.Entry>) ((Map) entry.getValue()).entrySet()) {
                    ConfigEntry configEntry = new ConfigEntry();
                    configEntry.type = 2;
                    configEntry.section = section;
                    configEntry.key = (String) innerEntry.getKey();
                    configEntry.boolValue = (Boolean) innerEntry.getValue();
                    list.add(configEntry);
                }
            }
        }
    }

    /**
     * Same walk as loadBooleanEntries, producing type-1 entries with stringValue set.
     */
    private static void loadStringEntries(List<ConfigEntry> list) {
        Map entryMap = ConfigServer.fetchAllStringValues();
        if (entryMap != null) {
            for (Map.Entry entry : (Set<Map.Entry>) entryMap.entrySet()) {
                String section = (String) entry.getKey();
                for (Map.Entry innerEntry : (Set<Map.Entry>) ((Map) entry.getValue()).entrySet()) {
                    ConfigEntry configEntry = new ConfigEntry();
                    configEntry.type = 1;
                    configEntry.section = section;
                    configEntry.key = (String) innerEntry.getKey();
                    configEntry.stringValue = (String) innerEntry.getValue();
                    list.add(configEntry);
                }
            }
        }
    }

    /**
     * Same walk as loadBooleanEntries, producing type-0 entries; each inner value is unboxed from
     * Integer.
     */
    private static void loadIntEntries(List<ConfigEntry> list) {
        Map entryMap = ConfigServer.fetchAllIntValues();
        if (entryMap != null) {
            for (Map.Entry entry : (Set<Map.Entry>) entryMap.entrySet()) {
                String section = (String) entry.getKey();
                for (Map.Entry innerEntry : (Set<Map.Entry>) ((Map) entry.getValue()).entrySet()) {
                    ConfigEntry configEntry = new ConfigEntry();
                    configEntry.type = 0;
                    configEntry.section = section;
                    configEntry.key = (String) innerEntry.getKey();
                    configEntry.intValue = (Integer) innerEntry.getValue();
                    list.add(configEntry);
                }
            }
        }
    }

    /**
     * The field is assigned only after loading and sorting finish. The load order ints, strings,
     * booleans matches the type order, and nothing here notifies the view, so callers must redraw
     * afterwards.
     */
    public final void reload() {
        List<ConfigEntry> list = new ArrayList<ConfigEntry>();
        loadIntEntries(list);
        loadStringEntries(list);
        loadBooleanEntries(list);
        sortEntries(list);
        this.entries = list;
    }

    /**
     * Removes the value from the ConfigServer store matching the entry's type, then drops the row;
     * an entry with an unknown type is only removed from the list. No re-sort is needed because
     * removing an element keeps the rest in order.
     */
    public final void removeAt(int position) {
        ConfigEntry configEntry = this.entries.get(position);
        if (configEntry != null) {
            if (configEntry.type == 0) {
                ConfigServer.removeInt(configEntry.section, configEntry.key);
            } else if (configEntry.type == 1) {
                ConfigServer.removeString(configEntry.section, configEntry.key);
            } else if (configEntry.type == 2) {
                ConfigServer.removeBoolean(configEntry.section, configEntry.key);
            }
        }
        this.entries.remove(position);
        refresh(false);
    }

    /**
     * Appends without notifying the view; EditEntryListener fills the entry afterwards and then
     * calls refresh(true).
     */
    public final void addEntry(ConfigEntry entry) {
        this.entries.add(entry);
    }

    public final void refresh(boolean sort) {
        if (sort) {
            sortEntries(this.entries);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends a field-by-field copy, then re-sorts so the copy lands beside entries of the same
     * type and section. Only the list changes; nothing is written to ConfigServer here.
     */
    public final void duplicateAt(int position) {
        ConfigEntry configEntry = this.entries.get(position);
        if (configEntry != null) {
            ConfigEntry copy = new ConfigEntry();
            copy.boolValue = configEntry.boolValue;
            copy.intValue = configEntry.intValue;
            copy.stringValue = configEntry.stringValue;
            copy.section = configEntry.section;
            copy.key = configEntry.key;
            copy.type = configEntry.type;
            this.entries.add(copy);
            refresh(true);
        }
    }

    @Override
    public final int getCount() {
        return this.entries.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.entries.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Positions double as ids, so an entry's id changes whenever the list is re-sorted or an
        // earlier row is removed.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ConfigEntry configEntry = this.entries.get(position);
        ConfigViewHolder viewHolder;
        boolean keyEnabled;
        // A row is inflated once and then reused; its holder and its single click listener stay
        // with the recycled view, so only per-row data is set below.
        if (convertView == null) {
            this.inflater = LayoutInflater.from(this.context);
            convertView = this.inflater.inflate(R.layout.configview_activity_list_item, null);
            viewHolder = new ConfigViewHolder(this);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.configview_activity_list_item_Name);
            viewHolder.valueText = (TextView) convertView.findViewById(R.id.configview_activity_list_item_Value);
            viewHolder.toggleButton = (Button) convertView.findViewById(R.id.configview_activity_list_item_EnabledButton);
            viewHolder.toggleButton.setOnClickListener(new ToggleClickListener(this));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ConfigViewHolder) convertView.getTag();
        }
        // Set on every bind because a recycled button may now belong to a different row;
        // ToggleClickListener reads it back to find its entry.
        viewHolder.toggleButton.setTag(position);
        viewHolder.nameText.setText(configEntry.section + ":" + configEntry.key);
        if (configEntry.type == 0) {
            viewHolder.valueText.setText(Integer.toString(configEntry.intValue));
            // keyEnabled tells whether ConfigServer holds this section and key for the same type,
            // not whether the stored value equals the one shown.
            keyEnabled = ConfigServer.hasInt(configEntry.section, configEntry.key);
        } else if (configEntry.type == 1) {
            viewHolder.valueText.setText(configEntry.stringValue);
            keyEnabled = ConfigServer.hasString(configEntry.section, configEntry.key);
        } else if (configEntry.type == 2) {
            viewHolder.valueText.setText(configEntry.valueAsString());
            keyEnabled = ConfigServer.hasBoolean(configEntry.section, configEntry.key);
        } else {
            keyEnabled = false;
        }
        // A present key gets a black "取消" label, an absent one a red "替换" label, matching the
        // remove or put that ToggleClickListener performs.
        if (keyEnabled) {
            viewHolder.toggleButton.setTextColor(Color.BLACK);
            viewHolder.toggleButton.setText("取消");
        } else {
            viewHolder.toggleButton.setTextColor(Color.RED);
            viewHolder.toggleButton.setText("替换");
        }
        // Tints the row per type with semi-transparent ARGB colours; an unknown type gets opaque
        // black.
        convertView.setBackgroundColor(configEntry.type == 0 ? 0x30FF00F0 : configEntry.type == 1 ? 0x5000FF00 : configEntry.type == 2 ? 0x50F0FF00 : Color.BLACK);
        return convertView;
    }
}
