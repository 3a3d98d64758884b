/*
 * Drives ConfigViewActivity in Robolectric over a store that setUp seeds with ints, a string and
 * booleans in sections Test and Other. Each test then reads back both the rendered rows and
 * ConfigServer. Rows are read by asking the adapter for fresh views and joining name and value
 * text, which shows the listing ordered by type (ints, then strings, then booleans) and by section
 * within a type. Dialogs are filled and confirmed through the latest AlertDialog. The main looper
 * is idled after each action, so queued work and list refreshes finish before the asserts.
 */
package my.zenberio.timeunlock.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import my.zenberio.service.ConfigServer;
import my.zenberio.timeunlock.AppProcess;
import my.zenberio.timeunlock.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class ConfigViewActivityTest {
	private ConfigViewActivity activity;
	private ListView list;

	@Before
	public void setUp() throws Throwable {
		AppProcess.fresh();
		AppProcess.startModule();
		ConfigServer.putInt("Test", "i", 1);
		ConfigServer.putInt("Other", "i", 2);
		ConfigServer.putString("Test", "s", "x");
		ConfigServer.putBoolean("Test", "b", false);
		ConfigServer.putBoolean("Other", "b", true);
		// AsyncTask work runs on the calling thread, so loading ends inside setUp and the list is
		// filled once idle returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		activity = Robolectric.buildActivity(ConfigViewActivity.class).setup().get();
		idle();
		list = activity.findViewById(R.id.configview_activity_ListView);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private View row(int position) {
		// A null convertView makes the adapter inflate a new row, so the result does not depend on
		// which rows the ListView has laid out.
		return list.getAdapter().getView(position, null, list);
	}

	private List<String> rows() {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = row(i);
			rows.add(((TextView) row.findViewById(R.id.configview_activity_list_item_Name)).getText() + "="
					+ ((TextView) row.findViewById(R.id.configview_activity_list_item_Value)).getText());
		}
		return rows;
	}

	private void contextMenu(int position, int item) {
		list.showContextMenuForChild(list.getChildAt(position));
		ShadowAlertDialog menu = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		// Items used by the tests: 0 deletes the row, 1 opens the add dialog, 2 copies the row.
		menu.clickOnItem(item);
		idle();
	}

	private AlertDialog edit(String section, String key, String value, boolean save) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.configview_edit_dialog_ClassName)).setText(section);
		((EditText) dialog.findViewById(R.id.configview_edit_dialog_ValueName)).setText(key);
		((EditText) dialog.findViewById(R.id.configview_edit_dialog_Value)).setText(value);
		((CheckBox) dialog.findViewById(R.id.configview_edit_dialog_EnableCheckBox)).setChecked(save);
		// The checkbox decides whether the value is written to the store; an unchecked save still
		// adds a row.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		return dialog;
	}

	@Test
	public void listsEveryValueSortedByTypeThenSection() {
		assertTrue(((CheckBox) activity.findViewById(R.id.configview_activity_DebugCheckBox)).isChecked());
		// Other sorts before Test within each type, so Other:i=2 heads the list although Test was
		// seeded first.
		assertEquals(Arrays.asList("Other:i=2", "Test:i=1", "Test:s=x", "Other:b=true", "Test:b=false"), rows());
	}

	@Test
	public void tappingARowEditsItAndStoresTheValueWithoutItsQuote() {
		list.performItemClick(row(2), 2, 2);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Row 2 is Test:s=x, and the dialog shows its string value with a leading quote.
		assertEquals("\"x", ((EditText) dialog.findViewById(R.id.configview_edit_dialog_Value)).getText().toString());
		edit("Test", "s", "\"abc", true);
		assertEquals("abc", ConfigServer.getString("Test", "s", null));
		list.performItemClick(row(2), 2, 2);
		// A quote anywhere in the value is dropped on save, and the value stays a string even
		// though it starts with digits: 12a"b is stored as 12ab.
		edit("Test", "s", "12a\"b", true);
		assertEquals("12ab", ConfigServer.getString("Test", "s", null));
		// Menu item 2 reloads the list from the store, so the row shows the saved value.
		shadowOf(activity).clickMenuItem(2);
		idle();
		assertEquals("Test:s=12ab", rows().get(2));
	}

	@Test
	public void addMakesBooleansIntsAndStrings() {
		shadowOf(activity).clickMenuItem(1);
		// Menu item 1 opens the add dialog; 42 is stored as an int and true as a boolean.
		edit("Test", "n", "42", true);
		shadowOf(activity).clickMenuItem(1);
		edit("Test", "t", "true", true);
		contextMenu(0, 1);
		// Unsaved, 007x never reaches the store but still gets a row, whose button reads 替换 like a
		// removed row's.
		edit("Test", "u", "007x", false);
		assertEquals(42, ConfigServer.getInt("Test", "n", 0));
		assertTrue(ConfigServer.getBoolean("Test", "t", false));
		assertFalse(ConfigServer.hasString("Test", "u"));
		// New rows fall into place by type: n among the ints, u among the strings, t among the
		// booleans.
		assertEquals(Arrays.asList("Other:i=2", "Test:i=1", "Test:n=42", "Test:s=x", "Test:u=007x",
				"Other:b=true", "Test:b=false", "Test:t=true"), rows());
		assertEquals("替换", ((Button) row(4).findViewById(R.id.configview_activity_list_item_EnabledButton)).getText());
	}

	@Test
	public void contextMenuDeletesAndCopies() {
		// Item 0 on row 0 deletes Other:i from the store as well as from the list.
		contextMenu(0, 0);
		assertFalse(ConfigServer.hasInt("Other", "i"));
		assertEquals(Arrays.asList("Test:i=1", "Test:s=x", "Other:b=true", "Test:b=false"), rows());
		// Item 2 on row 1 copies Test:s=x, leaving two equal rows side by side.
		contextMenu(1, 2);
		assertEquals(Arrays.asList("Test:i=1", "Test:s=x", "Test:s=x", "Other:b=true", "Test:b=false"), rows());
	}

	@Test
	public void rowButtonRemovesAndStoresTheValue() {
		// A stored row's button reads 取消. A click removes the value and relabels the button 替换,
		// and a second click stores the value again.
		Button button = row(1).findViewById(R.id.configview_activity_list_item_EnabledButton);
		assertEquals("取消", button.getText());
		button.performClick();
		assertFalse(ConfigServer.hasInt("Test", "i"));
		assertEquals("替换", ((Button) row(1).findViewById(R.id.configview_activity_list_item_EnabledButton)).getText());
		button.performClick();
		assertEquals(1, ConfigServer.getInt("Test", "i", 0));
	}

	@Test
	public void menuReloadsSortsDeletesASectionAndGoesBack() {
		// Written behind the activity's back, it only shows after the reload through menu item 2,
		// where Again sorts first.
		ConfigServer.putInt("Again", "i", 3);
		shadowOf(activity).clickMenuItem(2);
		idle();
		assertEquals("Again:i=3", rows().get(0));
		shadowOf(activity).clickMenuItem(1);
		edit("Aa", "k", "true", false);
		// Unsaved Aa:k lands at index 4, first among the booleans since Aa sorts before Other;
		// menu item 3 leaves it there.
		assertEquals("Aa:k=true", rows().get(4));
		shadowOf(activity).clickMenuItem(3);
		assertEquals("Aa:k=true", rows().get(4));

		shadowOf(activity).clickMenuItem(4);
		AlertDialog delete = ShadowAlertDialog.getLatestAlertDialog();
		delete.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		// Confirming with the section field empty removes nothing: all seven rows remain.
		assertEquals(7, rows().size());
		shadowOf(activity).clickMenuItem(4);
		delete = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(delete).getView()).setText("Test");
		delete.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(ConfigServer.hasInt("Test", "i") || ConfigServer.hasString("Test", "s") || ConfigServer.hasBoolean("Test", "b"));
		assertEquals(Arrays.asList("Again:i=3", "Other:i=2", "Other:b=true"), rows());

		// Menu item 5 finishes the activity.
		shadowOf(activity).clickMenuItem(5);
		assertTrue(activity.isFinishing());
	}
}
