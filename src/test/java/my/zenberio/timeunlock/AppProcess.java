package my.zenberio.timeunlock;

import java.lang.reflect.Field;
import java.util.Map;

import de.robv.android.xposed.callbacks.XC_LoadPackage;

import my.zenberio.config.ConfigPrefs;
import my.zenberio.service.ConfigServer;
import my.zenberio.timeunlock.database.HistoryDatabase;
import my.zenberio.timeunlock.xposed.Xposed;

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

	private static Field field(Class<?> type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

	private static void clear(Class<?> type, String name) throws Exception {
		field(type, name).set(null, null);
	}
}
