package dw.intern.xmarksync.stubs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * Stand-in for the phone browser's bookmark store, the ContentProvider behind authority "browser"
 * (Browser.BOOKMARKS_URI). It belongs to the browser, not to the app, so the app's manifest does
 * not declare it: the phone and the tests register it. One SQLite table holds the columns the app
 * reads and writes; the app's selections and their arguments are handed to SQLite as they come.
 */
public class BrowserBookmarkProvider extends ContentProvider {
	public static final String AUTHORITY = "browser";
	private static final String TABLE = "bookmarks";
	private SQLiteOpenHelper helper;

	@Override
	public boolean onCreate() {
		// an in-memory database: the store lives as long as the phone does
		helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
						+ "title TEXT, url TEXT, bookmark INTEGER NOT NULL DEFAULT 0, favicon BLOB)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// The uri is not matched: an appended id narrows nothing here, unlike the browser's
		// provider.
		return helper.getReadableDatabase().query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = helper.getWritableDatabase().insert(TABLE, null, values);
		return id < 0 ? null : Uri.withAppendedPath(uri, Long.toString(id));
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return helper.getWritableDatabase().delete(TABLE, selection, selectionArgs);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return helper.getWritableDatabase().update(TABLE, values, selection, selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
