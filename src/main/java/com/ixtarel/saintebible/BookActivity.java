/*
 * Shows one book's title and lists its chapters, read from the database once in onCreate. A tap on
 * a chapter opens ChapterActivity. The book id, the list position and a title are passed to it in
 * the intent extras.
 */
package com.ixtarel.saintebible;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class BookActivity extends Activity {
	
	ArrayList<String> chapters;
	protected static final int SUB_ACTIVITY_REQUEST_CODE = 102;
	private static DataBaseHelper myDbHelper;
    private String bookName;
    /**
     * One-based book id, used both for the chapter query and for the extras sent on a tap.
     */
    private int id;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		
		myDbHelper = new DataBaseHelper(this);
 
        try {
 
        	myDbHelper.openDataBase();	
 
        }catch(SQLException sqle){
 
        	throw sqle;
 
        }
        
        
        // load bundle
        Bundle subBundle = getIntent().getExtras();
        // get id of Book to be displayed
        id = subBundle.getInt("ID") + 1;
        bookName = subBundle.getString("BookName");
        
        TextView tv = (TextView) findViewById(R.id.viewTitle);
        tv.setText(bookName);
        
        //get chapters for Book
    	Cursor books = myDbHelper.getChaptersForBook(id);

    	chapters = new ArrayList<String>();
    	// Each row's first column is shown as "Chapitre " plus its value, so list positions follow
    	// the cursor order.
    	while (books.moveToNext()) {
    		// add row to array
    		chapters.add("Chapitre " + books.getString(0));
    	}
    	books.close();
    	
        // put arraylist into ListAdapter
    	ListView lv1 = (ListView) findViewById(R.id.list);
    	lv1.setAdapter(new ArrayAdapter<String>(this, R.layout.books, chapters));
        
    	lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    		public void onItemClick(AdapterView<?> parent, View view,
    				int position, long ID) {
    			try {
    				Intent i = new Intent(BookActivity.this, ChapterActivity.class);
    	        	Bundle myBundle = new Bundle();
    	        	
    	        	myBundle.putInt("BOOKID", id);
    	        	// Sent zero-based, and ChapterActivity adds one, so tapping the third row
    	        	// opens chapter 3.
    	        	myBundle.putInt("CHAPTERID", position);
    	        	// The title must end with a space and the chapter number, because
    	        	// ChapterActivity rewrites the text after the last space when paging.
    	        	myBundle.putString("TITLE", bookName+" " + (position+1));
    	        	
    	        	i.putExtras(myBundle);
					
					startActivityForResult(i, SUB_ACTIVITY_REQUEST_CODE);
    			} catch (Exception ex){
    				// Any failure while building or starting the intent is shown as a short toast
    				// instead of ending the activity.
    				CharSequence text = ex.toString();
    				Toast.makeText(getBaseContext(), "Error: " + text, Toast.LENGTH_SHORT).show();
    			}
    		}
    	});
		
	}
}
