/*
 * Handles taps on the main menu by list position. Position 0 lists local bookmarks, 1 and 2 start
 * BookmarkDownloadAsyncTask with false and true, 3 opens the options, 4 opens the website, 5
 * writes a feedback email and 6 shows the about dialog. These positions must match the order built
 * in MainList. Each click records the view, position and row id it receives. The adapter is kept
 * in this class's own field rather than being passed to the parent AdapterView. Feedback can
 * attach the device's error log, read by running logcat, before the email is handed to the mail
 * app.
 */
package dw.intern.xmarksync.mainlist;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import dw.intern.xmarksync.bookmarks.BookmarkDownloadAsyncTask;
import dw.intern.xmarksync.bookmarks.LocalBookmarkManager;
import dw.intern.xmarksync.bookmarks.ServerBookmarkManager;
import dw.intern.xmarksync.options.OptionListManager;
import dw.intern.xmarksync.util.Global;
import dw.intern.xmarksync.util.Preferences;
import dw.intern.xmarksync.util.Util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class MainListAdapterView extends AdapterView<MainListAdapter> implements AdapterView.OnItemClickListener {
	
	private Context context;
	private View selectedView;
	private Integer position;
	private long rowId;

	
    public MainListAdapterView(Context context) {
    	super(context);
    	this.context = context;
    }

    // for the onclick item listener
	public void onItemClick(AdapterView<?> adapterview, View view,
			int position, long rowid) {
		this.selectedView = view;
		this.position = position;
		this.rowId = rowid;
		
        AlertDialog.Builder adb = new AlertDialog.Builder(context);
        MainListItem item = (MainListItem)adapterview.getItemAtPosition(position);
        
        adb.setTitle(item.getTopText());
        String message = "Trying to display " + item.getTopText();
        adb.setMessage(message);
        adb.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
        
        	public void onClick(DialogInterface dialog, int which) {
	        	Log.v("MainListAdapterView","cancel pressed");
	        }
        });		
        
        
        // The action depends only on the row index, so reordering MainList's entries changes what
        // each row does.
        switch (position) {
        
        	case 0:
        		LocalBookmarkManager lbm = new LocalBookmarkManager(context);
        		lbm.listBookmarks();
        		break;
      	
        	case 1:
        		BookmarkDownloadAsyncTask listTask = new BookmarkDownloadAsyncTask(context, false);
        		listTask.execute();
        		break;
        	
        	case 2:
        		// Sync Now differs from Server Bookmarks only by passing true as the task's second
        		// argument.
        		BookmarkDownloadAsyncTask bdat = new BookmarkDownloadAsyncTask(context, true);
        		bdat.execute();
        		break;
        		
        	case 3:
        		OptionListManager olm = new OptionListManager();
        		olm.listOptions();
            	break;
        	
        	case 4:
        		Util.openBrowser("http://app-website.example/web/main/#home");
        	break;
            	
        	case 5:
                final String subject = "XmarkSync "  + Util.getVersionName() + " Feedback";               

        		final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
              emailIntent .setType("plain/text");
              emailIntent .putExtra(android.content.Intent.EXTRA_EMAIL, 
                            new String[]{"feedback@app-website.example"});
              emailIntent .putExtra(android.content.Intent.EXTRA_SUBJECT, 
            	  						subject);
              // make an option to attach logcat
              
              AlertDialog.Builder builder = new AlertDialog.Builder(Global.getContext());
              // This dialog uses Global.getContext() rather than this view's context.
              // setCancelable(false) means the user must answer Yes or No, and each answer starts
              // the email.
              builder.setMessage("Attach debug log?")
                     .setCancelable(false)
                     .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                         public void onClick(DialogInterface dialog, int id) {
                              dialog.dismiss();
                              
                              // attach the logcat output to the email body
                              Process mLogcatProc = null;
                              BufferedReader reader = null;
                              try
                              {                              	
                                  // The -d flag dumps the buffered log and exits instead of
                                  // following it, so readLine eventually returns null and the loop
                                  // below ends.
                                  mLogcatProc = Runtime.getRuntime().exec(new String[] { "logcat", "-d", "AndroidRuntime:E*" });
                                  
                                  reader = new BufferedReader(new InputStreamReader(mLogcatProc.getInputStream()));
     
                                  String line;
                                  final StringBuilder log = new StringBuilder();
                                  String separator = System.getProperty("line.separator");
     
                                  while (true) {
                              	  line = reader.readLine();
                              	  if ((line == null)) break;
                                    
                              	  log.append(line);
                              	  log.append(separator);
                                  }
     
                                  // append debugging info
                                  log.append(Preferences.getString(ServerBookmarkManager.XMLURL));
                                  // add to the email body here
                                  emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, log.toString());
     
                                  // The body is the log lines followed by the saved feed URL. The
                                  // mail app starts only after the log has been fully read.
                                  Global.getContext().startActivity(emailIntent);
                              }
                              catch (IOException e) { Global.getContext().startActivity(emailIntent); } // sent without the log, as with "No"
                              finally{ if (reader != null) { try { reader.close(); } catch(IOException ie) { } } }                          
                         }
                     })
                     .setNegativeButton("No", new DialogInterface.OnClickListener() {
                         public void onClick(DialogInterface dialog, int id) {
                              // Choosing No sends the email with its recipient and subject but no
                              // body text.
                              dialog.cancel();
                              Global.getContext().startActivity(emailIntent);
                         }
                     });
              AlertDialog alert = builder.create();
              alert.show();        		
            	break;

        	case 6:            		
        		String title = "XmarkSync " + Util.getVersionName();
        		String body = "XmarkSync lets you import your Xmarks bookmarks to the Android browser. Can be run manually or as a service at a configurable interval. No credentials needed. Feedback and requests welcome.";
        		// Demo builds add the import limit to the about text, which is the same cap that
        		// LocalBookmarkManager.addBookmarks applies.
        		body += ((Global.getDemo())?"\n\nFree version is limited to " + Integer.toString(Global.getDemoLimit()) + " bookmarks.":"");
            	Util.showDialog(title,body);
        		break;        		
        		
        	// Reached for any position past 6, which MainList does not create.
        	default:
	        		Log.v("MainList", "unknown item");
	        		break;
        }    	
    }

	/**
	 * Returns the adapter from this class's own field, which setAdapter fills and the parent
	 * AdapterView never sees.
	 */
	public MainListAdapter getAdapter() {
		return this.mainListAdapter;
	}

	public View getSelectedView() {
		return this.selectedView;
	}

    
    private MainListAdapter mainListAdapter;

	public void setAdapter(MainListAdapter adapter) {
		this.mainListAdapter = adapter;
	}

	/**
	 * Only stores the position. Nothing scrolls or highlights, and onItemClick overwrites it on
	 * the next tap.
	 */
	public void setSelection(int position) {
		this.position = position;
	}
    
}
