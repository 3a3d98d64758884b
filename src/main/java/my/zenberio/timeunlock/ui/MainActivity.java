/*
 * Shows StartPasswordDialog on start and offers a menu to view the config, show the about box or
 * exit. The view-config item is shown only while the debug flag in ConfigServer is set.
 */
package my.zenberio.timeunlock.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import my.zenberio.service.ConfigServer;
import my.zenberio.config.ConfigPrefs;

public class MainActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shown on every creation, including recreation, since savedInstanceState is not checked.
        new StartPasswordDialog(this, ConfigPrefs.getInstance(this)).show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, 10, 0, "查看配置");
        menu.add(0, 11, 0, "关于");
        menu.add(0, 12, 0, "退出");
        return true;
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        switch (item.getItemId()) {
            case 10: {
                startActivity(new Intent(this, ConfigViewActivity.class));
            }
            break;
            case 11: {
                HelpDialog.showAbout(this);
            }
            break;
            case 12: {
                finish();
            }
            break;
        }
        // Every id, handled or not, is also passed to the superclass, and its result is returned.
        return super.onMenuItemSelected(featureId, item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        try {
            // With default false the item is hidden when no flag is stored; an exception is
            // swallowed and the item keeps its current visibility.
            menu.findItem(10).setVisible(ConfigServer.getBoolean("Config", "Debug", false));
        } catch (Throwable t) {
        }
        return super.onPrepareOptionsMenu(menu);
    }
}
