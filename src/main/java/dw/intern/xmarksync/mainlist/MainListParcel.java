/*
 * Sends the main menu rows between activities as a Parcelable: the count first, then each row's
 * top and bottom text, which CREATOR reads back in the same order into new MainListItem objects.
 */
package dw.intern.xmarksync.mainlist;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * List of menu rows handed to OptionListActivity under "optionListParcel".
 */
public class MainListParcel extends ArrayList<MainListItem> implements Parcelable {

	private static final long serialVersionUID = 1L;

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(size());
		for (MainListItem item : this) {
			out.writeString(item.getTopText());
			out.writeString(item.getBottomText());
		}
	}

	public static final Parcelable.Creator<MainListParcel> CREATOR = new Parcelable.Creator<MainListParcel>() {
		public MainListParcel createFromParcel(Parcel in) {
			MainListParcel items = new MainListParcel();
			int size = in.readInt();
			for (int i = 0; i < size; i++) {
				// Java evaluates arguments left to right, so the first string read becomes the top
				// text and the second the bottom, matching the order writeToParcel used.
				items.add(new MainListItem(in.readString(), in.readString()));
			}
			return items;
		}

		public MainListParcel[] newArray(int size) {
			return new MainListParcel[size];
		}
	};
}
