/*
 * Static helpers for the UI and the network. Most of them take their Context from Global's
 * activity to fetch localized strings, show a one-button alert, launch a browser or build the
 * version label. getHostname needs no context, and isNetworkConnected takes its Context as an
 * argument.
 */
package dw.intern.xmarksync.util;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Util {

	public static String getLocalizedString(Integer stringId)
	{
		// Unboxes the id, so a null id throws before the lookup happens.
		return Global.getListActivity().getString(stringId.intValue());
	}
	
	public static void showDialog(String title, String body)
	{
		AlertDialog.Builder adb = new AlertDialog.Builder(Global.getContext());
		adb.setTitle(title);
		adb.setMessage(body);
		// The OK label sits on the negative button. AlertDialog closes itself after any button
		// click, so an empty listener is enough.
		adb.setNegativeButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) 
			{
				// do nothing.
				return;
			}
		});
		adb.show();
	}
		
	public static String getHostname(String url)
	{
		// Group 1 is "ht" or "f", group 2 an optional "s", and group 3 runs up to the first slash
		// after "://", so the host keeps any port and the path is dropped. Matching is
		// case-sensitive, so an uppercase scheme or a "mailto:" address returns null.
		String patternStr = "^(ht|f)tp(s?)://(.[^/]*)(.*)$";
		Pattern pattern = Pattern.compile(patternStr);
		Matcher matcher = pattern.matcher(url);
		if(matcher.find())
		{
			return matcher.group(1) + "tp" + matcher.group(2) + "://" + matcher.group(3);
		}
		else
		{
			return null;
		}
	}
	
	public static String getVersionName()
	{
		try {
		    // Only the package name of this component is used, which is the running app's own
		    // package.
		    ComponentName comp = new ComponentName(Global.getContext(), Util.class);
		    PackageInfo pinfo = Global.getContext().getPackageManager().getPackageInfo(comp.getPackageName(), 0);
		    String edition = Global.getDemo() ? "Free" : "Full";
		    // For a versionName of "2.1" this gives "2.1 Free" in demo mode and "2.1 Full"
		    // otherwise.
		    return pinfo.versionName+" "+edition;
		} catch(android.content.pm.PackageManager.NameNotFoundException e) {
		    return null;
		}
	}
	
	public static Boolean isNetworkConnected(Context context)
	{
		ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
		// no active network yields null
		return netInfo != null && netInfo.isConnected();
	}
	
	public static void openBrowser(String uri) {
		Intent browserIntent = new Intent(Intent.ACTION_VIEW);
		Uri browserUri = Uri.parse(uri);
		browserIntent.setData(browserUri);
		// If no app can handle the URI, startActivity throws ActivityNotFoundException, and this
		// method does not catch it.
		Global.getContext().startActivity(browserIntent);
	}
}
