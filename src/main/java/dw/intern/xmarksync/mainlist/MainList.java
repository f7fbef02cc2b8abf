/*
 * Builds the fixed main menu of seven entries, each a title and a subtitle. The insertion order
 * sets their positions, from 0 for local bookmarks to 6 for about, and MainListAdapterView's click
 * switch depends on exactly these positions.
 */
package dw.intern.xmarksync.mainlist;

import java.util.ArrayList;

public class MainList {
	
	// here all the items in the main list are set up
	private ArrayList<MainListItem> mainList;
	
	public MainList(){
		mainList = new ArrayList<MainListItem>();
	
		MainListItem listItem;
		
		listItem = new MainListItem("Local Bookmarks", "List local bookmarks");
		mainList.add(listItem);
		
		listItem = new MainListItem("Server Bookmarks", "List server bookmarks");
		mainList.add(listItem);
		
		listItem = new MainListItem("Sync Now", "Download bookmarks from server");
		mainList.add(listItem);
		
		listItem = new MainListItem("Options", "Edit settings");
		mainList.add(listItem);
		
		listItem = new MainListItem("Website", "View Changelog and FAQ online");
		mainList.add(listItem);
		
		listItem = new MainListItem("Feedback", "Contact developer");
		mainList.add(listItem);
		
		listItem = new MainListItem("About", "About this application");
		mainList.add(listItem);	
	}

	/**
	 * Returns the internal list itself, not a copy, so any change a caller makes alters the menu.
	 */
	public ArrayList<MainListItem> getMainListArray() {
		return mainList;
	}
	
}
