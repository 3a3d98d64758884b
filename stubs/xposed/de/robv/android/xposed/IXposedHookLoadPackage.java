// Stand-in for the Xposed framework's IXposedHookLoadPackage (no registry serves the Xposed API):
// the host calls handleLoadPackage of the class named in assets/xposed_init for each loaded package.
package de.robv.android.xposed;

import de.robv.android.xposed.callbacks.XC_LoadPackage;

public interface IXposedHookLoadPackage {
	void handleLoadPackage(XC_LoadPackage.LoadPackageParam lpparam) throws Throwable;
}
