package dw.intern.xmarksync.bookmarks;

import android.app.ListActivity;
import android.os.Bundle;
import android.widget.ListView;

import dw.intern.xmarksync.R;

/**
 * Lists the bookmarks passed under "bookmarkListParcel"; "local" tells whether they are the
 * browser's own, which alone can be deleted through the long-press menu.
 */
public class BookmarkListActivity extends ListActivity {

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.main);
		BookmarkListParcel bookmarks = getIntent().getParcelableExtra("bookmarkListParcel");
		BookmarkListAdapter adapter = new BookmarkListAdapter(this, R.layout.row, bookmarks);
		setListAdapter(adapter);
		BookmarkListAdapterView adapterView = new BookmarkListAdapterView(this);
		adapterView.setAdapter(adapter);
		ListView lv = getListView();
		lv.setOnItemClickListener(adapterView);
		// Without "local" no long-click listener is set, so holding a server bookmark does nothing
		// and the screen stays unchanged.
		if (getIntent().getBooleanExtra("local", false)) {
			lv.setOnItemLongClickListener(adapterView);
		}
	}
}
