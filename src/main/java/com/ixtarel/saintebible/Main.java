package com.ixtarel.saintebible;

import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;

public class Main extends ListActivity {
	ArrayList<String> bookNames;
	protected static final int SUB_ACTIVITY_REQUEST_CODE = 101;
	
	//DB Vars
	private static DataBaseHelper myDbHelper;
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        myDbHelper = new DataBaseHelper(this);
         
        try {
 
        	// Only an IOException stops the app. The other two exceptions are just printed, and
        	// opening the database is still attempted.
        	myDbHelper.createDataBase();
 
 
        } catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IOException ioe) {
 
        	throw new Error("Unable to create database");
 
        }
 
 
        try {
 
        	myDbHelper.openDataBase();	
 
        }catch(SQLException sqle){
 
        	throw sqle;
 
        }
       
    	// Book names come in cursor order. BookActivity turns a book's index here into its id
    	// by adding one, so this order must follow the ids.
    	Cursor books = myDbHelper.getBookNames();
    	
    	bookNames = new ArrayList<String>();
    	while (books.moveToNext()) {
    		// add row to array
    		bookNames.add(books.getString(0));
        }
        books.close();
        
        // set layout books for ListAdapter bookNames
        setListAdapter(new ArrayAdapter<String>(this, R.layout.books, bookNames));
        ListView lv = getListView();
        lv.setTextFilterEnabled(true);
        
        lv.setBackgroundColor(0xFFFFFFFF);
        // A transparent cache hint keeps the white background from turning dark while the list
        // scrolls.
        lv.setCacheColorHint(Color.TRANSPARENT);
        
        // get click on list itme
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        	public void onItemClick(AdapterView<?> parent, View view,
        			int position, long id) {
        		try {
        			Intent i = new Intent(Main.this, BookActivity.class);
        			Bundle myBundle = new Bundle();
        			
        			// The position is in the list as filtered, so the book is found by its name.
        			// Sent zero-based, and BookActivity adds one to get the book id.
        			String bookName = (String) parent.getItemAtPosition(position);
        			myBundle.putInt("ID", bookNames.indexOf(bookName));
        			myBundle.putString("BookName", bookName);
        			i.putExtras(myBundle);
        			
        			startActivityForResult(i, SUB_ACTIVITY_REQUEST_CODE);
        		} catch (Exception ex){
        			CharSequence text = ex.toString();
        			Toast.makeText(getBaseContext(), "Error: " + text, Toast.LENGTH_SHORT).show();
        		}
        	}
        });
        
    }
}
