/*
 * Wraps a single private SharedPreferences file named "Config" behind one process-wide instance
 * built from the application context, so callers share one preferences object and one editor.
 * Reads go straight to the preferences, while putBoolean, putInt and putString only stage values
 * in the shared editor; nothing is saved until commit() runs.
 */
package my.zenberio.config;

import android.content.Context;
import android.content.SharedPreferences;

public final class ConfigPrefs {
	private Context context;
	private String prefName;
	private static ConfigPrefs instance = null;
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;

	public static ConfigPrefs getInstance(Context ctx) {
		if(instance == null) {
			// The application context is stored instead of the caller's context, so a short-lived
			// context passed in is not held by the static instance.
			instance = new ConfigPrefs(ctx.getApplicationContext());
		} 
		return instance;
	}

	private ConfigPrefs(Context ctx) {
		this.context = ctx;
		this.prefName="Config";
		this.prefs =this.context.getSharedPreferences(prefName,
				Context.MODE_PRIVATE);
		
		if(this.prefs!=null){
			this.editor = this.prefs.edit();
		} 
	}

	public final int getInt(String key,int defValue) {
		return this.prefs != null ? this.prefs.getInt(key, defValue) : defValue;
	}

	public final String getString(String key,String defValue) {
		return this.prefs != null ? this.prefs.getString(key, defValue) : defValue;
	}

	public final void commit() {
		if(this.editor!=null){
			this.editor.commit();
		}
	}
	
	public final void putBoolean(String key,boolean value) {
		if(this.editor!=null){
			this.editor.putBoolean(key, value);
		}
	}
	
	
	public final void putInt(String key,int  value) {
		if(this.editor!=null){
			this.editor.putInt(key, value);
		}
	}
	
	public final void putString(String key,String  value) {
		if(this.editor!=null){
			this.editor.putString(key, value);
		}
	}

}
