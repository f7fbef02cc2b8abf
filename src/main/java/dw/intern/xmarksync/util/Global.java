/*
 * Holds process-wide static state that other classes share without synchronization. The state is
 * the current ListActivity, which Util and Preferences also use as their Context, plus the demo
 * flag and limit, the running bookmark download and delete tasks, and a title and body string
 * pair. The activity has to be set before Preferences is first loaded, because that class reads it
 * while it initializes.
 */
package dw.intern.xmarksync.util;

import android.app.ListActivity;
import android.content.Context;

import dw.intern.xmarksync.bookmarks.BookmarkDeleteAsyncTask;
import dw.intern.xmarksync.bookmarks.BookmarkDownloadAsyncTask;

// Application-wide state held in static fields.
public class Global {
	
	/**
	 * The only activity reference. getContext and getListActivity both return it, so both give
	 * null until setListActivity has run.
	 */
	private static ListActivity listActivity;
		
	// get current context object
	public static Context getContext()
	{
		return listActivity;
	}
	
	// set current context object
	public void setListActivity(ListActivity activity)
	{
		// This is an instance method, but it writes the static field, so calling it through any
		// Global object changes the state that every caller sees.
		listActivity = activity;
	}
	
	public static ListActivity getListActivity()
	{
		return listActivity;
	}
	
	// Demo mode
	private static Boolean demo = true;
	/**
	 * Always true, because nothing in this class assigns demo again. getVersionName turns it into
	 * the "Free" label.
	 */
	public static Boolean getDemo()
	{
		return demo;
	}
	
	// asynchronous tasks
	private static BookmarkDownloadAsyncTask bookmarkDownloadAsyncTask;
	public static void setBookmarkDownloadAsyncTask(BookmarkDownloadAsyncTask task)
	{
		bookmarkDownloadAsyncTask = task;
	}
	public static BookmarkDownloadAsyncTask getBookmarkDownloadAsyncTask()
	{
		return bookmarkDownloadAsyncTask;
	}
	
	private static BookmarkDeleteAsyncTask bookmarkDeleteAsyncTask;
	public static void setBookmarkDeleteAsyncTask(BookmarkDeleteAsyncTask task)
	{
		bookmarkDeleteAsyncTask = task;
	}
	public static BookmarkDeleteAsyncTask getBookmarkDeleteAsyncTask()
	{
		return bookmarkDeleteAsyncTask;
	}
	
	private static Integer demoLimit = 10; 
	public static Integer getDemoLimit()
	{
		return demoLimit;
	}
	public static void setDemoLimit(Integer limit)
	{
		demoLimit = limit;
	}
	
	/**
	 * Public mutable fields with no accessors; any code can read or overwrite them at any time.
	 */
	public static String title;
	public static String body;
}
