/*
 * Reads the app's private "PREFS_PRIVATE" SharedPreferences file for the background service. It
 * returns false for a missing boolean and 60 for any missing integer key.
 */
package dw.intern.xmarksync.service;

import android.content.Context;
import android.content.SharedPreferences;

public class ServicePreferences {
	private final String PREFS_PRIVATE = "PREFS_PRIVATE";
	private Context context;
	private SharedPreferences prefsPrivate;

	
	public ServicePreferences(Context context) {
		this.context = context;
		this.prefsPrivate = this.context.getSharedPreferences(PREFS_PRIVATE, Context.MODE_PRIVATE);
	}
	
	public boolean getBoolean(String key) {
		return this.prefsPrivate.getBoolean(key, false);
	}
	
	public Integer getInteger(String key) {
		// The default of 60 applies to every key read here, not just "interval".
		return this.prefsPrivate.getInt(key, 60); // default of 60 (minutes for the sync interval)
	}
}
