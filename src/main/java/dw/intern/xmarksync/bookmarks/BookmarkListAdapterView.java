/*
 * Handles taps on a bookmark list. A short tap opens the bookmark's link in the browser. A long
 * tap shows a dialog to open it, delete it, or delete every local bookmark. The adapter must be
 * given through setAdapter before a delete choice is made, because both delete options change its
 * rows directly.
 */
package dw.intern.xmarksync.bookmarks;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import dw.intern.xmarksync.util.Util;

/**
 * AdapterView Class. This class does the actual work for operations on the list
 * It handles the onclick methods etc.
 *
 */
public class BookmarkListAdapterView extends AdapterView<BookmarkListAdapter> 
	implements android.widget.AdapterView.OnItemLongClickListener, android.widget.AdapterView.OnItemClickListener {
	
	private Context context;
	private BookmarkListAdapter bookmarkAdapter;
	private View selectedView;
	private Integer selection;
	
	
	//the constructor
	public BookmarkListAdapterView(Context con) {
		super(con);
		context = con;
	}

	public BookmarkListAdapter getAdapter() {
		return this.bookmarkAdapter;
	}

	public View getSelectedView() {
		return selectedView;
	}

	public void setSelection(int position) {
		selection = position;
	}

	public void setAdapter(BookmarkListAdapter adapter) {
		bookmarkAdapter = adapter;
		
	}
	
	//when a list item is clicked
	public void onItemClick(AdapterView<?> av, View v, int position, long id) {
		Log.v("a","b");
		final Bookmark bookmark = (Bookmark)av.getItemAtPosition(position);
		Util.openBrowser(bookmark.getLink());
	}
	
	//when a list item is long clicked
	//displays a context menu in effect	
	public boolean onItemLongClick(AdapterView<?> av, View v, int position, long id) {
		selectedView = v;
		selection = position;
		// Each option's index in this array picks the switch case in onClick below, so the two
		// must stay in the same order.
		final CharSequence[] options = {"Open","Delete","Delete All"};
		
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("Choose task");
		final Bookmark bookmark = (Bookmark)av.getItemAtPosition(position);
		builder.setItems(options, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, final int item) {
				LocalBookmarkManager lbm = new LocalBookmarkManager(context);
				String message = "";
				switch (item) {
					case 0:
						Util.openBrowser(bookmark.getLink());
						break;
					case 1:
						// The row is removed only when the local delete reports success; otherwise
						// nothing changes and no message appears.
						if (lbm.deleteBookmark(bookmark)) {
							message = "Bookmark deleted.";
							Toast.makeText(context, 
									message, Toast.LENGTH_SHORT).show();
							bookmarkAdapter.remove(bookmark);
							bookmarkAdapter.notifyDataSetChanged();
						}
						break;
					case 2:
						BookmarkDeleteAsyncTask bdat = new BookmarkDeleteAsyncTask(context);
						bdat.execute();
						// The rows are cleared at once while the delete task is still running, so
						// the list empties before the toast reports the count.
						bookmarkAdapter.clear();
						bookmarkAdapter.notifyDataSetChanged();
						break;
				}
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
		// Returning false reports the long press as not consumed.
		return false;
	}
}
