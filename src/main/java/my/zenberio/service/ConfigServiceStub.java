/*
 * Turns raw binder transactions into calls on the IConfigService methods a subclass implements.
 * The constructor attaches the object under the descriptor "my.zenberio.service.IConfigService",
 * so queryLocalInterface in the same process returns it directly. onTransact maps codes 1 to 25 to
 * interface methods: each case checks the interface token, reads arguments from the parcel in a
 * fixed order, calls the method, writes the no-exception header and then any result. Senders must
 * use the same codes and write arguments in the same order, or values are read into the wrong
 * parameters.
 */
package my.zenberio.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;
import java.util.Map;

public abstract class ConfigServiceStub extends Binder implements
		IConfigService {

	public ConfigServiceStub() {
		// Without this attachment queryLocalInterface would return null and even in-process
		// callers would need a proxy.
		this.attachInterface(this, "my.zenberio.service.IConfigService");
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException {
		switch (code) {
		case 1: {
			// enforceInterface throws SecurityException when the parcel does not begin with this
			// descriptor token.
			data.enforceInterface("my.zenberio.service.IConfigService");
			Map _result = this.getAllStringValues();
			reply.writeNoException();
			// The whole top-level map, with every nested group, is copied into the reply.
			reply.writeMap(_result);
			return true;
		}
		case 2: {
			data.enforceInterface("my.zenberio.service.IConfigService");
			String _arg0;
			_arg0 = data.readString();
			Map _result1 = this.getStringValues(_arg0);
			reply.writeNoException();
			reply.writeMap(_result1);
			return true;
		}
		case 3: {
			data.enforceInterface("my.zenberio.service.IConfigService");
			String _arg0;
			String _arg1;
			String _arg2;
			// Arguments are read as name, key, value, matching putStringValue's parameter order.
			_arg0 = data.readString();
			_arg1 = data.readString();
			_arg2 = data.readString();
			this.putStringValue(_arg0, _arg1, _arg2);
			reply.writeNoException();
			return true;
		}
		case 4: {
			data.enforceInterface("my.zenberio.service.IConfigService");
			String _arg0;
			String _arg1;
			_arg0 = data.readString();
			_arg1 = data.readString();
			this.removeStringValue(_arg0, _arg1);
			reply.writeNoException();
			return true;
		}
		case 5: {
			data.enforceInterface("my.zenberio.service.IConfigService");
			String _arg0;
			String _arg1;
			_arg0 = data.readString();
			_arg1 = data.readString();
			this.removeStringByValue(_arg0, _arg1);
			reply.writeNoException();
			return true;
		}
		case 6: {
			data.enforceInterface("my.zenberio.service.IConfigService");
			String _arg0;
			String _arg1;
			String _arg2;
			_arg0 = data.readString();
			_arg1 = data.readString();
			_arg2 = data.readString();
			String _result2 = this.getStringValue(_arg0, _arg1, _arg2);
			reply.writeNoException();
			reply.writeString(_result2);
			return true;
		}
		case 7: {
			data.enforceInterface("my.zenberio.service.IConfigService");
			String _arg0;
			String _arg1;
			_arg0 = data.readString();
			_arg1 = data.readString();
			boolean _result3 = this.hasStringValue(_arg0, _arg1);
			reply.writeNoException();
			// Booleans travel as ints, 1 for true and 0 for false.
			reply.writeInt(_result3 ? 1 : 0);
			return true;
		}
		case 8: {
			data.enforceInterface("my.zenberio.service.IConfigService");
			Map _result4 = this.getAllBooleanValues();
			reply.writeNoException();
			reply.writeMap(_result4);
			return true;
		}
		case 9: {
			data.enforceInterface("my.zenberio.service.IConfigService");
			String _arg0;
			_arg0 = data.readString();
			Map _result5 = this.getBooleanValues(_arg0);
			reply.writeNoException();
			reply.writeMap(_result5);
			return true;
		}
		case 10: {
			data.enforceInterface("my.zenberio.service.IConfigService");
			String _arg0;
			String _arg1;
			boolean _arg2;
			_arg0 = data.readString();
			_arg1 = data.readString();
			// Any nonzero int reads as true, so a sender writing 2 still stores true.
			_arg2 = (0 != data.readInt());
			this.putBooleanValue(_arg0, _arg1, _arg2);
			reply.writeNoException();
			return true;
		}
		case 11: {
			data.enforceInterface("my.zenberio.service.IConfigService");
			String _arg0;
			String _arg1;
			_arg0 = data.readString();
			_arg1 = data.readString();
			this.removeBooleanValue(_arg0, _arg1);
			reply.writeNoException();
			return true;
		}
		case 12: {
			data.enforceInterface("my.zenberio.service.IConfigService");
			String _arg0;
			String _arg1;
			boolean _arg2;
			_arg0 = data.readString();
			_arg1 = data.readString();
			// The third argument is the default returned when nothing is stored for the key.
			_arg2 = (0 != data.readInt());
			boolean _result6 = this.getBooleanValue(_arg0, _arg1, _arg2);
			reply.writeNoException();
			reply.writeInt(_result6 ? 1 : 0);
			return true;
		}
		case 13: {
			data.enforceInterface("my.zenberio.service.IConfigService");
			String _arg0;
			String _arg1;
			_arg0 = data.readString();
			_arg1 = data.readString();
			boolean _result7 = this.hasBooleanValue(_arg0, _arg1);
			reply.writeNoException();
			reply.writeInt(_result7 ? 1 : 0);
			return true;
		}
		case 14: {
			data.enforceInterface("my.zenberio.service.IConfigService");
			Map _result8 = this.getAllIntValues();
			reply.writeNoException();
			reply.writeMap(_result8);
			return true;
		}
		case 15: {
			data.enforceInterface("my.zenberio.service.IConfigService");
			String _arg0;
			_arg0 = data.readString();
			Map _result9 = this.getIntValues(_arg0);
			reply.writeNoException();
			reply.writeMap(_result9);
			return true;
		}
		case 16: {
			data.enforceInterface("my.zenberio.service.IConfigService");
			String _arg0;
			String _arg1;
			int _arg2;
			_arg0 = data.readString();
			_arg1 = data.readString();
			// Example: a sender writing "timers", "count", 5 under code 16 stores 5 at
			// intValues["timers"]["count"].
			_arg2 = data.readInt();
			this.putIntValue(_arg0, _arg1, _arg2);
			reply.writeNoException();
			return true;
		}
		case 17: {
			data.enforceInterface("my.zenberio.service.IConfigService");
			String _arg0;
			String _arg1;
			_arg0 = data.readString();
			_arg1 = data.readString();
			this.removeIntValue(_arg0, _arg1);
			reply.writeNoException();
			return true;
		}
		case 18: {
			data.enforceInterface("my.zenberio.service.IConfigService");
			String _arg0;
			String _arg1;
			int _arg2;
			_arg0 = data.readString();
			_arg1 = data.readString();
			_arg2 = data.readInt();
			int _result10 = this.getIntValue(_arg0, _arg1, _arg2);
			reply.writeNoException();
			reply.writeInt(_result10);
			return true;
		}
		case 19: {
			data.enforceInterface("my.zenberio.service.IConfigService");
			String _arg0;
			String _arg1;
			_arg0 = data.readString();
			_arg1 = data.readString();
			boolean _result11 = this.hasIntValue(_arg0, _arg1);
			reply.writeNoException();
			reply.writeInt(_result11 ? 1 : 0);
			return true;
		}
		case 20: {
			data.enforceInterface("my.zenberio.service.IConfigService");
			String _arg0;
			_arg0 = data.readString();
			List _result12 = this.getListValues(_arg0);
			reply.writeNoException();
			// The list is copied into the reply, so a remote caller gets a snapshot rather than
			// the server's live list.
			reply.writeList(_result12);
			return true;
		}
		case 21: {
			data.enforceInterface("my.zenberio.service.IConfigService");
			String _arg0;
			String _arg1;
			_arg0 = data.readString();
			_arg1 = data.readString();
			this.addListItem(_arg0, _arg1);
			reply.writeNoException();
			return true;
		}
		case 22: {
			data.enforceInterface("my.zenberio.service.IConfigService");
			String _arg0;
			String _arg1;
			_arg0 = data.readString();
			_arg1 = data.readString();
			// The second string is one joined value that addListItems splits into separate items.
			this.addListItems(_arg0, _arg1);
			reply.writeNoException();
			return true;
		}
		case 23: {
			data.enforceInterface("my.zenberio.service.IConfigService");
			String _arg0;
			int _arg1;
			_arg0 = data.readString();
			// The index is passed on to removeListItemAt without any range check at this level.
			_arg1 = data.readInt();
			this.removeListItemAt(_arg0, _arg1);
			reply.writeNoException();
			return true;
		}
		case 24: {
			data.enforceInterface("my.zenberio.service.IConfigService");
			String _arg0;
			String _arg1;
			_arg0 = data.readString();
			_arg1 = data.readString();
			boolean _result13 = this.removeListItem(_arg0, _arg1);
			reply.writeNoException();
			// Reports whether an item equal to the value was found and removed.
			reply.writeInt(_result13 ? 1 : 0);
			return true;
		}
		case 25: {
			data.enforceInterface("my.zenberio.service.IConfigService");
			String _arg0;
			_arg0 = data.readString();
			this.clearList(_arg0);
			reply.writeNoException();
			return true;
		}
		// This code answers with the descriptor without checking a token, so a client can ask
		// which interface the binder implements.
		case IBinder.INTERFACE_TRANSACTION: {
			reply.writeString("my.zenberio.service.IConfigService");
			return true;
		}
		}
		// Codes not handled above fall through to Binder's own handling.
		return super.onTransact(code, data, reply, flags);
	}
}
