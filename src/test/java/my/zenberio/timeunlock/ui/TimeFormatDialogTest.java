/*
 * Tests the time-format editor dialog that the ConfigTimeFormat preference opens. setUp resets the
 * process, starts the module and pins Clock at 12:34. It then opens settings, deletes every entry
 * HistoryDatabase lists, clicks the preference, and keeps the dialog and its input field. tearDown
 * deletes the entries again so formats saved by one test never reach another. The helpers find
 * views in the dialog, call a spinner's listener directly and click with a looper drain. Together
 * they cover the live preview, token insertion at the cursor, the history spinner, validation on
 * OK, the "debug" keyword, the save section, and saving and deleting named formats.
 */
package my.zenberio.timeunlock.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import my.zenberio.service.ConfigServer;
import my.zenberio.timeunlock.AppProcess;
import my.zenberio.timeunlock.Clock;
import my.zenberio.timeunlock.R;
import my.zenberio.timeunlock.database.HistoryDatabase;
import my.zenberio.timeunlock.database.HistoryEntry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TimeFormatDialogTest {
	private SettingsFragment settings;
	private AlertDialog dialog;
	private EditText input;

	@Before
	public void setUp() throws Throwable {
		AppProcess.fresh();
		AppProcess.startModule();
		Clock.at(12, 34);
		settings = AppProcess.openSettings();
		// Runs before the dialog opens so its history list is built without earlier saves. The
		// built-in formats are still listed afterwards; position 2 remains mmHH.
		deleteSavedFormats();
		settings.findPreference("ConfigTimeFormat").performClick(settings.getPreferenceScreen());
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		input = view(R.id.time_format_editText);
	}

	@After
	public void tearDown() {
		deleteSavedFormats();
		Clock.reset();
	}

	private static void deleteSavedFormats() {
		// init must come before getInstance, which the loop uses for both the listing and each
		// delete.
		HistoryDatabase.init(RuntimeEnvironment.getApplication());
		for (HistoryEntry entry : (List<HistoryEntry>) HistoryDatabase.getInstance().getEntries()) {
			HistoryDatabase.getInstance().delete(entry);
		}
	}

	@SuppressWarnings("unchecked")
	private <T extends View> T view(int id) {
		return (T) dialog.findViewById(id);
	}

	private String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	private void choose(int spinnerId, int position) {
		Spinner spinner = view(spinnerId);
		// Calls the dialog's own listener with a null view and the position as the id, so its
		// reaction runs at once.
		spinner.getOnItemSelectedListener().onItemSelected(spinner, null, position, position);
	}

	private void press(int buttonId) {
		view(buttonId).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void previewFollowsTheText() {
		assertEquals("HHmm", input.getText().toString());
		// At 12:34, HHmm previews 1234. In mm"HH+1, mm gives 34, HH+1 gives 13, and " joins the
		// two parts, so the preview is 3413. "debug" is not a format and previews as an error.
		assertEquals("密码预览: 1234", text(R.id.time_format_infoView));
		input.setText("mm\"HH+1");
		assertEquals("密码预览: 3413", text(R.id.time_format_infoView));
		input.setText("debug");
		assertEquals("密码预览: 格式错误", text(R.id.time_format_infoView));
	}

	@Test
	public void tokensAreInsertedAtTheCursor() {
		input.setText("HHmm");
		input.setSelection(2);
		// With the cursor at 2, item 1 inserts "+" and moves the cursor to 3. Item 9 inserts "$()"
		// and leaves the cursor at 5, inside the brackets. Item 13 puts "''" there with the cursor
		// at 6, between the quotes. Item 23 then places "#" between those quotes.
		choose(R.id.time_format_Spinner, 1);
		assertEquals("HH+mm", input.getText().toString());
		assertEquals(3, input.getSelectionStart());
		choose(R.id.time_format_Spinner, 9);
		assertEquals("HH+$()mm", input.getText().toString());
		assertEquals(5, input.getSelectionStart());
		choose(R.id.time_format_Spinner, 13);
		assertEquals("HH+$('')mm", input.getText().toString());
		assertEquals(6, input.getSelectionStart());
		choose(R.id.time_format_Spinner, 23);
		assertEquals("HH+$('#')mm", input.getText().toString());
	}

	@Test
	public void historyFillsTheInputAndTheSummary() {
		// Choosing history entry 2 copies both its format and its summary into the dialog.
		choose(R.id.time_format_history, 2);
		assertEquals("mmHH", input.getText().toString());
		assertEquals("将时间小时和分钟交换位置，如01:03处理后为0301", text(R.id.time_format_summary));
	}

	@Test
	public void okStoresAValidFormatThatTheGateThenAsksFor() {
		// Empty text and an invalid format each give their own toast and keep the dialog open. A
		// valid format closes it and is stored in both the preferences and ConfigServer.
		input.setText("");
		press(R.id.time_format_ok);
		assertEquals("格式文本不能为空", ShadowToast.getTextOfLatestToast());
		input.setText("HHxx");
		press(R.id.time_format_ok);
		assertEquals("密码格式错误，请重新输入", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());

		input.setText("mmHH");
		press(R.id.time_format_ok);
		assertFalse(dialog.isShowing());
		Context app = RuntimeEnvironment.getApplication();
		assertEquals("mmHH", app.getSharedPreferences("Config", 0).getString("ConfigTimeFormat", null));
		assertEquals("mmHH", ConfigServer.getString("Config", "ConfigTimeFormat", null));
		assertNotNull(AppProcess.openSettings());
	}

	@Test
	public void debugTogglesTheDebugFlagAndTheMenu() {
		// The flag is cleared first so the assertions show the effect of the "debug" keyword: a
		// toast, the flag set, the settings summary changed, and menu item 10 visible in a new
		// MainActivity.
		ConfigServer.putBoolean("Config", "Debug", false);
		input.setText("debug");
		press(R.id.time_format_ok);
		assertEquals("调试模式已启用，会打印更多的日志", ShadowToast.getTextOfLatestToast());
		assertTrue(ConfigServer.getBoolean("Config", "Debug", false));
		assertEquals("调试模式已打开，会打印更多的日志。", settings.findPreference("ConfigEnabled").getSummary().toString());
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Menu menu = new RoboMenu(main);
		main.onCreateOptionsMenu(menu);
		main.onPrepareOptionsMenu(menu);
		assertTrue(menu.findItem(10).isVisible());
	}

	@Test
	public void saveSectionOpensAndCloses() {
		// Save with empty text is refused and the section stays hidden. With valid text the
		// section opens and the save button hides. The first cancel closes only the section; the
		// second closes the dialog.
		input.setText("");
		press(R.id.time_format_save);
		assertEquals("格式文本不能为空", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, view(R.id.time_format_edit_saveLayout).getVisibility());
		input.setText("HHmm+1");
		press(R.id.time_format_save);
		assertEquals(View.VISIBLE, view(R.id.time_format_edit_saveLayout).getVisibility());
		assertEquals(View.GONE, view(R.id.time_format_save).getVisibility());
		press(R.id.time_format_cancel);
		assertEquals(View.GONE, view(R.id.time_format_edit_saveLayout).getVisibility());
		assertEquals(View.VISIBLE, view(R.id.time_format_save).getVisibility());
		assertTrue(dialog.isShowing());
		press(R.id.time_format_cancel);
		assertFalse(dialog.isShowing());
	}

	/**
	 * Counts toasts before pressing OK, so a press that shows none yields null rather than the
	 * text of an earlier toast.
	 */
	private void saveAs(String format, String name, String expectedToast) {
		input.setText(format);
		((EditText) view(R.id.time_format_edit_save_name)).setText(name);
		((EditText) view(R.id.time_format_edit_save_summary)).setText("mine");
		// Pressing OK while the save section is open also checks the name and saves the entry, not
		// just the format.
		int toasts = ShadowToast.shownToastCount();
		press(R.id.time_format_ok);
		assertEquals(expectedToast, ShadowToast.shownToastCount() > toasts ? ShadowToast.getTextOfLatestToast() : null);
	}

	@Test
	public void savedFormatsAreStoredListedAndDeleted() {
		input.setText("HHmm+1");
		press(R.id.time_format_save);
		// Each check gets its own toast in order: empty format, invalid format, empty name, and a
		// name already used by a built-in entry. The last save raises no toast and closes the
		// section.
		saveAs("", "mine", "格式文本不能为空");
		saveAs("HHxx", "mine", "密码格式错误");
		saveAs("HHmm+1", "", "保存名称不能为空");
		saveAs("HHmm+1", "交换小时分钟", "指定的名称已存在");
		saveAs("HHmm+1", "mine", null);
		assertEquals(View.GONE, view(R.id.time_format_edit_saveLayout).getVisibility());

		Spinner history = view(R.id.time_format_history);
		// A newly saved format is appended, so it is the last item in the history adapter.
		int last = history.getAdapter().getCount() - 1;
		assertEquals("mine", ((HistoryEntry) history.getAdapter().getItem(last)).name);
		// Releasing and initialising again makes getEntries reread storage, proving the entry
		// persisted beyond the dialog.
		HistoryDatabase.release();
		HistoryDatabase.init(RuntimeEnvironment.getApplication());
		List<HistoryEntry> stored = new ArrayList<HistoryEntry>(HistoryDatabase.getInstance().getEntries());
		HistoryEntry saved = stored.get(stored.size() - 1);
		assertEquals("mine/mine/HHmm+1", saved.name + "/" + saved.summary + "/" + saved.format);

		// Built-in rows hide the delete button. A saved row shows it, and clicking it removes the
		// entry from both the adapter and the database.
		View builtIn = history.getAdapter().getView(2, null, history);
		assertEquals(View.GONE, builtIn.findViewById(R.id.time_format_edit_history_adapter_item_delete).getVisibility());
		View row = history.getAdapter().getView(last, null, history);
		View delete = row.findViewById(R.id.time_format_edit_history_adapter_item_delete);
		assertEquals(View.VISIBLE, delete.getVisibility());
		delete.performClick();
		assertEquals(last, history.getAdapter().getCount());
		assertEquals(stored.size() - 1, HistoryDatabase.getInstance().getEntries().size());
	}
}
