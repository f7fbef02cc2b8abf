/*
 * Renders one option row by filling the title and subtitle from the item at that position. Rows 1
 * to 4 then show a checkbox that reflects a stored boolean preference, and every other row hides
 * it. The positions match the order in which OptionList adds its items.
 */
package dw.intern.xmarksync.options;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import dw.intern.xmarksync.ListItem;
import dw.intern.xmarksync.R;
import dw.intern.xmarksync.mainlist.MainListItem;
import dw.intern.xmarksync.util.Preferences;

import java.util.ArrayList;

public class OptionListAdapter extends ArrayAdapter<MainListItem> {
	
    private Context context;
    private ArrayList<MainListItem> optionsList;
    
	public OptionListAdapter(Context context, int textViewResourceId,
			ArrayList<MainListItem> optionList) {
		super(context, textViewResourceId, optionList);
		
		this.context = context;
		this.optionsList = optionList;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		// Rows are recycled through convertView, so a view is inflated only when none is handed
		// in, and each later step must reset whatever an earlier row may have set.
		if (v == null) {
			LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.row, null);
		}
		
		ListItem b = optionsList.get(position);
		
		if (b != null) {
			TextView tt = (TextView) v.findViewById(R.id.toptext);
			TextView bt = (TextView) v.findViewById(R.id.bottomtext);

			if (tt != null) {
				tt.setText(b.getTopText());
			}
			
			if (bt != null) {
				bt.setText(b.getBottomText());
			}
		}
		
		// Show checkbox when necessary (options window)
		CheckBox checkbox = (CheckBox) v.findViewById(R.id.checkbox);
		// Gives the checkbox wrap-content size in both directions before it is made visible.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, 0);
		params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
		params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		
		// Which option row is being drawn
		switch (position) {
		case 1: // Display favicons?
			checkbox.setLayoutParams(params);
			checkbox.setVisibility(View.VISIBLE);
			checkbox.setChecked(Preferences.getBoolean("displayFavicons"));
		break;
		case 2: // Delete Local Bookmarks?
			checkbox.setLayoutParams(params);
			checkbox.setVisibility(View.VISIBLE);
			checkbox.setChecked(Preferences.getBoolean("deleteLocalBookmarks"));
		break;
		case 3: // Auto-sync?
			checkbox.setLayoutParams(params);
			checkbox.setVisibility(View.VISIBLE);
			checkbox.setChecked(Preferences.getBoolean("enableAutoSync"));	
		break;
		case 4: // Show notification on sync?
			checkbox.setLayoutParams(params);
			checkbox.setVisibility(View.VISIBLE);
			checkbox.setChecked(Preferences.getBoolean("notification"));
		break;
		// A recycled view that came from rows 1 to 4 has a visible checkbox, so hiding it here
		// keeps rows 0, 5 and 6 free of one. INVISIBLE still keeps the checkbox's space in the
		// layout.
		default:
			checkbox.setVisibility(View.INVISIBLE);
		break;
		}
		
		return v;
	}
}
