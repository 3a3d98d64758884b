package my.zenberio.timeunlock.xposed;

import de.robv.android.xposed.IXposedHookLoadPackage;
import de.robv.android.xposed.callbacks.XC_LoadPackage;

import my.zenberio.service.ConfigServer;

/**
 * The module's start, named in assets/xposed_init: in the system process (package "android") it
 * publishes ConfigServer, which the app then reaches across processes.
 */
public final class Xposed implements IXposedHookLoadPackage {

	@Override
	public final void handleLoadPackage(XC_LoadPackage.LoadPackageParam lpparam) throws Throwable {
		if ("android".equals(lpparam.packageName)) {
			ConfigServer.register(lpparam.classLoader);
		}
	}
}
