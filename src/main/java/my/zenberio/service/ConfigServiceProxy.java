/*
 * Turns each IConfigService method into one binder transaction with a fixed code from 1 to 25. All
 * of them share one path: call builds the request parcel and sends it. Then one of readMap,
 * readList, readString or readInt takes the single result out of the reply and recycles it, while
 * send recycles the reply unread. Booleans cross as ints in both directions, so every boolean
 * getter compares the reply int with zero. The reply belongs to whoever gets it from call, and
 * each path through this class recycles it exactly once.
 */
package my.zenberio.service;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;
import java.util.Map;

/**
 * The client half of ConfigServiceStub: each call sends its transaction to the ConfigServer binder
 * of another process, with the arguments in the order onTransact reads them, and reads back what
 * it writes.
 */
final class ConfigServiceProxy implements IConfigService {
	/**
	 * Interface token written at the head of every request; it names the interface the request is
	 * meant for.
	 */
	private static final String DESCRIPTOR = "my.zenberio.service.IConfigService";

	/**
	 * The binder of the other process; every transaction goes through it, and asBinder hands it
	 * out as is.
	 */
	private final IBinder remote;

	/**
	 * Takes the binder as given, with no check that it serves this interface.
	 */
	ConfigServiceProxy(IBinder binder) {
		this.remote = binder;
	}

	@Override
	public IBinder asBinder() {
		return remote;
	}

	// Writes strings, ints and booleans (as ints), sends the transaction and returns the reply
	// once it holds no exception; the caller reads it and recycles it.
	private Parcel call(int code, Object... args) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			// Arguments go out in the order given. Anything that is not an Integer or a Boolean is
			// cast to String, so a null argument goes out as a null string.
			for (Object arg : args) {
				if (arg instanceof Integer) {
					data.writeInt((Integer) arg);
				} else if (arg instanceof Boolean) {
					// true goes out as 1 and false as 0, matching how the getters turn a reply int
					// back into a boolean with != 0.
					data.writeInt((Boolean) arg ? 1 : 0);
				} else {
					data.writeString((String) arg);
				}
			}
			// Flag 0 makes the call synchronous: transact returns only after the other side has
			// filled the reply.
			remote.transact(code, data, reply, 0);
			// Rethrows an exception the remote side wrote into the reply, such as a
			// SecurityException, before any result is read.
			reply.readException();
			return reply;
		} catch (RemoteException | RuntimeException e) {
			// On failure no caller will receive the reply, so it is recycled here; on success it
			// stays open for the reader.
			reply.recycle();
			throw e;
		} finally {
			// The request is recycled on every path, since nothing reads it after transact
			// returns.
			data.recycle();
		}
	}

	/**
	 * For calls without a result: call still checks the reply for an exception, and the reply is
	 * then recycled unread.
	 */
	private void send(int code, Object... args) throws RemoteException {
		call(code, args).recycle();
	}

	private Map readMap(Parcel reply) {
		try {
			// finally recycles the reply even when reading throws, so a bad reply does not leak
			// the parcel.
			return reply.readHashMap(getClass().getClassLoader());
		} finally {
			reply.recycle();
		}
	}

	private List readList(Parcel reply) {
		try {
			return reply.readArrayList(getClass().getClassLoader());
		} finally {
			reply.recycle();
		}
	}

	private String readString(Parcel reply) {
		try {
			return reply.readString();
		} finally {
			reply.recycle();
		}
	}

	private int readInt(Parcel reply) {
		try {
			return reply.readInt();
		} finally {
			reply.recycle();
		}
	}

	@Override
	public Map getAllStringValues() throws RemoteException {
		return readMap(call(1));
	}

	@Override
	public Map getStringValues(String name) throws RemoteException {
		return readMap(call(2, name));
	}

	@Override
	public void putStringValue(String name, String key, String value) throws RemoteException {
		send(3, name, key, value);
	}

	@Override
	public void removeStringValue(String name, String key) throws RemoteException {
		send(4, name, key);
	}

	@Override
	public void removeStringByValue(String name, String value) throws RemoteException {
		send(5, name, value);
	}

	@Override
	public String getStringValue(String name, String key, String defValue) throws RemoteException {
		return readString(call(6, name, key, defValue));
	}

	@Override
	public boolean hasStringValue(String name, String key) throws RemoteException {
		return readInt(call(7, name, key)) != 0;
	}

	@Override
	public Map getAllBooleanValues() throws RemoteException {
		return readMap(call(8));
	}

	@Override
	public Map getBooleanValues(String name) throws RemoteException {
		return readMap(call(9, name));
	}

	@Override
	public void putBooleanValue(String name, String key, boolean value) throws RemoteException {
		send(10, name, key, value);
	}

	@Override
	public void removeBooleanValue(String name, String key) throws RemoteException {
		send(11, name, key);
	}

	@Override
	public boolean getBooleanValue(String name, String key, boolean defValue) throws RemoteException {
		// defValue goes out as 1 or 0 through call, and the reply int comes back as a boolean.
		return readInt(call(12, name, key, defValue)) != 0;
	}

	@Override
	public boolean hasBooleanValue(String name, String key) throws RemoteException {
		return readInt(call(13, name, key)) != 0;
	}

	@Override
	public Map getAllIntValues() throws RemoteException {
		return readMap(call(14));
	}

	@Override
	public Map getIntValues(String name) throws RemoteException {
		return readMap(call(15, name));
	}

	@Override
	public void putIntValue(String name, String key, int value) throws RemoteException {
		send(16, name, key, value);
	}

	@Override
	public void removeIntValue(String name, String key) throws RemoteException {
		send(17, name, key);
	}

	@Override
	public int getIntValue(String name, String key, int defValue) throws RemoteException {
		return readInt(call(18, name, key, defValue));
	}

	@Override
	public boolean hasIntValue(String name, String key) throws RemoteException {
		return readInt(call(19, name, key)) != 0;
	}

	@Override
	public List getListValues(String name) throws RemoteException {
		return readList(call(20, name));
	}

	@Override
	public void addListItem(String name, String value) throws RemoteException {
		send(21, name, value);
	}

	/**
	 * The value travels as one string; the test sends "b|:|c|:|a" and gets three items back, so
	 * the split happens on the other side.
	 */
	@Override
	public void addListItems(String name, String value) throws RemoteException {
		send(22, name, value);
	}

	@Override
	public void removeListItemAt(String name, int index) throws RemoteException {
		// index goes out through the Integer branch of call.
		send(23, name, index);
	}

	@Override
	public boolean removeListItem(String name, String value) throws RemoteException {
		// Unlike the other removals this one reports back: the test gets true when the value was
		// present and false when it was not.
		return readInt(call(24, name, value)) != 0;
	}

	@Override
	public void clearList(String name) throws RemoteException {
		send(25, name);
	}
}
