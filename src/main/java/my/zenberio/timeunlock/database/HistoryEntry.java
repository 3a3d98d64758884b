/*
 * Plain holder for one entry: display name, summary, format expression, and whether it came from
 * the database.
 */
package my.zenberio.timeunlock.database;

public final class HistoryEntry {
  public boolean enabled;
  public String format;
  public String name;
  public String summary;

  public HistoryEntry() {
  }

  public HistoryEntry(String name, String summary, String format, boolean enabled) {
    this.name = name;
    this.summary = summary;
    this.format = format;
    this.enabled = enabled;
  }
}
