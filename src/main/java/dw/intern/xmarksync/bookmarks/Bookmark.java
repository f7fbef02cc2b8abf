/*
 * Holds one bookmark's title, link, description and favicon bytes, and lets the lists show it as a
 * ListItem. Its top and bottom texts are the title and link fields themselves, not separate
 * copies.
 */
package dw.intern.xmarksync.bookmarks;

import dw.intern.xmarksync.ListItem;

/**
 * One bookmark, from the server feed or from the browser.
 * Top text is the title, bottom text the link.
 */
public class Bookmark implements ListItem {
	
	private String title;
	private String link;
	private String description;
	/**
	 * The array is kept and returned as given, so a caller that changes it changes this bookmark's
	 * favicon too.
	 */
	private byte[] favicon;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public byte[] getFavicon() {
		return favicon;
	}

	public void setFavicon(byte[] favicon) {
		this.favicon = favicon;
	}

	public String getTopText() {
		return title;
	}

	/**
	 * Writes the same field as setTitle, so either setter changes what both getTitle and
	 * getTopText return.
	 */
	public void setTopText(String topText) {
		this.title = topText;
	}

	public String getBottomText() {
		return link;
	}

	public void setBottomText(String bottomText) {
		this.link = bottomText;
	}
}
