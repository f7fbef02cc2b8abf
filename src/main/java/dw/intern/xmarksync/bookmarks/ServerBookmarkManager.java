/*
 * Downloads the bookmark feed from the URL saved under the XMLURL preference and parses it into a
 * BookmarkListParcel, without showing anything itself. Failures are reported through shared state:
 * Global.title and Global.body are cleared at the start of each call, then set to a localized
 * title and message for each failure case, and the method returns null. A caller therefore checks
 * for null and then reads those two fields. A URL ending in .json goes to JSONParser, and anything
 * else goes to DOMParser.
 */
package dw.intern.xmarksync.bookmarks;

import dw.intern.xmarksync.R;
import dw.intern.xmarksync.exceptions.NoItemsException;
import dw.intern.xmarksync.exceptions.RssFeedException;
import dw.intern.xmarksync.util.Global;
import dw.intern.xmarksync.util.Preferences;
import dw.intern.xmarksync.util.Util;

import java.io.IOException;
import java.net.SocketTimeoutException;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class ServerBookmarkManager {
	/**
	 * This is the preference key for the feed URL. The feedback email code in MainListAdapterView
	 * also reads it.
	 */
	public static final String XMLURL = "XMLURL"; 
	
	public BookmarkListParcel fetchBookmarksNoGui() {
		String defaultUrl = Preferences.getString(Util.getLocalizedString(R.string.defaultURL));
		String xmlurl = Preferences.getString(XMLURL);
			// Both fields are cleared on every call, so on success they stay empty and no message
			// from an earlier call remains.
			Global.title = "";
			Global.body = "";
			
			// If the saved URL still equals the localized default, no request is made and only the
			// missing-options message is set.
			if (xmlurl.equals(defaultUrl)) {
				try {
					throw new RssFeedException("");
				} catch (RssFeedException rfe) {
						Global.title = Util.getLocalizedString(R.string.missingOptions);
						Global.body = Util.getLocalizedString(R.string.missingOptionsMessage);
				}
			} else {
				try {
					HttpParams httpParameters = new BasicHttpParams();
					// The timeout preference is in seconds. For example, 30 becomes 30000 ms,
					// which is used both for connecting and for waiting on socket data.
					Integer myTimeout = Preferences.getInteger("timeout")*1000;
					HttpConnectionParams.setConnectionTimeout(httpParameters, myTimeout);
					HttpConnectionParams.setSoTimeout(httpParameters, myTimeout);
					
					HttpClient httpclient = new DefaultHttpClient(httpParameters);
					HttpGet httpget = new HttpGet(xmlurl);
					// BasicResponseHandler returns the body as a string and throws
					// HttpResponseException, a ClientProtocolException, for status codes of 300
					// and above.
					ResponseHandler<String> responseHandler = new BasicResponseHandler();
					String responseBody;
					
					try {
						responseBody = httpclient.execute(httpget, responseHandler);
					} finally {
						// we don't need the connection manager anymore, whether the request worked or not.
						httpclient.getConnectionManager().shutdown();
					}
					
					BookmarkListParcel bookmarkListParcel = null;
					
					// The format is chosen only by the URL suffix, and the check is
					// case-sensitive.
					if (xmlurl.endsWith(".json")) {
						JSONParser jp = new JSONParser();
						bookmarkListParcel = jp.parseBookmarks(responseBody);
					} else {
						DOMParser dp = new DOMParser();
						bookmarkListParcel = dp.parseBookmarks(responseBody);
					}
					
					return bookmarkListParcel;
				} catch (ClientProtocolException cpe) {
					Global.title = Util.getLocalizedString(R.string.ioError);
					Global.body = Util.getLocalizedString(R.string.ioErrorMessage);
				} catch (SocketTimeoutException ste) {
					Global.title = Util.getLocalizedString(R.string.timeoutError);
					Global.body = Util.getLocalizedString(R.string.timeoutErrorDesc);
				} catch (IOException ioe) {
					Global.title = Util.getLocalizedString(R.string.ioError);
					Global.body = Util.getLocalizedString(R.string.ioErrorMessage);
				} catch (IllegalArgumentException iae) {
					Global.title = Util.getLocalizedString(R.string.invalidCharacter);
					Global.body = Util.getLocalizedString(R.string.invalidCharacterMessage);
				} catch (IllegalStateException ise) {
					Global.title = Util.getLocalizedString(R.string.invalidCharacter);
					Global.body = Util.getLocalizedString(R.string.invalidCharacterMessage);
				} catch (SAXParseException spe) {
					Global.title = Util.getLocalizedString(R.string.xmlError);
					Global.body = Util.getLocalizedString(R.string.xmlErrorDesc);
				} catch (NoItemsException noe) {
					Global.title = Util.getLocalizedString(R.string.noItems);
					Global.body = Util.getLocalizedString(R.string.noItemsDesc);
				} catch (SAXException se) {
					Global.title = Util.getLocalizedString(R.string.xmlError);
					Global.body = Util.getLocalizedString(R.string.xmlErrorDesc);
				} catch (ParserConfigurationException pce) {
					Global.title = Util.getLocalizedString(R.string.xmlError);
					Global.body = Util.getLocalizedString(R.string.xmlErrorDesc);
				} catch (InterruptedException ie) {
					Global.title = Util.getLocalizedString(R.string.ioError);
					Global.body = Util.getLocalizedString(R.string.ioErrorMessage);
				} catch (JSONException je) {
					Global.title = Util.getLocalizedString(R.string.jsonError);
					Global.body = Util.getLocalizedString(R.string.jsonErrorDesc);
				}
			}
		// This line is reached only after a handled failure or in the default-URL case. The
		// success path returns inside the try block.
		return null;
	}
	
}
