/*
 * Drives MainActivity under Robolectric through its password gate dialog and its options menu.
 * setUp clears the process state through AppProcess, starts the module and pins Clock at 12:34. It
 * then builds the activity and keeps the newest AlertDialog as the gate. tearDown resets Clock so
 * the fixed time does not carry into other tests. tryPassword types into the gate, clicks OK,
 * drains the main looper and returns the info text, which is where the gate reports each outcome.
 * The tests cover the format-dependent password, the hint after repeated misses, and menu items
 * 10, 11 and 12.
 */
package my.zenberio.timeunlock.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Build;
import android.os.Looper;
import android.view.Menu;
import android.widget.EditText;
import android.widget.TextView;

import my.zenberio.config.ConfigPrefs;
import my.zenberio.service.ConfigServer;
import my.zenberio.timeunlock.AppProcess;
import my.zenberio.timeunlock.Clock;
import my.zenberio.timeunlock.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private MainActivity activity;
	private AlertDialog gate;

	@Before
	public void setUp() throws Throwable {
		AppProcess.fresh();
		AppProcess.startModule();
		// With the clock at 12:34, the password is "1234" for the default HHmm format and "3412"
		// for mmHH.
		Clock.at(12, 34);
		// As on Android 7 and later, which refuse preferences that other apps may read or write.
		RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.N;
		// setup() takes the activity through create, start and resume, and that shows the gate, so
		// the latest-dialog lookup below must come after it.
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		gate = ShadowAlertDialog.getLatestAlertDialog();
	}

	@After
	public void tearDown() {
		Clock.reset();
	}

	private String tryPassword(String password) {
		((EditText) gate.findViewById(R.id.startpassword_edit)).setText(password);
		gate.findViewById(R.id.startpassword_ok).performClick();
		// Work posted by the click runs only when the looper is idled, so the info text is read
		// after that.
		shadowOf(Looper.getMainLooper()).idle();
		return ((TextView) gate.findViewById(R.id.startpassword_info)).getText().toString();
	}

	@Test
	public void gateOpensTheSettingsOnThePasswordOfTheStoredFormat() {
		assertEquals("验证", shadowOf(gate).getTitle());
		assertEquals("格式对应的密码(默认密码1234):", ((TextView) gate.findViewById(R.id.startpassword_info)).getText().toString());
		// The format is stored after the gate is already open, yet "1234" is then refused, so the
		// gate reads the format when OK is pressed, not when it opens.
		ConfigPrefs.getInstance(activity).putString("ConfigTimeFormat", "mmHH");
		ConfigPrefs.getInstance(activity).commit();

		assertEquals("密码无效！", tryPassword("1234"));
		assertTrue(gate.isShowing());
		// Nothing is placed in the content view until a password passes; after the right one,
		// SettingsFragment fills it.
		assertNull(activity.getFragmentManager().findFragmentById(android.R.id.content));

		tryPassword("3412");
		assertFalse(gate.isShowing());
		assertTrue(activity.getFragmentManager().findFragmentById(android.R.id.content) instanceof SettingsFragment);
	}

	@Test
	public void afterMoreThanTenMissesTheGateShowsTheFormat() {
		// The first eleven wrong tries give only the plain refusal; the twelfth also shows the
		// stored format, HHmm here since none was stored.
		for (int miss = 1; miss <= 11; miss++) {
			assertEquals("密码无效！", tryPassword("0000"));
		}
		assertEquals("密码无效(HHmm)！", tryPassword("0000"));
	}

	@Test
	public void menuOffersTheConfigViewOnlyInDebugMode() {
		// RoboMenu lets the test call the menu callbacks directly; onPrepareOptionsMenu is called
		// again after the flag changes because item visibility is set there.
		Menu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		activity.onPrepareOptionsMenu(menu);
		assertFalse(menu.findItem(10).isVisible());
		// The debug flag is read from ConfigServer's "Config" group, not from the activity's own
		// preferences.
		ConfigServer.putBoolean("Config", "Debug", true);
		activity.onPrepareOptionsMenu(menu);
		assertTrue(menu.findItem(10).isVisible());

		shadowOf(activity).clickMenuItem(10);
		assertEquals(ConfigViewActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void menuShowsAboutAndExits() {
		// Item 11 opens the about dialog, whose text carries the version; item 12 finishes the
		// activity.
		shadowOf(activity).clickMenuItem(11);
		AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("关于", shadowOf(about).getTitle());
		assertTrue(((TextView) about.findViewById(R.id.help_dialog_infoview)).getText().toString().contains("版本: 2.0"));

		shadowOf(activity).clickMenuItem(12);
		assertTrue(activity.isFinishing());
	}
}
