/*
 * Sends a list of bookmarks between activities as a Parcelable. writeToParcel writes the count,
 * then for each bookmark its title, link, description and favicon, and CREATOR reads them back in
 * that same order into a new list. The writes and reads must stay in step: a field added on one
 * side alone would shift every later value and break all following bookmarks.
 */
package dw.intern.xmarksync.bookmarks;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * List of bookmarks handed to BookmarkListActivity under "bookmarkListParcel".
 */
public class BookmarkListParcel extends ArrayList<Bookmark> implements Parcelable {

	private static final long serialVersionUID = 1L;

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(size());
		for (Bookmark bookmark : this) {
			out.writeString(bookmark.getTitle());
			out.writeString(bookmark.getLink());
			out.writeString(bookmark.getDescription());
			out.writeByteArray(bookmark.getFavicon());
		}
	}

	public static final Parcelable.Creator<BookmarkListParcel> CREATOR = new Parcelable.Creator<BookmarkListParcel>() {
		public BookmarkListParcel createFromParcel(Parcel in) {
			BookmarkListParcel bookmarks = new BookmarkListParcel();
			int size = in.readInt();
			for (int i = 0; i < size; i++) {
				Bookmark bookmark = new Bookmark();
				bookmark.setTitle(in.readString());
				bookmark.setLink(in.readString());
				bookmark.setDescription(in.readString());
				// A favicon written as null comes back as null, so bookmarks without an icon
				// survive the trip.
				bookmark.setFavicon(in.createByteArray());
				bookmarks.add(bookmark);
			}
			return bookmarks;
		}

		public BookmarkListParcel[] newArray(int size) {
			return new BookmarkListParcel[size];
		}
	};
}
