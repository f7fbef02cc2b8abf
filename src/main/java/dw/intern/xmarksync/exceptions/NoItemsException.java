/*
 * Checked exception with only a message; ServerBookmarkManager maps it to the no-items error text.
 */
package dw.intern.xmarksync.exceptions;

public class NoItemsException extends Exception {

	private static final long serialVersionUID = 3249529797012927853L;
	
	public NoItemsException(String detailMessage) {
		super(detailMessage);
	}		

}
