/*
 * Wraps one private SharedPreferences file to read and write typed settings. The file is opened in
 * a static initializer from Global's activity, so Global.setListActivity must run before any
 * member here is first used. Each setter opens its own editor and commits at once. The getters
 * fall back to the localized default URL for strings, false for booleans and 0 for integers.
 * initPrefs writes the default settings only when the file is completely empty.
 */
package dw.intern.xmarksync.util;

import android.content.Context;
import android.content.SharedPreferences;

import dw.intern.xmarksync.R;

import java.util.Map;

/**
 * Access to the application's private shared preferences.
 */
public class Preferences {

	private static final String PREFS_PRIVATE = "PREFS_PRIVATE";
	/**
	 * Runs once, when the class loads. If Global's activity is still null at that point, the class
	 * fails to initialize and every later use of it fails too.
	 */
	final private static SharedPreferences prefsPrivate = Global.getListActivity().getSharedPreferences(PREFS_PRIVATE, Context.MODE_PRIVATE);

	public static String getString(String key)
	{
		// Any missing string key falls back to the default URL, not only URL keys, so every unset
		// key returns that same resource string.
		return prefsPrivate.getString(key, Util.getLocalizedString(R.string.defaultURL));
	}
	
	public static void setString(String key, String value)
	{
		SharedPreferences.Editor prefsPrivateEditor = prefsPrivate.edit();
		prefsPrivateEditor.putString(key, value);
		// commit() writes synchronously and returns a success flag, which is ignored here; the
		// other setters do the same.
		prefsPrivateEditor.commit();
	}

	public static boolean getBoolean(String key)
	{
		return prefsPrivate.getBoolean(key, false);
	}
	
	public static void setBoolean(String key, Boolean value)
	{
		SharedPreferences.Editor prefsPrivateEditor = prefsPrivate.edit();
		prefsPrivateEditor.putBoolean(key, value);
		prefsPrivateEditor.commit();
	}
	
	public static Integer getInteger(String key)
	{
		return prefsPrivate.getInt(key, 0);
	}
	
	public static void setInteger(String key, Integer value)
	{
		SharedPreferences.Editor prefsPrivateEditor = prefsPrivate.edit();
		prefsPrivateEditor.putInt(key, value);
		prefsPrivateEditor.commit();
	}
	
	public static void initPrefs()
	{
		// getAll() is read first so that the emptiness check sees the state from before any write.
		Map<String, ?> allPrefs = prefsPrivate.getAll();
		SharedPreferences.Editor prefsPrivateEditor = prefsPrivate.edit();
		
		// Write default values if no preferences are set yet.
		if (allPrefs.size() == 0)
		{
			prefsPrivateEditor.putBoolean("downloadFavicons", false);
			prefsPrivateEditor.putBoolean("displayFavicons", false);
			prefsPrivateEditor.putBoolean("deleteLocalBookmarks", false);
			prefsPrivateEditor.putBoolean("enableAutoSync", false);
			prefsPrivateEditor.putInt("timeout", 10);
			prefsPrivateEditor.putBoolean("notification", false);
			prefsPrivateEditor.putInt("interval", 60);
			prefsPrivateEditor.commit();
		}
		
		// not committed, so this has no effect
		prefsPrivateEditor.putBoolean("downloadFavicons", false);
	}
}
