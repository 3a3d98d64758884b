/*
 * Keeps typed configuration values in static in-memory maps inside the process that calls
 * register(), and offers them to other processes as a binder service published under a fixed name
 * in the system ServiceManager. Strings, booleans and ints are stored as name → (key → value) maps
 * and lists as name → ArrayList; the instance methods implement IConfigService on those maps and
 * are reached through ConfigServiceStub.onTransact. The static helpers are the client side: each
 * resolves the cached service through getService(), forwards the call, and on failure returns the
 * caller's default, false or null. Nothing is persisted, so values last only as long as the
 * registering process.
 */
package my.zenberio.service;

import android.content.Context;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Process;
import android.os.RemoteException;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import my.zenberio.xposed.XposedUtils;

public final class ConfigServer extends ConfigServiceStub {

	/**
	 * The outer key is a group name and the inner map holds key → String; inner maps are created
	 * lazily by putStringValue.
	 */
	private static Map stringValues = new HashMap();
	private static Map booleanValues = new HashMap();

	private static Map intValues = new HashMap();

	/**
	 * Holds name → ArrayList of String, filled by addListItem and addListItems.
	 */
	private static Map listValues = new HashMap();

	/**
	 * Client-side handle cached after the first successful lookup; it stays null while lookups
	 * fail, so each later call tries again.
	 */
	private static IConfigService service = null;

	private static ConfigServer instance = null;

	private static Thread thread = null;

	/**
	 * Set by LooperThread once its Looper is prepared; null until that thread has run.
	 */
	static Handler handler = null;

