package dw.intern.xmarksync.mainlist;

import dw.intern.xmarksync.ListItem;

/**
 * List item for the main menu; it has no favicon, so the favicon methods are empty.
 */
public class MainListItem implements ListItem {

	/**
	 * Top text is title
	 */
	private String title;
	
	/**
	 * Bottom text can be blank
	 */
	private String desc;

	
	public MainListItem() {
	}
	
	// constructor that takes arguments
	public MainListItem(String title, String desc) {
		this.title = title;
		this.desc = desc;
	}


	public String getBottomText() {
		return this.desc;
	}

	public String getTopText() {
		return this.title;
	}

	public void setBottomText(String bottomText) {
		this.desc = bottomText;
	}

	public void setTopText(String topText) {
		this.title = topText;
	}

	public byte[] getFavicon() {
		return null;
	}

	public void setFavicon(byte[] favicon) {
		// do nothing
	}
	
}
