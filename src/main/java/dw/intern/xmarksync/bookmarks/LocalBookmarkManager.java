/*
 * Reads and writes the Android browser's bookmark rows through the content resolver of the
 * activity held in Global, querying Browser.BOOKMARKS_URI with bookmark=1 so that history rows are
 * left out. Single adds and deletes match a bookmark by its exact URL string. addBookmarks and
 * deleteAllBookmarks repeat those single steps with a short pause per row, and send [percent,
 * count, total] arrays to the download or delete task held in Global to drive its progress bar.
 * listBookmarks copies every bookmark into a BookmarkListParcel and starts BookmarkListActivity
 * with it. Every method here needs Global.getListActivity() to be set before it is called.
 */
package dw.intern.xmarksync.bookmarks;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.Browser;
import android.util.Log;

import dw.intern.xmarksync.util.Global;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LocalBookmarkManager {
	
	private Context context;
	
	// constructors
	public LocalBookmarkManager(Context context) {
		this.context = context;
	}
	
	// add a bookmark to the native browser
	public Boolean addBookmark(Bookmark bookmark) {
		// do nothing if this bookmark already exists
		Cursor cursor = Global.getListActivity().getContentResolver().query(Browser.BOOKMARKS_URI, null, "bookmark=1", null, null);
		int urlIndex = cursor.getColumnIndex(Browser.BookmarkColumns.URL);
		Boolean exists = false;
		
		cursor.moveToFirst();
		// The scan does not stop at a match, so every bookmark row is read, and exists only ever
		// changes from false to true. The comparison is exact and case-sensitive, so two URLs that
		// differ only by a trailing slash count as different.
		while(cursor.isAfterLast() == false) {
			if (bookmark.getLink().equals(cursor.getString(urlIndex))) { exists = true; }
			cursor.moveToNext();
		}
		
		// A new row gets only the title, the URL and the bookmark flag. The method returns true
		// for an insert and false for a skipped duplicate, which addBookmarks counts as imported
		// or skipped.
		if (exists == false) {
			ContentValues value = new ContentValues();     
			value.put(Browser.BookmarkColumns.TITLE, bookmark.getTitle());
			value.put(Browser.BookmarkColumns.URL, bookmark.getLink());
			value.put(Browser.BookmarkColumns.BOOKMARK,"1");
			
			Global.getListActivity().getContentResolver().insert(Browser.BOOKMARKS_URI, value);
			cursor.close();		
			return true;	
		} else {
			cursor.close();
			return false;
		}
	}
	
	/**
	 * Returns true if a bookmark with this exact URL was found; the delete then removes every
	 * bookmark row with that URL, not just the first match.
	 */
	public Boolean deleteBookmark(Bookmark bookmark) {
		// delete the bookmark only if it exists
		Cursor cursor = Global.getListActivity().getContentResolver().query(Browser.BOOKMARKS_URI, null, "bookmark=1", null, null);
		int urlIndex = cursor.getColumnIndex(Browser.BookmarkColumns.URL);
		Boolean found = false;
		cursor.moveToFirst();
		// The loop only decides whether a delete happens at all.
		while(cursor.isAfterLast() == false) {
			if (bookmark.getLink().equals(cursor.getString(urlIndex))) { 
				found=true; 
				// The delete keeps to bookmark=1, so history rows with the same URL stay.
				Global.getListActivity().getContentResolver().delete(Browser.BOOKMARKS_URI, "bookmark=1 AND url=?", new String[] { bookmark.getLink() });
				// The single delete has already removed every row with this URL, so scanning
				// further would find nothing new.
				break;
			}
			cursor.moveToNext();
		}
		cursor.close();	
		
		return found;	
	}
	
	/**
	 * Walks a cursor that was taken before the first delete and returns how many rows it visited.
	 * If several rows share a URL, the first visit deletes all of them, so the later visits delete
	 * nothing but are still counted.
	 */
	public Integer deleteAllBookmarks() {
		Cursor cursor = Global.getListActivity().getContentResolver().query(Browser.BOOKMARKS_URI, null, "bookmark=1", null, null);
		// we're going to use this in calculating percentages for the progress bar
		Integer oldsize = cursor.getCount();
		
		int urlIndex = cursor.getColumnIndex(Browser.BookmarkColumns.URL);
		cursor.moveToFirst();
		Integer counter = 0;
		while(cursor.isAfterLast() == false) { 
			// String.valueOf turns a null URL into the text "null", so the selection argument is
			// never null.
			Global.getListActivity().getContentResolver().delete(Browser.BOOKMARKS_URI, "bookmark=1 AND url=?", new String[] { String.valueOf(cursor.getString(urlIndex)) });
			cursor.moveToNext();
			
			// The counter is raised before the progress is computed, so the last row reports 100.
			// For example, with 8 rows, the third delete gives round(3/8*100) = round(37.5) = 38.
			// The loop only runs when oldsize is at least 1, so it never divides by zero.
			counter++;
			
			try {
				// There is a 50 ms pause after each delete. An interrupt is only logged, and the
				// loop goes on.
				Thread.sleep(50);
			} catch (InterruptedException ie) {
				Log.v("XmarkSync","Bookmark deletion failed");
			}
			
			// update the progress bar
			Integer progress = Math.round((float)counter / oldsize * 100);
			
			// The array layout is [percent, rows done, total].
			Integer[] progArray = new Integer[3];
			progArray[0] = progress;
			progArray[1] = counter;
			progArray[2] = oldsize;
			
			// Progress is sent only while a delete task is registered in Global, so this method
			// also runs without one.
			if (Global.getBookmarkDeleteAsyncTask() != null) { Global.getBookmarkDeleteAsyncTask().onProgressUpdate(progArray); }
		}
		cursor.close();	
		
		
		return counter;
	}	
	
	/**
	 * Returns a map with the keys imported and skipped. A null parcel gives 0 for both.
	 */
	public Map<String,Integer> addBookmarks(BookmarkListParcel bookmarkListParcel){
		Integer counter = 0;
		Integer skipped = 0;
	
		ArrayList<Boolean> resultArray = new ArrayList<Boolean>();

		if (bookmarkListParcel != null) {
			
			Integer size = bookmarkListParcel.size();
			
			// the demo version imports at most the demo limit
			if (Global.getDemo() && size>Global.getDemoLimit()) { size=Global.getDemoLimit(); }
			
			// In demo mode, size is capped before the loop, so entries past the limit are neither
			// added nor counted as skipped.
			for (int i=0; i<size; i++) {
				Bookmark bookmark = bookmarkListParcel.get(i);
				resultArray.add(addBookmark(bookmark));
				
				// update the progress bar
				Integer progress = Math.round((float)i / size * 100);
				
				// Progress uses the zero-based index before it is advanced. For example, with 4
				// bookmarks it reports 0, 25, 50 and 75.
				Integer[] progArray = new Integer[3];
				progArray[0] = progress;
				progArray[1] = i;
				progArray[2] = size;
				if (Global.getBookmarkDownloadAsyncTask() != null) { Global.getBookmarkDownloadAsyncTask().onProgressUpdate(progArray); }
				
				try {
					// There is a 75 ms pause per bookmark. An interrupt is only logged, and the
					// import continues.
					Thread.sleep(75);
				} catch (InterruptedException ie) {
					Log.v("XmarkSync","Bookmark import interrupted");
				}
				
			}
			// Each true result counts as imported and each false one as skipped, so the two
			// numbers always add up to the number of bookmarks tried.
			if (resultArray.size()!=0) {
				for (Boolean b: resultArray) {
					if (b) {
						counter++;
					} else {
						skipped++;
					}
				}
			}
		}
		
		Map<String,Integer> toReturn = new HashMap<String,Integer>();
		toReturn.put("imported", counter); 
		toReturn.put("skipped", skipped); 
		return toReturn;
	}
	
	public void listBookmarks() {
	    // managedQuery hands this cursor's lifecycle to the activity, which is why it is not
	    // closed here.
	    Cursor managedCursor = Global.getListActivity().managedQuery(Browser.BOOKMARKS_URI, null, "bookmark=1", null, null);
	    int titleColumn = managedCursor.getColumnIndex(Browser.BookmarkColumns.TITLE);
	    int urlColumn = managedCursor.getColumnIndex(Browser.BookmarkColumns.URL);
	    int faviconColumn = managedCursor.getColumnIndex(Browser.BookmarkColumns.FAVICON);

	    BookmarkListParcel bookmarkListParcel = new BookmarkListParcel();
	    
	    managedCursor.moveToFirst();
	    while(managedCursor.isAfterLast() == false) {
	    	Bookmark bookmark = new Bookmark();
	    	bookmark.setTitle(managedCursor.getString(titleColumn));
	    	bookmark.setLink(managedCursor.getString(urlColumn));
	    	byte[] favicon = managedCursor.getBlob(faviconColumn);
	    	// Rows with no stored favicon get the system star_off drawable encoded as PNG, so
	    	// every bookmark passed on carries favicon bytes.
	    	if (favicon != null) {
	    		bookmark.setFavicon(favicon);
	    	} else {
	    		// no favicon stored, use the built-in star icon instead
	    		Bitmap bm = BitmapFactory.decodeResource(Global.getListActivity().getResources(),android.R.drawable.star_off);
	    		ByteArrayOutputStream baos = new ByteArrayOutputStream();  
	    		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
	    		bookmark.setFavicon(baos.toByteArray());
	    	}
	        managedCursor.moveToNext();
	        
	        bookmarkListParcel.add(bookmark);
	    }
		Bundle bundle = new Bundle();
		
		// The key bookmarkListParcel and the extra local=true travel with the intent. The intent
		// is built from Global's context but started from the list activity.
		bundle.putParcelable("bookmarkListParcel", bookmarkListParcel);
		
		Intent myIntent = new Intent(Global.getContext(), BookmarkListActivity.class);
		
		myIntent.putExtras(bundle);
		myIntent.putExtra("local", true);
		Global.getListActivity().startActivity(myIntent);		
		
	}
	
}
