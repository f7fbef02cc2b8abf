/*
 * Shows the option rows it is started with, through an OptionListAdapter on the row layout, and
 * hands each tap to an OptionListAdapterView built on this activity.
 */
package dw.intern.xmarksync.options;

import android.app.ListActivity;
import android.os.Bundle;

import dw.intern.xmarksync.R;
import dw.intern.xmarksync.mainlist.MainListParcel;

/**
 * Lists the option rows passed under "optionListParcel".
 */
public class OptionListActivity extends ListActivity {

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.main);
		MainListParcel options = getIntent().getParcelableExtra("optionListParcel");
		setListAdapter(new OptionListAdapter(this, R.layout.row, options));
		getListView().setOnItemClickListener(new OptionListAdapterView(this));
	}
}
