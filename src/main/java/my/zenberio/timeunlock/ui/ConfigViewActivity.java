/*
 * Lists configuration entries and lets the user add, edit, duplicate and remove them through
 * dialogs and menus. onCreate builds a ConfigListAdapter and loads it in the background under a
 * progress dialog via LoadAdapterTask, while loadData reloads it through RefreshListTask.
 * Options-menu ids 1 to 5 and list-item menu ids 101 to 103 all arrive in onMenuItemSelected.
 * Editing goes through showEditDialog, whose confirm button hands the original entry and the input
 * widgets to EditEntryListener.
 */
package my.zenberio.timeunlock.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import my.zenberio.service.ConfigServer;
import my.zenberio.timeunlock.R;

public class ConfigViewActivity extends Activity {

    ListView listView;
    /**
     * Assigned in onCreate, so it is null before then; among the menu cases, only case 3 checks
     * for null.
     */
    ConfigListAdapter adapter;

    /**
     * Unlike onCreate, keeps the existing adapter and runs RefreshListTask instead of
     * LoadAdapterTask, passing it the progress dialog it opened.
     */
    final void loadData() {
        ProgressDialog dialog = ProgressDialog.show(this, "请稍等", "准备数据..", true);
        new RefreshListTask(this, dialog).execute();
    }

    // Opens the edit dialog for the entry at the given list position, if there is one
    static void editItemAt(ConfigViewActivity activity, int position) {
        ConfigEntry entry = (ConfigEntry) activity.adapter.getItem(position);
        if (entry != null) {
            activity.showEditDialog(entry);
        }
    }

    /**
     * A null entry opens a blank dialog for adding an entry; otherwise the fields are prefilled
     * from the entry.
     */
    final void showEditDialog(final ConfigEntry entry) {
        final View view = LayoutInflater.from(this).inflate(R.layout.configview_edit_dialog, null);
        final EditText sectionEditText = (EditText) view.findViewById(R.id.configview_edit_dialog_ClassName);
        final EditText keyEditText = (EditText) view.findViewById(R.id.configview_edit_dialog_ValueName);
        final EditText valueEditText = (EditText) view.findViewById(R.id.configview_edit_dialog_Value);
        final CheckBox enableCheckBox = (CheckBox) view.findViewById(R.id.configview_edit_dialog_EnableCheckBox);
        if (entry != null) {
            sectionEditText.setText(entry.section);
            keyEditText.setText(entry.key);
            // Type 1 shows one leading double-quote character and no closing one, so the value abc
            // appears as a quote mark followed by abc. Type 2 uses valueAsString, type 0 prints
            // the int, and any other type leaves the value field empty.
            if (entry.type == 1) {
                valueEditText.setText("\"" + entry.stringValue);
            } else if (entry.type == 2) {
                valueEditText.setText(entry.valueAsString());
            } else if (entry.type == 0) {
                valueEditText.setText(Integer.toString(entry.intValue));
            }
            // Only an existing entry gets the box checked; for a new entry the box stays in its
            // layout default.
            enableCheckBox.setChecked(true);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Edit");
        builder.setView(view);
        builder.setNegativeButton("取消", null);
        // EditEntryListener receives the original entry (null when adding) and the widgets
        // themselves rather than their current text.
        builder.setPositiveButton("确定", new EditEntryListener(this, entry, sectionEditText, keyEditText, valueEditText, enableCheckBox));
        builder.create().show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.configview_activity);
        CheckBox debugCheckBox = (CheckBox) findViewById(R.id.configview_activity_DebugCheckBox);
        // The box shows whether ConfigServer is reachable, not the stored debug flag.
        debugCheckBox.setChecked(ConfigServer.isAvailable());
        listView = (ListView) findViewById(R.id.configview_activity_ListView);
        listView.setOnItemClickListener(new ItemClickListener(this));
        // Ids 101 to 103, handled below, read AdapterContextMenuInfo, so they must come from a
        // menu opened on a list row.
        listView.setOnCreateContextMenuListener(new ContextMenuCreator(this));
        adapter = new ConfigListAdapter(this);
        ProgressDialog dialog = ProgressDialog.show(this, "请稍等", "准备数据..", true);
        // The first data load happens in LoadAdapterTask under this progress dialog, after the
        // adapter has been assigned.
        new LoadAdapterTask(this, dialog).execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, 1, 0, "添加");
        menu.add(0, 2, 0, "重新加载");
        menu.add(0, 3, 0, "排除");
        menu.add(0, 4, 0, "删除");
        menu.add(0, 5, 0, "返回");
        return true;
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        // Any id not listed returns false so the framework can handle it; the listed ids return
        // true.
        switch (item.getItemId()) {
            case 101: {
                // The position indexes the adapter directly; this cast only works for items opened
                // from a list row.
                AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
                adapter.removeAt(menuInfo.position);
            }
            break;
            case 102: {
                // Same action as menu id 1: opens a blank edit dialog.
                showEditDialog(null);
            }
            break;
            case 103: {
                AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
                adapter.duplicateAt(menuInfo.position);
            }
            break;
            case 5: {
                finish();
            }
            break;
            case 1: {
                showEditDialog(null);
            }
            break;
            case 2: {
                loadData();
            }
            break;
            case 3: {
                if (adapter != null) {
                    // Passes true to refresh; no other code here calls it.
                    adapter.refresh(true);
                }
            }
            break;
            case 4: {
                // Prompts for a name to delete; DeleteEntryListener is given the EditText itself.
                final EditText editText = new EditText(this);
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("输入需要删除的类名");
                builder.setView(editText);
                builder.setNegativeButton("取消", null);
                builder.setPositiveButton("确定", new DeleteEntryListener(this, editText));
                builder.create().show();
            }
            break;
            default:
                return false;
        }
        return true;
    }
}
