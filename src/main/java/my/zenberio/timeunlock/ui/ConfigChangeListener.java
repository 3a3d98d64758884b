/*
 * Callback run after a settings change so that views can refresh their summaries.
 */
package my.zenberio.timeunlock.ui;

public interface ConfigChangeListener {
    void onConfigChanged();
}
