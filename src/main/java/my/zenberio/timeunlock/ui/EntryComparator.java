/*
 * Orders entries by type code ascending, then by section ignoring case; keys are never compared,
 * so entries in the same section tie.
 */
package my.zenberio.timeunlock.ui;

import java.util.Comparator;

final class EntryComparator implements Comparator<ConfigEntry> {
    final ConfigListAdapter adapter;

    EntryComparator(ConfigListAdapter configListAdapter) {
        this.adapter = configListAdapter;
    }

    @Override
    public final int compare(ConfigEntry left, ConfigEntry right) {
        int result = left.type - right.type;
        return result == 0 ? String.CASE_INSENSITIVE_ORDER.compare(left.section, right.section) : result;
    }
}
