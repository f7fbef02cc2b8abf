/*
 * Contract for a list row: top and bottom text plus optional favicon bytes.
 */
package dw.intern.xmarksync;

public interface ListItem {
	public String getTopText();
	
	public String getBottomText();

	public void setFavicon(byte[] iconData);
	
	public byte[] getFavicon();

	public void setTopText(String topText);

	public void setBottomText(String bottomText);
}