	// Publishes this binder through the hidden ServiceManager API via reflection.
	public static void register(ClassLoader classLoader) {

		try {
			// instance is assigned before addService, so isAvailable() in this process returns
			// true even if registration then fails.
			instance = new ConfigServer();
			XposedUtils.logDebug("service register start");
			Class clazz = Class.forName("android.os.ServiceManager", false,
					classLoader);
			// On Jelly Bean and later addService takes a third boolean, passed as true here; older
			// releases only have the two-argument form.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				Method addsvrMethod = clazz.getDeclaredMethod("addService",
						String.class, IBinder.class, boolean.class);
				addsvrMethod.invoke(null, getServiceName(), instance, true);
			} else {
				Method addsvrMethod = clazz.getDeclaredMethod("addService",
						String.class, IBinder.class);
				addsvrMethod.invoke(null, getServiceName(), instance);
			}
			// The looper thread is started only after addService has returned without throwing.
			thread = new Thread(new LooperThread());
			thread.start();
			XposedUtils.logDebug("service register end");

		} catch (Throwable th) {
			// Any reflection or registration failure is logged and swallowed, leaving the service
			// unpublished while instance stays set.
			XposedUtils.logMessage("ConfigServer start err3,message: " + th.getMessage());
			XposedUtils.logException(th);
		}

	}

	// Across processes only this process's own uid and the app may use the service.
	@Override
	public final boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException {
		// For calls that arrive over binder this is the sender's uid; in-process callers that got
		// the local object from queryLocalInterface call the methods directly and never pass
		// through this check.
		int uid = Binder.getCallingUid();
		// Example: a call from this process's uid passes; a call from another uid passes only when
		// isAppUid finds the package my.zenberio.timeunlock among that uid's packages, otherwise
		// SecurityException is thrown before any transaction is dispatched.
		if (uid != Process.myUid() && !isAppUid(uid)) {
			throw new SecurityException("uid " + uid + " may not use " + getServiceName());
		}
		return super.onTransact(code, data, reply, flags);
	}

	// Asks this process's package manager, through the hidden ActivityThread API.
	private static boolean isAppUid(int uid) {
		try {
			// currentApplication is reached by reflection; any failure here, including a null
			// context, lands in the catch and the uid is refused.
			Context context = (Context) Class.forName("android.app.ActivityThread")
					.getMethod("currentApplication").invoke(null);
			String[] packages = context.getPackageManager().getPackagesForUid(uid);
			return packages != null && Arrays.asList(packages).contains("my.zenberio.timeunlock");
		} catch (Throwable e) {
			return false;
		}
	}

	public static void removeString(String name, String key) {
		// Each client helper below follows this pattern: resolve the service, call it, and when
		// the service is null or the call throws keep the default result.
		IConfigService service2 = getService();
		if (service2 != null) {
			try {
				service2.removeStringValue(name, key);
			} catch (Exception e) {
			}
		}
	}

	public static void putInt(String name, String key, int value) {
		IConfigService service2 = getService();
		if (service2 != null) {
			try {
				service2.putIntValue(name, key, value);
			} catch (Exception e) {
			}
		}
	}

	public static void putString(String name, String key, String value) {
		IConfigService service2 = getService();
		if (service2 != null) {
			try {
				service2.putStringValue(name, key, value);
			} catch (Exception e) {
			}
		}
	}

	public static void putBoolean(String name, String key, boolean value) {
		IConfigService service2 = getService();

		if (service2 != null) {
			try {
				service2.putBooleanValue(name, key, value);
			} catch (RemoteException re) {
			}
		}
	}

	public static boolean isAvailable() {
		// True in the registering process once register() has run, elsewhere only when the
		// ServiceManager lookup succeeds.
		return instance != null || getService() != null;
	}

	public static int getInt(String name, String key, int defValue) {
		int result = defValue;

		IConfigService service2 = getService();
		if (service2 != null) {
			try {
				result = service2.getIntValue(name, key, defValue);
			} catch (Exception e) {
			}
		}
		return result;
	}

	public static String getString(String name, String key, String defValue) {
		String result = defValue;
		IConfigService service2 = getService();

		if (service2 != null) {
			try {
				result = service2.getStringValue(name, key, defValue);
			} catch (Exception e) {
			}
		}
		return result;
	}

	public static Map fetchAllStringValues() {
		// Returns null, not an empty map, when the service is unreachable or the call fails.
		Map result = null;

		IConfigService service2 = getService();
		if (service2 != null) {
			try {
				result = service2.getAllStringValues();
			} catch (Exception e) {
			}
		}

		return result;
	}

	public static boolean hasString(String name, String key) {
		boolean result = false;

		IConfigService service2 = getService();
		if (service2 != null) {
			try {
				result = service2.hasStringValue(name, key);
			} catch (Exception e) {
			}
		}
		return result;
	}

	public static boolean getBoolean(String name, String key, boolean defValue) {
		boolean result = defValue;
		IConfigService service2 = getService();

		if (service2 != null) {
			try {
				result = service2.getBooleanValue(name, key, defValue);
			} catch (Exception e) {
			}
		}

		return result;
	}

	public static Map fetchAllBooleanValues() {
		Map result = null;

		IConfigService service2 = getService();
		if (service2 != null) {
			try {
				result = service2.getAllBooleanValues();
			} catch (Exception e) {
			}
		}
		return result;
	}

	public static void removeBoolean(String name, String key) {
		IConfigService service2 = getService();
		if (service2 != null) {
			try {
				service2.removeBooleanValue(name, key);
			} catch (Exception e) {
			}
		}
	}

	public static Map fetchAllIntValues() {
		Map result = null;

		IConfigService service2 = getService();
		if (service2 != null) {
			try {
				result = service2.getAllIntValues();
			} catch (Exception e) {
			}
		}
		return result;
	}

	public static boolean hasBoolean(String name, String key) {
		boolean result = false;
		IConfigService service2 = getService();

		if (service2 != null) {
			try {
				result = service2.hasBooleanValue(name, key);
			} catch (Exception e) {
			}
		}
		return result;
	}

	public static void removeInt(String name, String key) {
		IConfigService service2 = getService();
		if (service2 != null) {
			try {
				service2.removeIntValue(name, key);
			} catch (Exception e) {
			}
		}
	}

	public static boolean hasInt(String name, String key) {
		boolean result = false;
		IConfigService service2 = getService();

		if (service2 != null) {
			try {
				result = service2.hasIntValue(name, key);
			} catch (Exception e) {
			}
		}
		return result;
	}

	/**
	 * Client and server must build the same name: on Lollipop and later it is
	 * "user.TimeUnlockConfig", before that "TimeUnlockConfig".
	 */
	private static String getServiceName() {
		StringBuilder sb = new StringBuilder();
    
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			sb.append("user.");
		}
		sb.append("TimeUnlockConfig");
		return sb.toString();
	}

	private static IConfigService getService() {
		if (service == null) {
			try {
				// Unlike register(), this lookup uses the caller's own class loader.
				Class clazz = Class.forName("android.os.ServiceManager");
				Method getsvrMethod = clazz.getDeclaredMethod("getService",
						String.class);
				IBinder binder = (IBinder) getsvrMethod.invoke(null, getServiceName());
				if (binder == null) {
					service = null;
				} else {
					// In the registering process the binder is the ConfigServer itself, whose stub
					// attached this descriptor, so calls go straight to the object; in other
					// processes the binder is wrapped in a ConfigServiceProxy.
					IInterface currentIn = binder
							.queryLocalInterface("my.zenberio.service.IConfigService");

					if (currentIn != null
							&& currentIn instanceof IConfigService) {
						service = (IConfigService) currentIn;
					} else {
						service = new ConfigServiceProxy(binder);
					}
				}

			} catch (Throwable e) {
				// The error is only printed; service stays null so the next call tries the lookup
				// again.
				e.printStackTrace();
			}
		}
		return service;
	}

	@Override
	public final Map getStringValues(String name) {
		// Returns the live inner map, or null when the name was never written.
		return (Map) stringValues.get(name);
	}

	@Override
	public final void removeListItemAt(String name, int index) {
		try {
			ArrayList values = (ArrayList) listValues.get(name);
			if (values != null) {
				// The int argument selects ArrayList.remove(int), so this removes by position; an
				// out-of-range index throws and the catch ignores it.
				values.remove(index);
			}
		} catch (Exception e) {
		}
	}

	@Override
	public final Map getBooleanValues(String name) {
		return (Map) booleanValues.get(name);
	}

	@Override
	public final Map getIntValues(String name) {
		return (Map) intValues.get(name);
	}

	@Override
	public final void putIntValue(String name, String key, int value) {
		try {
			Map values = (Map) intValues.get(name);
			if (values == null) {
				values = new HashMap();
				intValues.put(name, values);
			}
			// The int is autoboxed to Integer, the type getIntValue casts back to.
			values.put(key, value);
		} catch (Exception e) {
		}
	}

	@Override
	public final void putStringValue(String name, String key, String value) {
		try {
			Map values = (Map) stringValues.get(name);
			if (values == null) {
				values = new HashMap();
				stringValues.put(name, values);
			}
			values.put(key, value);
		} catch (Exception e) {
		}

	}

	@Override
	public final void putBooleanValue(String name, String key, boolean value) {
		try {
			Map values = (Map) booleanValues.get(name);
			if (values == null) {
				values = new HashMap();
				booleanValues.put(name, values);
			}
			values.put(key, value);
		} catch (Exception e) {
		}
	}

	@Override
	public final int getIntValue(String name, String key, int defValue) {
		int result = defValue;
		try {
			Map values = (Map) intValues.get(name);
			if (values != null) {
				// A value of another type under this key fails the cast; the catch then leaves
				// defValue as the result.
				Integer temp = (Integer) values.get(key);
				if (temp != null) {
					result = temp;
				}
			}
		} catch (Exception e) {
		}

		return result;
	}

	@Override
	public final String getStringValue(String name, String key, String defValue) {
		try {
			Map values = (Map) stringValues.get(name);
			String result;
			// containsKey is checked so a key stored with a null value returns null instead of
			// defValue.
			if (values != null && values.containsKey(key)) {
				result = (String) values.get(key);
			} else {
				result = defValue;
			}
			return result;

		} catch (Exception e) {
			return defValue;
		}

	}

	@Override
	public final List getListValues(String name) {
		return (List) listValues.get(name);
	}

	@Override
	public final boolean getBooleanValue(String name, String key,
			boolean defValue) {
		boolean result = defValue;
		try {
			Map values = (Map) booleanValues.get(name);
			if (values != null) {
				// When the key is absent, get returns null and unboxing it throws; the catch
				// leaves result at defValue. Example: group present, key missing → defValue.
				result = (Boolean) values.get(key);
			}
		} catch (Exception e) {
		}
		return result;
	}

	@Override
	public final Map getAllStringValues() {
		// Returns the live top-level map; over binder its contents are copied into the reply
		// parcel.
		return stringValues;
	}

	@Override
	public final void clearList(String name) {
		try {
			ArrayList values = (ArrayList) listValues.get(name);
			if (values != null) {
				values.clear();
			}
		} catch (Exception e) {
		}

	}

	@Override
	public final Map getAllBooleanValues() {
		return booleanValues;
	}

	@Override
	public final Map getAllIntValues() {
		return intValues;
	}

	@Override
	public final void removeStringValue(String name, String key) {
		try {

			// A null key removes the whole group for name instead of a single entry.
			if (key == null) {
				stringValues.remove(name);
			} else {
				Map values = (Map) stringValues.get(name);

				if (values != null) {
					values.remove(key);
				}

			}
		} catch (Exception e) {
		}

	}

	@Override
	public final void removeStringByValue(String name, String value) {
		try {

			// A null value removes the whole group, as a null key does in removeStringValue.
			if (value == null) {
				stringValues.remove(name);
			} else {
				Map values = (Map) stringValues.get(name);
				if (values != null) {
					// Removal goes through the iterator, so every entry equal to value can be
					// dropped during iteration without ConcurrentModificationException.
					Iterator it = values.entrySet().iterator();
					while (it.hasNext()) {
						Entry ent = (Entry) it.next();
						if (value.equals(ent.getValue())) {
							it.remove();
						}
					}
				}
			}
		} catch (Exception e) {
		}
	}

	@Override
	public final boolean hasStringValue(String name, String key) {
		boolean result;
		try {
			Map values = (Map) stringValues.get(name);
			if (values != null) {
				// There is no null-key branch here, unlike hasBooleanValue and hasIntValue; a null
				// key is looked up as a key inside the group.
				result = values.containsKey(key);
			} else {
				result = false;
			}
		} catch (Exception e) {
			result = false;
		}

		return result;
	}

	@Override
	public final void removeBooleanValue(String name, String key) {
		try {
			if (key == null) {
				booleanValues.remove(name);
			} else {
				Map values = (Map) booleanValues.get(name);
				if (values != null) {
					values.remove(key);
				}
			}
		} catch (Exception e) {
		}
	}

	@Override
	public final boolean hasBooleanValue(String name, String key) {
		boolean result;
		try {
			// A null key asks only whether the group name exists.
			if (key == null) {
				result = booleanValues.containsKey(name);
			} else {
				Map values = (Map) booleanValues.get(name);
				if (values != null) {
					result = values.containsKey(key);
				} else {
					result = false;
				}
			}
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	@Override
	public final void removeIntValue(String name, String key) {
		try {
			if (key == null) {
				intValues.remove(name);
			} else {
				Map values = (Map) intValues.get(name);
				if (values != null) {
					values.remove(key);
				}
			}
		} catch (Exception e) {
		}
	}

	@Override
	public final boolean hasIntValue(String name, String key) {
		boolean result;
		try {
			if (key == null) {
				result = intValues.containsKey(name);
			} else {
				Map values = (Map) intValues.get(name);
				if (values != null) {
					result = values.containsKey(key);
				} else {
					result = false;
				}
			}
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	@Override
	public final void addListItem(String name, String value) {
		try {
			ArrayList values = (ArrayList) listValues.get(name);
			if (values == null) {
				values = new ArrayList();
				listValues.put(name, values);
			}
			values.add(value);
		} catch (Exception e) {
		}
	}

	@Override
	public final void addListItems(String name, String value) {
		try {
			ArrayList values = (ArrayList) listValues.get(name);
			if (values == null) {
				values = new ArrayList();
				listValues.put(name, values);
			}
			// Null or empty input adds nothing, but the empty list for name has already been
			// created above.
			if (!TextUtils.isEmpty(value)) {
				// Items are joined with the "|:|" separator.
				String[] items = value.split("\\|:\\|");

				// Example: "a|:|b|:||:|c" adds "a", "b", "" and "c" in that order; split drops
				// only trailing empty pieces.
				for (String s : items) {
					if (s != null) {
						values.add(s);
					}
				}
			}
		} catch (Exception e) {
		}
	}

	@Override
	public final boolean removeListItem(String name, String value) {
		boolean result;
		try {
			ArrayList values = (ArrayList) listValues.get(name);
			if (values != null) {
				// ArrayList.remove(Object) removes only the first equal element and reports
				// whether one was found.
				result = values.remove(value);
			} else {
				result = false;
			}
		} catch (Exception e) {
			result = false;
		}

		return result;
	}

}
