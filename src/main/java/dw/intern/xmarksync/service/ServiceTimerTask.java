package dw.intern.xmarksync.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import dw.intern.xmarksync.R;
import dw.intern.xmarksync.XmarkSync;
import dw.intern.xmarksync.bookmarks.Bookmark;
import dw.intern.xmarksync.bookmarks.BookmarkListParcel;
import dw.intern.xmarksync.bookmarks.LocalBookmarkManager;
import dw.intern.xmarksync.bookmarks.ServerBookmarkManager;
import dw.intern.xmarksync.util.Global;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.TimerTask;

/**
 * One sync pass: fetch, then, if it succeeded, optional wipe, import and an optional notification.
 */
public class ServiceTimerTask extends TimerTask {
	private Integer deleted;
	private Integer imported;
	private Integer skipped;
	private Context context;
	
	public ServiceTimerTask(Context context) {
		this.context = context;
	}
	
	@Override
	public void run() {
		// Counters are reset because the same task runs again on each timer tick.
		this.deleted = 0;
		this.imported = 0;
		this.skipped = 0;
		
		LocalBookmarkManager lbm = new LocalBookmarkManager(context);
		ServicePreferences sp = new ServicePreferences(context);
		
		ServerBookmarkManager manager = new ServerBookmarkManager();
		
		try {
			BookmarkListParcel bookmarkListParcel = manager.fetchBookmarksNoGui();
			
			// Make sure we actually fetched something
			if (bookmarkListParcel != null) {
				// Delete local bookmarks if enabled in settings
				if (sp.getBoolean("deleteLocalBookmarks")) {
					deleted = lbm.deleteAllBookmarks();
				}
				
				ArrayList<Boolean> resultArray = new ArrayList<Boolean>();
				Bookmark currentBookmark = null;
				Integer current = 0;
				Integer maxItems = bookmarkListParcel.size();
				
				// Only import a limited number of bookmarks in demo mode
				if (Global.getDemo() && maxItems > Global.getDemoLimit()) {
					// In demo mode the limit caps the list size, as in LocalBookmarkManager.addBookmarks.
					maxItems = Global.getDemoLimit();
				}
		
				for (current = 0; current < maxItems; current++) {
					currentBookmark = bookmarkListParcel.get(current);
			
					// Add the bookmark (will check for duplicates)
					resultArray.add(lbm.addBookmark(currentBookmark));
		
					// Sleep to avoid flooding the ContentProvider in case many bookmarks are being added
					Thread.sleep(200);
				}
				
				// Calculate stats
				if (resultArray.size() != 0) {
					Iterator<Boolean> cursor = resultArray.iterator();
					while (cursor.hasNext()) {
						// true means added, false means skipped as a duplicate.
						if (cursor.next()) {
							this.imported++;
						} else {
							this.skipped++;
						}
					}
				}
				
				// Show notification
				if (sp.getBoolean("notification") && this.imported != 0) {
					String ns = Context.NOTIFICATION_SERVICE;
					NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(ns);

					int icon = R.drawable.icon;
					CharSequence tickerText = "Imported " + this.imported + " Bookmarks";
					long when = System.currentTimeMillis();

					Notification notification = new Notification(icon, tickerText, when);
					CharSequence contentTitle = "XmarkSync";
					CharSequence contentText = "Imported " + this.imported + " Bookmarks";
					Intent notificationIntent = new Intent(context, XmarkSync.class);
					PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

					notification.setLatestEventInfo(context, contentTitle, contentText, contentIntent);

					// Give notification a unique id
					final int NOTIFICATION_ID = 47826491;

					// Notify will receive the notification and start the intent
					mNotificationManager.notify(NOTIFICATION_ID, notification); // Send notification
				}
			}
		} catch (Exception e) {}
	}
}
