package dw.intern.xmarksync.options;

import android.content.Intent;
import android.os.Bundle;

import dw.intern.xmarksync.mainlist.MainListParcel;
import dw.intern.xmarksync.util.Global;

public class OptionListManager {
	
	/**
	 * Passes the option rows to OptionListActivity as a parcelable under the key
	 * "optionListParcel"; the receiving side must read the same key.
	 */
	public void listOptions() {

		OptionList optionList = new OptionList();
		// Get option list (array)
		MainListParcel optionListParcel = optionList.getOptionListArray();	
		Bundle bundle = new Bundle();
		// Put parcelable array into a bundle
		bundle.putParcelable("optionListParcel", optionListParcel);
		// Create intent for the option list activity
		Intent intent = new Intent(Global.getContext(), OptionListActivity.class);
		// Give intent the parcelable
		intent.putExtras(bundle);
		// Launch option list activity
		Global.getListActivity().startActivity(intent);
		// OptionListActivity.java extracts extras from intent to display correct list
		
	
	}
	
}
