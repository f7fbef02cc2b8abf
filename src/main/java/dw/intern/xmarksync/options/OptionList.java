/*
 * Builds the fixed list of seven option rows for the options screen, each with a title and a
 * subtitle. The order they are added in sets each row's position. OptionListAdapter and
 * OptionListAdapterView choose their behavior by those positions, from 0 for the feed URL through
 * 6 for the timeout, so reordering or inserting rows here means updating both switches.
 */
package dw.intern.xmarksync.options;

import dw.intern.xmarksync.mainlist.MainListItem;
import dw.intern.xmarksync.mainlist.MainListParcel;

public class OptionList {
	
	private MainListParcel optionList = new MainListParcel();
	
	public OptionList() {
		// Top item of list
		MainListItem editFeedURL = new MainListItem("Xmarks RSS Feed URL", "Edit bookmark feed URL (RSS feed)");
		MainListItem displayFavicon = new MainListItem("Display Favicons", "Show favicons of local bookmarks");
		MainListItem deleteBookmarks = new MainListItem("Delete local bookmarks", "Remove local bookmarks prior to sync");
		MainListItem autosync = new MainListItem("Sync automatically", "Run XmarkSync as a service");
		MainListItem notification = new MainListItem("Notification", "Notify on successful bookmark import");
		MainListItem interval = new MainListItem("Update Interval", "Set the # of minutes between syncs");
		MainListItem timeout = new MainListItem("Network Timeout", "Set the # of seconds to wait for a connection");

		optionList.add(editFeedURL);
		optionList.add(displayFavicon);
		optionList.add(deleteBookmarks);
		optionList.add(autosync);
		optionList.add(notification);
		optionList.add(interval);
		optionList.add(timeout);
	}
	
	public MainListParcel getOptionListArray() {
		// Returns the field itself, not a copy.
		return this.optionList;
	}
}
