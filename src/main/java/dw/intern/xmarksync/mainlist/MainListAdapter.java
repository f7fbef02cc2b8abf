/*
 * Binds each MainListItem to a list row, recycling the row view the list offers and otherwise
 * inflating a new one, then writes the item's top and bottom text into the toptext and bottomtext
 * views. getView always inflates R.layout.row, whatever layout id the constructor got, so that id
 * matters only to ArrayAdapter's own methods.
 */
package dw.intern.xmarksync.mainlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import dw.intern.xmarksync.ListItem;
import dw.intern.xmarksync.R;

import java.util.ArrayList;

/**
 * Fills the main menu rows with their title and description.
 */
public class MainListAdapter extends ArrayAdapter<MainListItem> {
	
	private Context context;
	/**
	 * The same list handed to super, kept here so getView can read items by position.
	 */
	private ArrayList<MainListItem> items;

	public MainListAdapter(Context context, int textViewResourceId, ArrayList<MainListItem> items) {
		super(context, textViewResourceId, items);
		this.context = context;
		this.items = items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		// A null convertView means there is no row to reuse; inflating with a null parent leaves
		// the new row without the parent's layout params.
		if (v == null) {
			LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.row, null);
		}
		ListItem item = items.get(position);
		if (item != null) {
			TextView tt = (TextView) v.findViewById(R.id.toptext);
			TextView bt = (TextView) v.findViewById(R.id.bottomtext);
			// Each text view is checked on its own, so a row layout lacking one still shows the
			// other.
			if (tt != null) {
				tt.setText(item.getTopText());
			}
			if (bt != null) {
				bt.setText(item.getBottomText());
			}
		}
		return v;
	}
}
