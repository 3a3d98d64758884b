// Stand-in for the Xposed framework's XC_LoadPackage (no registry serves the Xposed API): only the
// parameters that the host hands to a module's load-package callback.
package de.robv.android.xposed.callbacks;

public final class XC_LoadPackage {
	private XC_LoadPackage() {
	}

	public static final class LoadPackageParam {
		/** The package being loaded; "android" for the system process. */
		public String packageName;
		public ClassLoader classLoader;
	}
}
