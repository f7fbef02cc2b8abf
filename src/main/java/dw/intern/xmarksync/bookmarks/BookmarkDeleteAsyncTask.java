/*
 * Clears all local bookmarks on a background thread behind a horizontal progress dialog, then
 * toasts how many were removed. onPreExecute registers the task in Global before doInBackground
 * runs, so other code can reach it there. doInBackground stores the count from
 * LocalBookmarkManager.deleteAllBookmarks in a field that onPostExecute reads back on the UI
 * thread.
 */
package dw.intern.xmarksync.bookmarks;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import dw.intern.xmarksync.R;
import dw.intern.xmarksync.util.Global;
import dw.intern.xmarksync.util.Util;

/**
 * Delete bookmarks asynctask
 * does not upload the deletions to server.
 * only deletes them locally.
 * 
 *
 */
public class BookmarkDeleteAsyncTask extends AsyncTask<Void, Integer, Void> {
	//progressdialog while working
	private ProgressDialog dialog;
	//context
	private Context        context;
	//values
	private Integer deleted = 0;
	
	//constructor
	public BookmarkDeleteAsyncTask(Context context) {
		this.context = context;
	}
	
	
	protected void onPreExecute() {
		Global.setBookmarkDeleteAsyncTask(this);
        dialog = new ProgressDialog(context);
        dialog.setTitle(Util.getLocalizedString(R.string.deletingLocalBookmarks));
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setMax(0);
        dialog.show();
		Global.setBookmarkDeleteAsyncTask(this);
	}
	
	//the most importanty bit
	protected Void doInBackground(Void... params) {
		LocalBookmarkManager lbm = new LocalBookmarkManager(context);
		deleted = lbm.deleteAllBookmarks();
		return null;
	}
	
	//update progressdialog etc
	protected void onProgressUpdate(Integer... args) {
		// Expects at least three values: index 1 is the progress, index 2 the maximum, and index 0
		// is ignored.
		dialog.setProgress(args[1]);
		dialog.setMax(args[2]);
	}
	
	//we're finished
	protected void onPostExecute(Void unused) {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
		Toast.makeText(context, 
				Integer.toString(deleted)+" bookmarks deleted.", Toast.LENGTH_SHORT).show();
	}
}
