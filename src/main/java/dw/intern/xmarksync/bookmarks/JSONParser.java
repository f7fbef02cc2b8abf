/*
 * Turns a JSON document's commands array into a BookmarkListParcel. It keeps only insert commands
 * whose args have ntype bookmark and a non-empty name and url. After each bookmark it keeps, it
 * pauses briefly and reports progress to the download task registered in Global, if there is one.
 */
package dw.intern.xmarksync.bookmarks;

import android.util.Log;

import dw.intern.xmarksync.util.Global;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONParser {

	private JSONObject jObject;
	
	/**
	 * The list is created once per parser, so calling parseBookmarks twice on the same instance
	 * adds to the same list.
	 */
	private BookmarkListParcel bookmarks = new BookmarkListParcel();
	
	//method for parsing the json file
	public BookmarkListParcel parseBookmarks(String json) throws JSONException {
		jObject = new JSONObject(json);
	    
		JSONArray commands = jObject.getJSONArray("commands");

		for (int i = 0; i < commands.length(); i++) {
			String action = commands.getJSONObject(i).getString("action");
			if (action.equals("insert")) {
				JSONObject j = commands.getJSONObject(i).getJSONObject("args");
				String type = j.getString("ntype");
				if (type.equals("bookmark")) {
					Bookmark bookmark = new Bookmark();
					String title, url;
					title = j.getString("name");
					url = j.getString("url");
					if (null != title && null != url) {
						if (title.equals("") || url.equals("")) {
							continue;
						}
						bookmark.setTitle(title);
						bookmark.setLink(url);
						Log.v("abc",title+"\t\t "+url);
						bookmarks.add(bookmark);
	
						try {
							Thread.sleep(75);
						}
						catch (InterruptedException ie) {
							
						}
						// The percentage counts commands, not bookmarks; for example, command 5 of
						// 20 gives round(0.25 * 100) = 25.
						Integer progress = Math.round((((float)i/(float)commands.length()) * 100));
						Integer[] args = {progress, i, commands.length()};
						if (Global.getBookmarkDownloadAsyncTask() != null) {
							Global.getBookmarkDownloadAsyncTask().onProgressUpdate(args);
						}
					}
				}
			}

		}
		return bookmarks;
	}
}
