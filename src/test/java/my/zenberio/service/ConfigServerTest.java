/*
 * Exercises ConfigServer after the module starts in a fresh simulated boot. It covers the static
 * put, get, has and remove calls in this process, and the binder registered under
 * "user.TimeUnlockConfig", reached through ConfigServiceProxy as the app reaches it. setUp clears
 * the shared static stores first, so every test starts with no values and no published service.
 * The tests check that values round-trip by type and section, that a null key drops a section,
 * that lists and removal by value work over the binder, and that a foreign calling uid is refused.
 */
package my.zenberio.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.IBinder;
import android.os.ServiceManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import my.zenberio.timeunlock.AppProcess;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBinder;

@RunWith(RobolectricTestRunner.class)
public class ConfigServerTest {
	@Before
	public void setUp() throws Exception {
		AppProcess.fresh();
	}

	@Test
	public void moduleStartPublishesTheServiceThatTheAppReachesThroughTheProxy() throws Throwable {
		// isAvailable stays false until the module has started.
		assertFalse(ConfigServer.isAvailable());
		AppProcess.startModule();
		IBinder binder = ServiceManager.getService("user.TimeUnlockConfig");
		// A null local interface means the proxy is the only way in, so every call goes through
		// transact as it would from another process.
		assertNull(binder.queryLocalInterface("my.zenberio.service.IConfigService"));
		ConfigServer.putInt("Config", "DisPwdNum", 12);
		// A value written with the static call is read back through the binder, so both reach the
		// same store.
		assertEquals(12, new ConfigServiceProxy(binder).getIntValue("Config", "DisPwdNum", 0));
		assertTrue(ConfigServer.isAvailable());
	}

	@Test
	public void onlyThisProcessAndTheAppReachTheService() throws Throwable {
		AppProcess.startModule();
		ConfigServer.putInt("Config", "DisPwdNum", 12);
		IConfigService caller = new ConfigServiceProxy(ServiceManager.getService("user.TimeUnlockConfig"));
		// The proxy is built before the uid changes; from here on its transactions look as if made
		// by uid 12345, which no package owns yet.
		ShadowBinder.setCallingUid(12345);
		try {
			// The write must come back as a SecurityException, rethrown by readException in the
			// proxy.
			caller.putIntValue("Config", "DisPwdNum", 0);
			fail("another app changed the configuration");
		} catch (SecurityException expected) {
		}
		// Once the uid is mapped to the app's package, the same proxy gets through, and 12 shows
		// the refused write changed nothing.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setPackagesForUid(12345, "my.zenberio.timeunlock");
		assertEquals(12, caller.getIntValue("Config", "DisPwdNum", 0));
	}

	@Test
	public void valuesArePutReadAndRemovedByType() throws Throwable {
		AppProcess.startModule();
		ConfigServer.putInt("A", "i", 7);
		ConfigServer.putString("A", "s", "text");
		ConfigServer.putBoolean("A", "b", true);
		assertEquals(7, ConfigServer.getInt("A", "i", 0));
		// A missing key, and a missing section as with B, gives back the default passed in.
		assertEquals(3, ConfigServer.getInt("A", "missing", 3));
		assertEquals("text", ConfigServer.getString("A", "s", null));
		assertEquals("def", ConfigServer.getString("B", "s", "def"));
		assertEquals("def", ConfigServer.getString("A", "missing", "def"));
		assertTrue(ConfigServer.getBoolean("A", "b", false));
		assertFalse(ConfigServer.getBoolean("A", "missing", false));
		assertTrue(ConfigServer.hasInt("A", "i") && ConfigServer.hasString("A", "s") && ConfigServer.hasBoolean("A", "b"));
		// fetchAll maps section to key to value, and each type has its own store, so section A
		// appears once per type with only that type's key.
		assertEquals(Collections.singletonMap("A", Collections.singletonMap("i", 7)), ConfigServer.fetchAllIntValues());
		assertEquals(Collections.singletonMap("A", Collections.singletonMap("s", "text")), ConfigServer.fetchAllStringValues());
		assertEquals(Collections.singletonMap("A", Collections.singletonMap("b", true)), ConfigServer.fetchAllBooleanValues());

		ConfigServer.removeInt("A", "i");
		ConfigServer.removeString("A", "s");
		ConfigServer.removeBoolean("A", "b");
		assertFalse(ConfigServer.hasInt("A", "i") || ConfigServer.hasString("A", "s") || ConfigServer.hasBoolean("A", "b"));
	}

	@Test
	public void aNullKeyRemovesTheWholeSection() throws Throwable {
		AppProcess.startModule();
		ConfigServer.putInt("A", "x", 1);
		ConfigServer.putInt("B", "x", 2);
		// Key x exists in A under all three types and in B as an int; a null key then removes all
		// of A in each type but leaves B.
		ConfigServer.putString("A", "x", "1");
		ConfigServer.putBoolean("A", "x", true);
		ConfigServer.removeInt("A", null);
		ConfigServer.removeString("A", null);
		ConfigServer.removeBoolean("A", null);
		assertEquals(Collections.singletonMap("B", Collections.singletonMap("x", 2)), ConfigServer.fetchAllIntValues());
		assertTrue(ConfigServer.fetchAllStringValues().isEmpty());
		// After the removal, hasBoolean with a null key is false.
		assertFalse(ConfigServer.hasBoolean("A", null));
	}

	@Test
	public void listsAndRemovalByValueGoThroughTheProxy() throws Throwable {
		AppProcess.startModule();
		IConfigService service = new ConfigServiceProxy(ServiceManager.getService("user.TimeUnlockConfig"));
		service.addListItem("L", "a");
		service.addListItems("L", "b|:|c|:|a");
		// Duplicates are kept, so "a" appears twice.
		assertEquals(Arrays.asList("a", "b", "c", "a"), service.getListValues("L"));
		// Only the first "a" goes: removing index 0 afterwards leaves c,a, where removing the last
		// "a" would have left b,c.
		assertTrue(service.removeListItem("L", "a"));
		assertFalse(service.removeListItem("L", "z"));
		service.removeListItemAt("L", 0);
		assertEquals(Arrays.asList("c", "a"), service.getListValues("L"));
		service.clearList("L");
		assertTrue(service.getListValues("L").isEmpty());

		service.putStringValue("S", "k1", "v");
		service.putStringValue("S", "k2", "v");
		service.putStringValue("S", "k3", "w");
		// Every key whose value equals "v" goes, here k1 and k2, and k3 stays.
		service.removeStringByValue("S", "v");
		assertEquals(Collections.singletonMap("k3", "w"), service.getStringValues("S"));
		service.putBooleanValue("S", "b", true);
		service.putIntValue("S", "i", 4);
		// Booleans and ints in section S are kept apart from its strings, so each per-type map
		// holds only its own key.
		assertEquals(Collections.singletonMap("b", true), service.getBooleanValues("S"));
		Map ints = service.getIntValues("S");
		assertEquals(Collections.singletonMap("i", 4), ints);
		assertTrue(service.hasStringValue("S", "k3"));
		assertEquals("w", service.getStringValue("S", "k3", null));
		assertTrue(service.getBooleanValue("S", "b", false));
		assertTrue(service.hasBooleanValue("S", "b") && service.hasIntValue("S", "i"));
	}
}
