package dw.intern.xmarksync;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;

import dw.intern.xmarksync.mainlist.MainList;
import dw.intern.xmarksync.mainlist.MainListAdapter;
import dw.intern.xmarksync.mainlist.MainListAdapterView;
import dw.intern.xmarksync.mainlist.MainListItem;
import dw.intern.xmarksync.util.Global;
import dw.intern.xmarksync.util.Preferences;

import java.util.ArrayList;

/**
 * Class extends ListActivity, main activity of application
 * Displays main menu thing, has nothing to do with bookmarks.
 *
 */
public class XmarkSync extends ListActivity {
    //main list elements variable
    private ArrayList<MainListItem> mainListArray;
    //array list adapter
    private MainListAdapter m_adapter;
    
    /** Called when the activity is first created. */
    public void onCreate(Bundle icicle) {
    	// Global is filled before anything else, because later code reaches this activity through
    	// Global.getListActivity().
    	Global global = new Global();
    	global.setListActivity(this);
    	// Preferences are set up before any list row is built, since rows read display options
    	// from them.
    	Preferences.initPrefs();
        super.onCreate(icicle);
        // requestWindowFeature must be called before setContentView or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.main);
        MainList ml = new MainList();
        mainListArray = ml.getMainListArray();
        m_adapter = new MainListAdapter(this, R.layout.row, mainListArray); 
        setListAdapter(m_adapter);
        ListView lv = (ListView) findViewById(android.R.id.list);
        // The adapter is set on the ListView directly as well; both point to the same adapter.
        lv.setTextFilterEnabled(true);
        lv.setAdapter(m_adapter);
        // Clicks are handled by MainListAdapterView, which keeps this activity as its context.
        lv.setOnItemClickListener(new MainListAdapterView(this));
    }


}
