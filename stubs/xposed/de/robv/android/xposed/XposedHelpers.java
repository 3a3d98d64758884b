// Stand-in for the Xposed framework's XposedHelpers (no registry serves the Xposed API).
package de.robv.android.xposed;

public final class XposedHelpers {
	private XposedHelpers() {
	}

	/** Loads the class through the given loader; a missing class throws NoClassDefFoundError. */
	public static Class<?> findClass(String className, ClassLoader classLoader) {
		try {
			return Class.forName(className, false, classLoader);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(className);
		}
	}
}
