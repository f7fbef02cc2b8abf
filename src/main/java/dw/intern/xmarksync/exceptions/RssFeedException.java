/*
 * Checked exception with only a message; ServerBookmarkManager raises it when the feed URL is
 * unset.
 */
package dw.intern.xmarksync.exceptions;

public class RssFeedException extends Exception {

	private static final long serialVersionUID = 3249529797012927853L;
	
	public RssFeedException(String detailMessage) {
		super(detailMessage);
	}		

}
