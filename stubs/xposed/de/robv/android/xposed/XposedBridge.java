// Stand-in for the Xposed framework's XposedBridge (no registry serves the Xposed API). It cannot
// rewrite methods as the framework does; hookMethod keeps each hook under the method it was given.
package de.robv.android.xposed;

import java.lang.reflect.Constructor;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class XposedBridge {
	/** The hooks given to hookMethod, by the method or constructor they were set on. */
	public static final Map<Member, List<XC_MethodHook>> hooks = new HashMap<Member, List<XC_MethodHook>>();

	private XposedBridge() {
	}

	public static synchronized void hookMethod(Member method, XC_MethodHook callback) {
		if (!(method instanceof Method) && !(method instanceof Constructor)) {
			throw new IllegalArgumentException("Only methods and constructors can be hooked: " + method);
		}
		if (callback == null) {
			throw new IllegalArgumentException("callback must not be null");
		}
		List<XC_MethodHook> list = hooks.get(method);
		if (list == null) {
			list = new ArrayList<XC_MethodHook>();
			hooks.put(method, list);
		}
		list.add(callback);
	}

	public static void log(String text) {
		System.out.println(text);
	}
}
