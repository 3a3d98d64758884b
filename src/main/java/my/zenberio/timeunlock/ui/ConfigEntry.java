/*
 * Holds one config value with its section and key; type picks which of the three value fields is
 * meaningful.
 */
package my.zenberio.timeunlock.ui;

public final class ConfigEntry {
    public boolean boolValue;
    public int intValue;
    public String key;
    public String section;
    public String stringValue;
    // 0 = int, 1 = string, 2 = boolean
    public int type;

    public final String valueAsString() {
        return this.boolValue ? "true" : "false";
    }
}
