/*
 * Exercises SettingsFragment as returned by AppProcess.openSettings. Every preference click goes
 * through click(), which clicks against the preference screen and drains the main looper. When
 * startModule has run, the assertions read both the app's private "Config" preferences and
 * ConfigServer, because a change has to reach both. The test without the service checks the
 * preferences alone. The ConfigEnabled summary is the main observable: it changes with the
 * service, the HistoryDatabase disabled marker and the debug flag. Other tests cover the DisPwdNum
 * number dialog with its cap and input check, and the help, about and exit items.
 */
package my.zenberio.timeunlock.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.widget.EditText;
import android.widget.TextView;

import my.zenberio.service.ConfigServer;
import my.zenberio.timeunlock.AppProcess;
import my.zenberio.timeunlock.Clock;
import my.zenberio.timeunlock.R;
import my.zenberio.timeunlock.database.HistoryDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {
	/**
	 * Opens the same private "Config" file the fragment writes, so assertions see its saved
	 * values.
	 */
	private final SharedPreferences prefs = RuntimeEnvironment.getApplication()
			.getSharedPreferences("Config", Context.MODE_PRIVATE);

	@Before
	public void setUp() throws Exception {
		AppProcess.fresh();
		// setUp does not start the module, so each test chooses whether ConfigServer is available;
		// withoutTheServiceTheSummaryAsksToEnableTheModule relies on it staying off.
		Clock.at(12, 34);
	}

	@After
	public void tearDown() {
		Clock.reset();
	}

	private static void click(SettingsFragment settings, String key) {
		// performClick takes the owning screen, which routes the click to the fragment's handlers.
		settings.findPreference(key).performClick(settings.getPreferenceScreen());
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String summary(SettingsFragment settings) {
		// ConfigEnabled's summary is the status line these tests read: a default text, the
		// auto-disabled notice, the debug notice or the service-missing hint.
		return settings.findPreference("ConfigEnabled").getSummary().toString();
	}

	@Test
	public void switchesAreSavedInThePreferencesAndTheService() throws Throwable {
		AppProcess.startModule();
		SettingsFragment settings = AppProcess.openSettings();
		assertEquals("全局开关，该功能启用后才能用时间解锁。", summary(settings));
		// Both switches start off, so one click each turns them on.
		click(settings, "ConfigEnabled");
		click(settings, "ConfigFastUnlock");
		assertTrue(((CheckBoxPreference) settings.findPreference("ConfigEnabled")).isChecked());
		assertTrue(prefs.getBoolean("ConfigEnabled", false) && prefs.getBoolean("ConfigFastUnlock", false));
		assertTrue(ConfigServer.getBoolean("Config", "ConfigEnabled", false));
		assertTrue(ConfigServer.getBoolean("Config", "ConfigFastUnlock", false));
		// A third click turns fast unlock off; reading with default true proves that false was
		// actually written to both stores.
		click(settings, "ConfigFastUnlock");
		assertFalse(prefs.getBoolean("ConfigFastUnlock", true));
		assertFalse(ConfigServer.getBoolean("Config", "ConfigFastUnlock", true));
	}

	@Test
	public void switchingTheModuleOffClearsTheDisabledMarker() throws Throwable {
		AppProcess.startModule();
		ConfigServer.putBoolean("Config", "Debug", true);
		// The marker is set before the fragment opens, so the first summary shows the
		// auto-disabled notice.
		HistoryDatabase.setDisabled(true);
		SettingsFragment settings = AppProcess.openSettings();
		assertTrue(summary(settings).startsWith("模块被自动禁用"));
		// Switching the module on leaves the marker set; only switching it off clears it. With the
		// marker gone, the summary falls back to the debug notice because Debug was set.
		click(settings, "ConfigEnabled");
		assertTrue(HistoryDatabase.isDisabled());
		click(settings, "ConfigEnabled");
		assertFalse(HistoryDatabase.isDisabled());
		assertEquals("调试模式已打开，会打印更多的日志。", summary(settings));
	}

	@Test
	public void withoutTheServiceTheSummaryAsksToEnableTheModule() {
		// No startModule here, so ConfigServer is absent and the summary asks for the module to be
		// enabled in Xposed.
		SettingsFragment settings = AppProcess.openSettings();
		assertEquals("检查是否在Xposed中启用。", summary(settings));
		click(settings, "ConfigEnabled");
		// The switch is still saved to the preferences without the service.
		assertTrue(prefs.getBoolean("ConfigEnabled", false));
	}

	/**
	 * Clicks DisPwdNum, takes the dialog it opens and checks the number prefilled in its field.
	 */
	private static AlertDialog openDisPwdNum(SettingsFragment settings, String expectedShown) {
		click(settings, "DisPwdNum");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(expectedShown, ((EditText) dialog.findViewById(R.id.dispwdnum_edit)).getText().toString());
		return dialog;
	}

	/**
	 * Sets the field and presses the positive button, then drains the looper so the save and any
	 * toast happen.
	 */
	private static void save(AlertDialog dialog, String number) {
		((EditText) dialog.findViewById(R.id.dispwdnum_edit)).setText(number);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void disPwdNumIsSavedCappedAt99() throws Throwable {
		AppProcess.startModule();
		SettingsFragment settings = AppProcess.openSettings();
		// The field starts at 10. Entering 150 stores 99 in both the preferences and ConfigServer.
		save(openDisPwdNum(settings, "10"), "150");
		assertEquals(99, prefs.getInt("DisPwdNum", 0));
		assertEquals(99, ConfigServer.getInt("Config", "DisPwdNum", 0));
		// Non-numeric text only raises a toast and leaves 99 stored.
		save(openDisPwdNum(settings, "99"), "abc");
		assertEquals("输入错误，结果未保存", ShadowToast.getTextOfLatestToast());
		assertEquals(99, prefs.getInt("DisPwdNum", 0));
		// A value of 123 written straight into the preferences shows as "12" in the field.
		prefs.edit().putInt("DisPwdNum", 123).commit();
		openDisPwdNum(settings, "12");
	}

	@Test
	public void helpAboutAndExit() {
		SettingsFragment settings = AppProcess.openSettings();
		// The help item opens a dialog titled "Help", about opens the about dialog, and exit
		// finishes the hosting activity.
		click(settings, "ConfigTimeFormatHelp");
		AlertDialog help = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Help", shadowOf(help).getTitle());
		assertTrue(((TextView) help.findViewById(R.id.help_dialog_infoview)).getText().toString().startsWith("密码格式帮助"));
		click(settings, "ConfigAbout");
		assertEquals("关于", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		click(settings, "ConfigExit");
		assertTrue(settings.getActivity().isFinishing());
	}
}
