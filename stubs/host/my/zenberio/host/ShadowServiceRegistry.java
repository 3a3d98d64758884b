// Stand-in for Android's service registry (android.os.ServiceManager), a host part that
// Robolectric does not keep: a Robolectric shadow, set in robolectric.properties, used by the
// tests and the README's start. addService keeps a binder under its name; getService hands it back
// as another process sees it, so every call of the app goes through ConfigServiceProxy.
package my.zenberio.host;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.ServiceManager;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowServiceManager;

@Implements(value = ServiceManager.class, isInAndroidSdk = false)
public class ShadowServiceRegistry extends ShadowServiceManager {
	private static final Map<String, IBinder> services = new HashMap<String, IBinder>();

	@Implementation
	protected static synchronized void addService(String name, IBinder service, boolean allowIsolated) {
		services.put(name, service);
	}

	/** A new boot: no service is registered. */
	public static synchronized void reset() {
		ShadowServiceManager.reset();
		services.clear();
	}

	/** Other names keep Robolectric's own answers. */
	@Implementation
	protected static synchronized IBinder getService(String name) {
		final IBinder service = services.get(name);
		if (service == null) {
			return ShadowServiceManager.getService(name);
		}
		// A binder of another process: no local interface, transactions reach the service.
		return new Binder() {
			@Override
			protected boolean onTransact(int code, Parcel data, Parcel reply, int flags)
					throws RemoteException {
				return service.transact(code, data, reply, flags);
			}
		};
	}
}
