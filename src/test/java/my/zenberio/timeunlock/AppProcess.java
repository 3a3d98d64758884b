package my.zenberio.timeunlock;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;

import java.lang.reflect.Field;
import java.util.Map;

import de.robv.android.xposed.callbacks.XC_LoadPackage;

import my.zenberio.config.ConfigPrefs;
import my.zenberio.host.ShadowServiceRegistry;
import my.zenberio.service.ConfigServer;
import my.zenberio.timeunlock.database.HistoryDatabase;
import my.zenberio.timeunlock.ui.MainActivity;
import my.zenberio.timeunlock.ui.SettingsFragment;
import my.zenberio.timeunlock.xposed.PasswordTimeChecker;
import my.zenberio.timeunlock.xposed.Xposed;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Each test is a new boot: the system and app processes start without the statics a previous test
 * left, and the Xposed host may load the module into the system process.
 */
public final class AppProcess {
	public static void fresh() throws Exception {
		for (String values : new String[] { "stringValues", "booleanValues", "intValues", "listValues" }) {
			((Map<?, ?>) field(ConfigServer.class, values).get(null)).clear();
		}
		clear(ConfigServer.class, "instance");
		clear(ConfigServer.class, "service");
		clear(ConfigPrefs.class, "instance");
		ShadowServiceRegistry.reset();
		HistoryDatabase.release();
		HistoryDatabase.setDisabled(false);
	}

	/** The Xposed host's part: the module's start for package "android". */
	public static void startModule() throws Throwable {
		XC_LoadPackage.LoadPackageParam system = new XC_LoadPackage.LoadPackageParam();
		system.packageName = "android";
		system.classLoader = AppProcess.class.getClassLoader();
		new Xposed().handleLoadPackage(system);
	}

	/** Opens the app and passes its gate with the password of the stored format. */
	public static SettingsFragment openSettings() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		AlertDialog gate = ShadowAlertDialog.getLatestAlertDialog();
		String format = ConfigPrefs.getInstance(activity).getString("ConfigTimeFormat", "HHmm");
		((EditText) gate.findViewById(R.id.startpassword_edit)).setText(PasswordTimeChecker.computeTime(format));
		gate.findViewById(R.id.startpassword_ok).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return (SettingsFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
	}

	private static Field field(Class<?> type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

	private static void clear(Class<?> type, String name) throws Exception {
		field(type, name).set(null, null);
	}
}
