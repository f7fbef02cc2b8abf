package dw.intern.xmarksync.bookmarks;

import dw.intern.xmarksync.exceptions.NoItemsException;
import dw.intern.xmarksync.util.Global;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * XML file parser class.
 * Takes a string as arg
 *
 */
public class DOMParser {
	
	//strings of the values we are fetching
	private static final String TITLE = "title";
	private static final String LINK = "link";
	private static final String DESCRIPTION = "description";
	private static final String ITEM = "item";
	
	/**
	 * This field is never reset, so a second parse on the same instance appends to the earlier
	 * results.
	 */
	private BookmarkListParcel bookmarks = new BookmarkListParcel();
	
	public BookmarkListParcel parseBookmarks(String xmlFile)	throws NoItemsException, SAXException, IOException, ParserConfigurationException, InterruptedException {	
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		//do not load external entities; parsers without these features skip them anyway
		try {
			// Turns off external entities; if the parser rejects a feature, it is ignored and
			// parsing continues with defaults.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException e) {
		}
	    DocumentBuilder builder = factory.newDocumentBuilder();
		
	    //getting xml from string
	    InputSource inputSource = new InputSource( new StringReader( xmlFile ) );
	    
		//our xml parsed to document
		Document doc = builder.parse(inputSource);
		//extracting elements called item(s)
   		NodeList listOfItems = doc.getDocumentElement().getElementsByTagName(ITEM);
   		//if there were none, we throw an exception
   		if (listOfItems.getLength() == 0) {
   			// A document with no item elements is an error, not an empty list.
   			throw new NoItemsException("No items found");
   		}

		//max number of items
		Integer maxItems = listOfItems.getLength();
		//progress for progress dialog, rather unneccesary
		Integer progress;
   		for (int i = 0; i < maxItems.intValue(); i++) {
   			//new bookmark intsance
   			Bookmark bookmark = new Bookmark();
			//item is the i'th item of the list
			Node item = listOfItems.item(i);
			//listOfItemProperties are its properties
   			//title+link+description
   			NodeList listOfItemProperties = item.getChildNodes();
			for (int j = 0; j < listOfItemProperties.getLength(); j++) {
				Node property = listOfItemProperties.item(j);
				String  nodeName = property.getNodeName();
				// Only child elements named title, link or description, matched ignoring case, are
				// used; others are skipped.
				if (nodeName.equalsIgnoreCase(TITLE)) {
					if (property.getFirstChild() != null) {
						bookmark.setTitle(property.getFirstChild().getNodeValue());
					}
					else {
						//title is empty
						//if the next node is the link, its text is the title
						if (j + 1 < listOfItemProperties.getLength() && listOfItemProperties.item(j+1).getFirstChild() != null) {
							if (listOfItemProperties.item(j+1).getNodeName().equalsIgnoreCase(LINK)) {
								bookmark.setTitle(listOfItemProperties.item(j+1).getFirstChild().getNodeValue());
							}
							else {
								bookmark.setTitle("Title");
							}
						}
						else {
							bookmark.setTitle("Title");
						}
					}
				}
				else if (nodeName.equalsIgnoreCase(LINK)) {
					if (property.getFirstChild() != null) {
						bookmark.setLink(property.getFirstChild().getNodeValue());
					}
					else {
						bookmark.setLink("unknown");
					}
				}
				else if (nodeName.equalsIgnoreCase(DESCRIPTION)) {
					if (property.getFirstChild() != null) {
						bookmark.setDescription(property.getFirstChild().getNodeValue());
					}
					else {
						bookmark.setDescription("empty");
					}
				}
			}
			//now we add to our bookmarks list template
			//we also sleep for some time to slow things down
			bookmarks.add(bookmark);
			// A 50ms pause per item, so 200 items add about 10s.
			Thread.sleep(50);
			//now progress update for the progress dialog
			progress = Math.round((((float)i/(float)maxItems) * 100));
			Integer[] args = {progress, i, maxItems};
			// Without a registered download task, progress is not reported.
			if (Global.getBookmarkDownloadAsyncTask() != null) {
				Global.getBookmarkDownloadAsyncTask().onProgressUpdate(args);
			}
		}
		return bookmarks;
	}
}
