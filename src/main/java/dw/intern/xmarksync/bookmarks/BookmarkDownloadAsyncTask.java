package dw.intern.xmarksync.bookmarks;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import dw.intern.xmarksync.R;
import dw.intern.xmarksync.util.Global;
import dw.intern.xmarksync.util.Preferences;
import dw.intern.xmarksync.util.Util;

import java.util.Map;

/**
 * Asynctask to download bookmarks from server.
 *
 */
public class BookmarkDownloadAsyncTask extends AsyncTask<Void, Integer, Void> {
	//progressdialog
	private ProgressDialog dialog;
	//are we syncing
	private Boolean sync;
	//we also have a bookmarklist class
	private BookmarkListParcel bookmarkListParcel;
	//and a context
	private Context context;
	//values
	private Integer deleted = 0;
	private Integer imported = 0;
	private Integer skipped = 0;
	private String title = "";
	private String body = "";

	//constructor
	public BookmarkDownloadAsyncTask(Context context, Boolean sync) {
		this.sync = sync;
		this.context = context;
	}
	
	protected void onPreExecute() {
        // The dialog is built on Global's context, not on the constructor's context.
        dialog = new ProgressDialog(Global.getContext());
        if (sync) {
        	dialog.setTitle(Util.getLocalizedString(R.string.downloadParseImport));
        }
        else {
        	dialog.setTitle(Util.getLocalizedString(R.string.downloadParseList));
        }
        dialog.setMax(0);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.show();
		// Registered after show(), so parsers calling onProgressUpdate before this point get null
		// from Global and skip the update.
		Global.setBookmarkDownloadAsyncTask(this);
	}
	
	//actual asynctask most importanty bit
	protected Void doInBackground(Void... params) {
		
		  LocalBookmarkManager lbm = new LocalBookmarkManager(context);
		  ServerBookmarkManager sbm = new ServerBookmarkManager();
		  // May return null; parse or network problems are reported through Global.title and
		  // Global.body.
		  bookmarkListParcel = sbm.fetchBookmarksNoGui();
		  // Local bookmarks are cleared only after a successful fetch, so a failed fetch leaves them.
		  if (sync && bookmarkListParcel != null && Preferences.getBoolean("deleteLocalBookmarks")) {
		    deleted = lbm.deleteAllBookmarks();
		  }
		  //and now sync if need be
		  if (sync) {
		    // addBookmarks is expected to return a map with the keys "imported" and "skipped".
		    Map<String, Integer> result = lbm.addBookmarks(bookmarkListParcel);
		    imported = result.get("imported");
		    skipped = result.get("skipped");
		  }
		return null;
	}
	
	//update progressdialog etc
	protected void onProgressUpdate(Integer... args) {
		// The arguments are {percent, index, total}; the percent value is ignored.
		dialog.setProgress(args[1]);
		dialog.setMax(args[2]);
	}
	
	//we're always finished at some point
	protected void onPostExecute(Void unused) {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
		// A non-empty Global.title means an error was recorded, and it wins over results.
		if (!"".equals(Global.title)) {
				Util.showDialog(Global.title, Global.body);
		}
		else if (sync) {
			String message = "";
			if (Global.getDemo()) {
				message += Util.getLocalizedString(R.string.demoLimit)+Integer.toString(Global.getDemoLimit())+"\n";
			}
			if (Preferences.getBoolean("deleteLocalBookmarks")) {
				message += Util.getLocalizedString(R.string.deleted) + deleted + "\n";
			}
			message += Util.getLocalizedString(R.string.imported) + Integer.toString(imported) + "\n";
			message += Util.getLocalizedString(R.string.skipped) + Integer.toString(skipped);
			Util.showDialog(Util.getLocalizedString(R.string.importResults), message);
		}
		else {
			// In list mode, a null parcel means nothing was fetched, so no activity is opened.
			if (bookmarkListParcel != null ) {
    			Bundle bundle = new Bundle();
    			bundle.putParcelable("bookmarkListParcel", bookmarkListParcel);
				Intent intent = new Intent(Global.getContext(), BookmarkListActivity.class);
				intent.putExtras(bundle);
				// "local" false tells the list activity that these bookmarks came from the server.
				intent.putExtra("local", false);
				Global.getListActivity().startActivity(intent);
			}
		}
	}
}
