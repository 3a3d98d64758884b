/*
 * Declares the configuration contract shared by the server implementation and its binder stub;
 * every method may throw RemoteException when called across processes. Values are addressed by a
 * group name and a key, separately for strings, booleans and ints, plus per-name string lists; the
 * get methods take a default returned when nothing is stored.
 */
package my.zenberio.service;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;
import java.util.Map;

public interface IConfigService extends IInterface {

	public Map getStringValues(String name) throws RemoteException;

	public void removeListItemAt(String name, int index) throws RemoteException;

	public Map getBooleanValues(String name) throws RemoteException;

	public Map getIntValues(String name) throws RemoteException;

	public void putIntValue(String name, String key, int value)
			throws RemoteException;

	public void putStringValue(String name, String key, String value)
			throws RemoteException;

	public void putBooleanValue(String name, String key, boolean value)
			throws RemoteException;

	public int getIntValue(String name, String key, int defValue)
			throws RemoteException;

	public String getStringValue(String name, String key, String defValue)
			throws RemoteException;

	public List getListValues(String name) throws RemoteException;

	public boolean getBooleanValue(String name, String key, boolean defValue)
			throws RemoteException;

	public Map getAllStringValues() throws RemoteException;

	public void clearList(String name) throws RemoteException;

	public Map getAllBooleanValues() throws RemoteException;

	public Map getAllIntValues() throws RemoteException;

	public void removeStringValue(String name, String key)
			throws RemoteException;

	/**
	 * Deletes every entry in the group whose value equals the given string, rather than one entry
	 * by key.
	 */
	public void removeStringByValue(String name, String value)
			throws RemoteException;

	public boolean hasStringValue(String name, String key)
			throws RemoteException;

	public void removeBooleanValue(String name, String key)
			throws RemoteException;

	public boolean hasBooleanValue(String name, String key)
			throws RemoteException;

	public void removeIntValue(String name, String key) throws RemoteException;

	public boolean hasIntValue(String name, String key) throws RemoteException;

	public void addListItem(String name, String value) throws RemoteException;

	/**
	 * Takes one string that carries several items joined by the implementation's separator.
	 */
	public void addListItems(String name, String value) throws RemoteException;

	public boolean removeListItem(String name, String value)
			throws RemoteException;

}
