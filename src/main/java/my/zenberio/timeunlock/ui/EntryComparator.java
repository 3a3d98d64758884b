package my.zenberio.timeunlock.ui;

import java.util.Comparator;

/**
 * Sorts by type (int, string, boolean) and then by section, ignoring case. Keys within a section
 * are not compared.
 */
final class EntryComparator implements Comparator {
    final ConfigListAdapter adapter;

    EntryComparator(ConfigListAdapter configListAdapter) {
        this.adapter = configListAdapter;
    }

    @Override
    public final int compare(Object left, Object right) {
        ConfigEntry leftEntry = (ConfigEntry) left;
        ConfigEntry rightEntry = (ConfigEntry) right;
        int result = leftEntry.type - rightEntry.type;
        return result == 0 ? String.CASE_INSENSITIVE_ORDER.compare(leftEntry.section, rightEntry.section) : result;
    }
}
