/*
 * Tests XposedUtils against the XposedBridge used here, which records every hook in its static
 * hooks map, keyed by the Member it was set on. Target has two run overloads and a stop method;
 * SubTarget declares nothing itself. tearDown clears the map and sets debugMode back to true,
 * because both are static and shared across tests.
 */
package my.zenberio.xposed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XposedBridge;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class XposedUtilsTest {
	public static class Target {
		public void run() {
		}

		public void run(int times) {
		}

		public void stop() {
		}
	}

	public static class SubTarget extends Target {
	}

	/**
	 * Used to resolve Target and SubTarget by class name, the same way hooked types are found.
	 */
	private final ClassLoader loader = getClass().getClassLoader();
	/**
	 * An empty callback whose identity is checked in the recorded hook list.
	 */
	private final XC_MethodHook hook = new XC_MethodHook() {
	};

	@After
	public void tearDown() {
		XposedBridge.hooks.clear();
		XposedUtils.debugMode = true;
	}

	@Test
	public void hookMethodHooksTheDeclaredMethodWithTheseParameters() throws Exception {
		assertTrue(XposedUtils.hookMethod(loader, Target.class.getName(), "run", new Class[] { int.class }, hook));
		assertEquals(1, XposedBridge.hooks.size());
		// The hook is filed under Target's declared run(int), not under any other overload.
		assertEquals(hook, XposedBridge.hooks.get(Target.class.getDeclaredMethod("run", int.class)).get(0));

		// Wrong parameter types, a null hook and an unknown class each return false, and none of
		// them adds to the map.
		assertFalse(XposedUtils.hookMethod(loader, Target.class.getName(), "run", new Class[] { long.class }, hook));
		assertFalse(XposedUtils.hookMethod(loader, Target.class.getName(), "run", new Class[0], null));
		assertFalse(XposedUtils.hookMethod(loader, "no.such.Type", "run", new Class[0], hook));
		assertEquals(1, XposedBridge.hooks.size());
	}

	@Test
	public void hookAllMethodsHooksEveryDeclaredOverload() {
		assertTrue(XposedUtils.hookAllMethods(loader, Target.class.getName(), "run", hook));
		assertEquals(2, XposedBridge.hooks.size());
		// SubTarget is accepted, yet the map still holds two keys, so no new method keys appear
		// for the subclass.
		assertTrue(XposedUtils.hookAllMethods(loader, SubTarget.class.getName(), "run", hook));
		assertEquals(2, XposedBridge.hooks.size());
		// A null hook and an empty method name each return false.
		assertFalse(XposedUtils.hookAllMethods(loader, Target.class.getName(), "run", null));
		assertFalse(XposedUtils.hookAllMethods(loader, Target.class.getName(), "", hook));
		assertFalse(XposedUtils.hookAllMethods(loader, "no.such.Type", "run", hook));
	}

	@Test
	public void debugLogsOnlyInDebugMode() {
		// logMessage always writes; logDebug and logException write only while debugMode is true.
		// Entries go under the tag "Xposed" with an "Xposed: " prefix.
		XposedUtils.logMessage("always");
		XposedUtils.logDebug("debug on");
		XposedUtils.logException(new IllegalStateException("shown"));
		XposedUtils.debugMode = false;
		XposedUtils.logDebug("debug off");
		XposedUtils.logException(new IllegalStateException("hidden"));
		// Three entries: the two lines and the exception logged while debug was on.
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Xposed");
		assertEquals(3, logs.size());
		assertEquals("Xposed: always", logs.get(0).msg);
		assertEquals("Xposed: debug on", logs.get(1).msg);
		assertTrue(logs.get(2).msg.contains("shown"));
	}
}
