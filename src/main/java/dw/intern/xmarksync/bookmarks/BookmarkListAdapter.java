/*
 * Fills the rows of a bookmark list, reusing a recycled row view when one is given and inflating
 * R.layout.row otherwise. Each row shows the bookmark's top and bottom text. When the
 * displayFavicons preference is on, it also shows the favicon decoded from the stored bytes, or
 * the platform star_off icon when no bytes are stored.
 */
package dw.intern.xmarksync.bookmarks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import dw.intern.xmarksync.ListItem;
import dw.intern.xmarksync.R;
import dw.intern.xmarksync.util.Global;
import dw.intern.xmarksync.util.Preferences;

import java.util.ArrayList;

/**
 *	ArrayAdapter filling the rows of a bookmark list.
 */
public class BookmarkListAdapter extends ArrayAdapter<Bookmark> {
	private ArrayList<Bookmark> bookmarks;
	private Context context;
	
	public BookmarkListAdapter(Context context, int textViewResourceId, ArrayList<Bookmark> bookmarks) {
		super(context, textViewResourceId, bookmarks);
		this.context = context;
		this.bookmarks = bookmarks;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		// convertView is null when the list has no row to recycle.
		if (v == null) {
			LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.row, null);
		}
		// A null entry leaves the row as inflated or recycled, so it may still show an earlier
		// bookmark's text.
		ListItem b = bookmarks.get(position);
		if (b != null) {
			TextView tt = (TextView) v.findViewById(R.id.toptext);
			TextView bt = (TextView) v.findViewById(R.id.bottomtext);
			ImageView iv = (ImageView) v.findViewById(R.id.imageview);
			if (tt != null) {
				tt.setText(b.getTopText());
			}
			if (bt != null) {
				bt.setText(b.getBottomText());
			}
			//favicon, or a star if there is none
			if (Preferences.getBoolean("displayFavicons") && iv != null) {
				Bitmap bm;
				if (b.getFavicon() != null) {
					bm = BitmapFactory.decodeByteArray(b.getFavicon(), 0, b.getFavicon().length);
				}
				else {
					bm = BitmapFactory.decodeResource(Global.getListActivity().getResources(), 
							android.R.drawable.star_off);
				}
				// The icon is fixed at 20 pixels wide with a 12 top and 10 right margin, and its
				// height follows the bitmap.
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, 0);
				lp.width = 20;
				lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
				lp.setMargins(0, 12, 10, 0);
				iv.setLayoutParams(lp);
				iv.setImageBitmap(bm);
				iv.setVisibility(1);
			}
			
		}
		return v;
	}

}
