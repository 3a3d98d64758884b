// Stand-in for the Xposed framework's XC_MethodHook (no registry serves the Xposed API): a
// callback that XposedBridge.hookMethod is given. The framework itself is a host, not rebuilt here.
package de.robv.android.xposed;

public abstract class XC_MethodHook {
}
