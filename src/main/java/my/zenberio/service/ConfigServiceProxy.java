package my.zenberio.service;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;
import java.util.Map;

/**
 * The client half of ConfigServiceStub: each call sends its transaction to the ConfigServer binder
 * of another process and reads back what onTransact writes.
 */
final class ConfigServiceProxy implements IConfigService {
	private static final String DESCRIPTOR = "my.zenberio.service.IConfigService";

	private final IBinder remote;

	ConfigServiceProxy(IBinder binder) {
		this.remote = binder;
	}

	@Override
	public IBinder asBinder() {
		return remote;
	}

	// A parcel with the interface token, ready for the arguments.
	private static Parcel request() {
		Parcel data = Parcel.obtain();
		data.writeInterfaceToken(DESCRIPTOR);
		return data;
	}

	// Sends the transaction and checks the reply for an exception; the caller reads the result
	// and recycles the reply.
	private Parcel call(int code, Parcel data) throws RemoteException {
		Parcel reply = Parcel.obtain();
		try {
			remote.transact(code, data, reply, 0);
			reply.readException();
			return reply;
		} catch (RemoteException | RuntimeException e) {
			reply.recycle();
			throw e;
		} finally {
			data.recycle();
		}
	}

	@Override
	public Map getAllStringValues() throws RemoteException {
		Parcel data = request();
		Parcel reply = call(1, data);
		try {
			return reply.readHashMap(getClass().getClassLoader());
		} finally {
			reply.recycle();
		}
	}

	@Override
	public Map getStringValues(String name) throws RemoteException {
		Parcel data = request();
		data.writeString(name);
		Parcel reply = call(2, data);
		try {
			return reply.readHashMap(getClass().getClassLoader());
		} finally {
			reply.recycle();
		}
	}

	@Override
	public void putStringValue(String name, String key, String value) throws RemoteException {
		Parcel data = request();
		data.writeString(name);
		data.writeString(key);
		data.writeString(value);
		call(3, data).recycle();
	}

	@Override
	public void removeStringValue(String name, String key) throws RemoteException {
		Parcel data = request();
		data.writeString(name);
		data.writeString(key);
		call(4, data).recycle();
	}

	@Override
	public void removeStringByValue(String name, String value) throws RemoteException {
		Parcel data = request();
		data.writeString(name);
		data.writeString(value);
		call(5, data).recycle();
	}

	@Override
	public String getStringValue(String name, String key, String defValue) throws RemoteException {
		Parcel data = request();
		data.writeString(name);
		data.writeString(key);
		data.writeString(defValue);
		Parcel reply = call(6, data);
		try {
			return reply.readString();
		} finally {
			reply.recycle();
		}
	}

	@Override
	public boolean hasStringValue(String name, String key) throws RemoteException {
		Parcel data = request();
		data.writeString(name);
		data.writeString(key);
		Parcel reply = call(7, data);
		try {
			return reply.readInt() != 0;
		} finally {
			reply.recycle();
		}
	}

	@Override
	public Map getAllBooleanValues() throws RemoteException {
		Parcel data = request();
		Parcel reply = call(8, data);
		try {
			return reply.readHashMap(getClass().getClassLoader());
		} finally {
			reply.recycle();
		}
	}

	@Override
	public Map getBooleanValues(String name) throws RemoteException {
		Parcel data = request();
		data.writeString(name);
		Parcel reply = call(9, data);
		try {
			return reply.readHashMap(getClass().getClassLoader());
		} finally {
			reply.recycle();
		}
	}

	@Override
	public void putBooleanValue(String name, String key, boolean value) throws RemoteException {
		Parcel data = request();
		data.writeString(name);
		data.writeString(key);
		data.writeInt(value ? 1 : 0);
		call(10, data).recycle();
	}

	@Override
	public void removeBooleanValue(String name, String key) throws RemoteException {
		Parcel data = request();
		data.writeString(name);
		data.writeString(key);
		call(11, data).recycle();
	}

	@Override
	public boolean getBooleanValue(String name, String key, boolean defValue) throws RemoteException {
		Parcel data = request();
		data.writeString(name);
		data.writeString(key);
		data.writeInt(defValue ? 1 : 0);
		Parcel reply = call(12, data);
		try {
			return reply.readInt() != 0;
		} finally {
			reply.recycle();
		}
	}

	@Override
	public boolean hasBooleanValue(String name, String key) throws RemoteException {
		Parcel data = request();
		data.writeString(name);
		data.writeString(key);
		Parcel reply = call(13, data);
		try {
			return reply.readInt() != 0;
		} finally {
			reply.recycle();
		}
	}

	@Override
	public Map getAllIntValues() throws RemoteException {
		Parcel data = request();
		Parcel reply = call(14, data);
		try {
			return reply.readHashMap(getClass().getClassLoader());
		} finally {
			reply.recycle();
		}
	}

	@Override
	public Map getIntValues(String name) throws RemoteException {
		Parcel data = request();
		data.writeString(name);
		Parcel reply = call(15, data);
		try {
			return reply.readHashMap(getClass().getClassLoader());
		} finally {
			reply.recycle();
		}
	}

	@Override
	public void putIntValue(String name, String key, int value) throws RemoteException {
		Parcel data = request();
		data.writeString(name);
		data.writeString(key);
		data.writeInt(value);
		call(16, data).recycle();
	}

	@Override
	public void removeIntValue(String name, String key) throws RemoteException {
		Parcel data = request();
		data.writeString(name);
		data.writeString(key);
		call(17, data).recycle();
	}

	@Override
	public int getIntValue(String name, String key, int defValue) throws RemoteException {
		Parcel data = request();
		data.writeString(name);
		data.writeString(key);
		data.writeInt(defValue);
		Parcel reply = call(18, data);
		try {
			return reply.readInt();
		} finally {
			reply.recycle();
		}
	}

	@Override
	public boolean hasIntValue(String name, String key) throws RemoteException {
		Parcel data = request();
		data.writeString(name);
		data.writeString(key);
		Parcel reply = call(19, data);
		try {
			return reply.readInt() != 0;
		} finally {
			reply.recycle();
		}
	}

	@Override
	public List getListValues(String name) throws RemoteException {
		Parcel data = request();
		data.writeString(name);
		Parcel reply = call(20, data);
		try {
			return reply.readArrayList(getClass().getClassLoader());
		} finally {
			reply.recycle();
		}
	}

	@Override
	public void addListItem(String name, String value) throws RemoteException {
		Parcel data = request();
		data.writeString(name);
		data.writeString(value);
		call(21, data).recycle();
	}

	@Override
	public void addListItems(String name, String value) throws RemoteException {
		Parcel data = request();
		data.writeString(name);
		data.writeString(value);
		call(22, data).recycle();
	}

	@Override
	public void removeListItemAt(String name, int index) throws RemoteException {
		Parcel data = request();
		data.writeString(name);
		data.writeInt(index);
		call(23, data).recycle();
	}

	@Override
	public boolean removeListItem(String name, String value) throws RemoteException {
		Parcel data = request();
		data.writeString(name);
		data.writeString(value);
		Parcel reply = call(24, data);
		try {
			return reply.readInt() != 0;
		} finally {
			reply.recycle();
		}
	}

	@Override
	public void clearList(String name) throws RemoteException {
		Parcel data = request();
		data.writeString(name);
		call(25, data).recycle();
	}
}
