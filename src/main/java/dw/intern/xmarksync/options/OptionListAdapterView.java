/*
 * Handles taps on the options list by row position. Row 0 opens the feed URL editor, and rows 1 to
 * 4 flip a boolean preference and update that row's checkbox. Rows 5 and 6 open single-choice
 * dialogs for the sync interval and the network timeout. Changes that affect background syncing
 * are applied by stopping and restarting XmarkSyncService. The adapter, selected view and
 * selection are only stored and returned.
 */
package dw.intern.xmarksync.options;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import dw.intern.xmarksync.ListItem;
import dw.intern.xmarksync.R;
import dw.intern.xmarksync.mainlist.MainListAdapter;
import dw.intern.xmarksync.service.XmarkSyncService;
import dw.intern.xmarksync.util.Global;
import dw.intern.xmarksync.util.Preferences;
import dw.intern.xmarksync.util.Util;

public class OptionListAdapterView extends AdapterView<MainListAdapter> implements AdapterView.OnItemClickListener {
	
	private Context context;
	private View selectedView;
	private int selection;
	private MainListAdapter mainListAdapter;

	public OptionListAdapterView(Context context) {
		super(context);
		
		this.context = context;
	}
	
	public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
		// Store currently selected row for MainListAdapterView
		this.selectedView = view;
		this.selection = position;
		
		ListItem itemAtPosition = (ListItem) parent.getItemAtPosition(position);
		// Only the toggle cases 1 to 4 use this checkbox reference.
		CheckBox checkbox = (CheckBox) view.findViewById(R.id.checkbox);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		
		switch (position) {
		
			case 0: { // Edit XMarks Feed URL
				// Launch preference activity
				Intent optionIntent = new Intent(Global.getContext(), OptionEditFeedActivity.class);
				Global.getListActivity().startActivity(optionIntent);
			}
			break;
			case 1: // Toggle displaying of favicons
				// Each toggle reads the stored value, writes its negation, then sets the checkbox
				// from a fresh read, so the box always matches the stored value.
				if (Preferences.getBoolean("displayFavicons")) {
					Preferences.setBoolean("displayFavicons", false);
				} else {
					Preferences.setBoolean("displayFavicons", true);
				}
				checkbox.setChecked(Preferences.getBoolean("displayFavicons"));
			break;
			case 2: // Toggle deleting local bookmarks
				if (Preferences.getBoolean("deleteLocalBookmarks")) {
					Preferences.setBoolean("deleteLocalBookmarks", false);
				} else {
					Preferences.setBoolean("deleteLocalBookmarks", true);
				}
				checkbox.setChecked(Preferences.getBoolean("deleteLocalBookmarks"));
			break;
			case 3: { // Toggle auto-sync services
				Intent serviceIntent = new Intent (Global.getContext(), XmarkSyncService.class);
				
				if (Preferences.getBoolean("enableAutoSync")) {
					Preferences.setBoolean("enableAutoSync", false);
					// Disabling only stops the service, whose onDestroy cancels its Timer and so
					// ends further sync passes.
					Global.getContext().stopService(serviceIntent); // Stop the Xmarksync service
				} else {
					Preferences.setBoolean("enableAutoSync", true);
					// Stopping before starting destroys a running instance and cancels its Timer.
					// Without it, the instance would get a second onStartCommand and schedule
					// another task onto the same Timer.
					Global.getContext().stopService(serviceIntent); // Stop the Xmarksync service
					Global.getContext().startService(serviceIntent); // Start the Xmarksync service
				}
				checkbox.setChecked(Preferences.getBoolean("enableAutoSync"));
			}
			break;
			case 4: // Toggle showing a notification on successful sync
				if (Preferences.getBoolean("notification")) {
					Preferences.setBoolean("notification", false);
				} else {
					Preferences.setBoolean("notification", true);
				}
				checkbox.setChecked(Preferences.getBoolean("notification"));
			break;
			case 5: { // Set the interval at which the Xmarksync service should run
				final CharSequence[] intervalItems = {"1", "5", "10", "15", "30", "60", "120", "240", "360", "1440"};
				
				builder.setTitle(Util.getLocalizedString(R.string.chooseInterval));
				
				Integer prefIntervalItem = Preferences.getInteger("interval");
				Integer selectedIntervalItem = 0;
				
				// If this preference's interval matches one in intervalItems, make it the selected choice
				for (int i = 0; i < intervalItems.length; i++) {
					if (Integer.parseInt((String) intervalItems[i]) == prefIntervalItem) {
						selectedIntervalItem = i;
					}
				}
				
				builder.setSingleChoiceItems(intervalItems, selectedIntervalItem, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						// Set the new preferences...
						Preferences.setInteger("interval", Integer.parseInt((String) intervalItems[item]));
						
						// Restart the Xmarksync service so the new interval is used
						Intent serviceIntent = new Intent (Global.getContext(), XmarkSyncService.class);
						// The new interval takes effect only after a restart, because
						// XmarkSyncService reads it once when scheduling. With auto-sync off
						// nothing is started, and the value is used at the next enable.
						if (Preferences.getBoolean("enableAutoSync")) {
							Global.getContext().stopService(serviceIntent);
							Global.getContext().startService(serviceIntent);
						}
						
						dialog.dismiss();
					}
				});
				
				AlertDialog intervalAlert = builder.create();
				intervalAlert.show();
			}
			break;
			case 6: { // Set Xmarks connection timeout
				final CharSequence[] items = {"3", "4", "5", "6", "7", "8", "9", "10", "15"};
				
				builder.setTitle(Util.getLocalizedString(R.string.chooseTimeout));
				
				Integer prefItem = Preferences.getInteger("timeout");
				Integer selectedItem = 0;
				
				// If this preference's timeout matches one in items, make it the selected choice
				for (int i = 0; i < items.length; i++) {
					if (Integer.parseInt((String) items[i]) == prefItem) {
						selectedItem = i;
					}
				}
				
				builder.setSingleChoiceItems(items, selectedItem, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						// Unlike the interval, the timeout is saved without restarting the
						// service.
						Preferences.setInteger("timeout", Integer.parseInt((String) items[item]));
						dialog.dismiss();
					}
				});
				
				AlertDialog alert = builder.create();
				alert.show();
			}
			break;
		}
	}

	@Override
	public MainListAdapter getAdapter() {
		return this.mainListAdapter;
	}

	@Override
	public View getSelectedView() {
		return this.selectedView;
	}

	@Override
	public void setAdapter(MainListAdapter adapter) {
		this.mainListAdapter = adapter;
	}

	@Override
	public void setSelection(int position) {
		// Only records the position and does not change the list.
		this.selection = position;
	}

}
