/*
 * Lets the user view, edit and save the Xmarks feed URL stored in Preferences under the XMLURL
 * key. The field is filled from the stored value when the screen is created. Save writes the
 * field's text back and closes, and Cancel closes without writing. The browser button opens
 * whatever is currently typed, whether saved or not.
 */
package dw.intern.xmarksync.options;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import dw.intern.xmarksync.R;
import dw.intern.xmarksync.util.Preferences;
import dw.intern.xmarksync.util.Util;

public class OptionEditFeedActivity extends Activity {
	
	private EditText editField;
	private Button saveBtn, cancelBtn;
	public static final String XMLURL = "XMLURL";
	public static final String PREFS_PRIVATE = "PREFS_PRIVATE";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.options);
        
        setTitle("Xmarks Feed URL (XML Format)");
    
        editField = (EditText) findViewById(R.id.edit);
        
        // Load current Xmarks feed URL
        editField.setText(Preferences.getString(XMLURL));
        
        saveBtn = (Button) findViewById(R.id.save);
        
        // Save button
        saveBtn.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
        		// Save Xmarks feed URL
        		Preferences.setString(XMLURL, editField.getText().toString());
        		
        		finish();
        	}
        });
        
        cancelBtn = (Button) findViewById(R.id.cancel);
        
        // Cancel button
        cancelBtn.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
        		finish();
        	}
        });
        
        Button openBrowserButton = (Button) findViewById(R.id.openBrowser);
        
        openBrowserButton.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
        		Util.openBrowser(editField.getText().toString());
        	}
        });
    }
}
