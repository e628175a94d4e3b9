package com.ixtarel.saintebible;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class ChapterActivity extends ActionBarActivity {
	
	String textoString;
	private DataBaseHelper myDbHelper;
	private EditText chapterEditText;
	TextView titleTextView;
	protected static final int SUB_ACTIVITY_REQUEST_CODE = 101;
	private int bookID;
	private int chapterID;
	private Context context;
    private AdView adView;
    private InterstitialAd interstitial;
    private int readedChaptersCounter;
	private boolean interstitialWasDisplayed;
	private int chaptersQTY;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chapter);
		
		chapterEditText = (EditText) findViewById(R.id.editText1);
		// Without a key listener the text cannot be edited but can still be scrolled and selected.
		chapterEditText.setKeyListener(null);
		
		context = this;
		// get AdBanner
	    adView = (AdView) this.findViewById(R.id.adView);
		
	    // Request for Ads
        AdRequest re = new  AdRequest.Builder().build();
 
        // Load ads into Banner Ads
        adView.loadAd(re);
		
	    // Create the interstitial
	    interstitial = new InterstitialAd(this);
	    interstitial.setAdUnitId(getString(R.string.interstitialAdUnitID));
	    
	    // initializer counter and interstitialWasDisplayed flag
	    interstitialWasDisplayed = false;
	    // Counts every loadChapter call, including the first one from onCreate.
	    readedChaptersCounter = 0;

	    // Create ad request.
	    AdRequest adRequest = new AdRequest.Builder().build();

	    // Begin loading your interstitial.
	    
	    interstitial.loadAd(adRequest);
        
        Bundle subBundle = getIntent().getExtras();
        // load databases //
        myDbHelper = new DataBaseHelper(context);
 
        try {
 
        	myDbHelper.openDataBase();	
 
        }catch(SQLException sqle){
 
        	throw sqle;
 
        }

        bookID = subBundle.getInt("BOOKID");
    	// BookActivity sends a zero-based position, so chapterID is one-based and stays between 1
    	// and chaptersQTY (read at the end of onCreate).
    	chapterID = subBundle.getInt("CHAPTERID") + 1;

    	// Load chapter into EditText
    	loadChapter(bookID, chapterID);

        final String title = subBundle.getString("TITLE");
        
        titleTextView = (TextView) findViewById(R.id.chapterTitle);
        this.runOnUiThread( new Runnable(){
	        public void run(){
	        	titleTextView.setText(title);
	        }
        	}
        );
        
        //get chapters qty for the starter Book
    	 chaptersQTY = myDbHelper.getChaptersQTY(bookID);     
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		myDbHelper.close();
		super.onDestroy();
	}
	
	/**
	 * Display menu actions for this activity.
	 */
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu items for use in the action bar
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.chapter_actions, menu);
        return true;
    }
	
	/**
	 * Call the method according to selected item
	 */
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on the action bar items
        switch (item.getItemId()) {
            case R.id.action_previous:
            	previousChater();
                return true;
            case R.id.action_next:
            	nextChapter();
                return true;
            
            default:
                return super.onOptionsItemSelected(item);
        }
    }
	
	/**
	 * Load new Chapter into EditText editText1
	 * 
	 * @param book_ID
	 * @param chapter_ID
	 */
	protected void loadChapter(int book_ID, int chapter_ID) {
		// load new chapter
		
		
		// display interstitial once, after 4 chapters have been read
		if( (interstitialWasDisplayed == false) ) {
			// With "Next" or "Previous", the fourth chapter shown triggers the ad. If it has not
			// loaded by then, the counter keeps growing and the ad shows on the first load after
			// it is ready, at most once per activity instance.
			readedChaptersCounter++;
			if(interstitial.isLoaded() && readedChaptersCounter >= 4){
				interstitial.show();
				interstitialWasDisplayed = true;
			};
		}
		
		
		//clear the chapterEditText
		chapterEditText.setText("");
		// get Text for the chapter
    	Cursor versicles = myDbHelper.getChapter(book_ID, chapter_ID);
    	

    	// Each verse is appended through the shared field textoString. This works only because
    	// loadChapter runs on the UI thread, where runOnUiThread executes each Runnable at once,
    	// before the next row overwrites the field.
    	while (versicles.moveToNext()) {
    		//add numbers of verset in bold
    		textoString = new String("<b>"+ versicles.getString(0)+"</b> " + versicles.getString(1) + "<br>");
    		// add each verset to chaptersEditText
    		this.runOnUiThread(new Runnable() {
    		    public void run() {
    		    	// The verse number appears in bold, and the <br> puts each verse on its own
    		    	// line.
    		    	chapterEditText.append(Html.fromHtml(textoString.toString()));
    		    }
    		});
    	}
    	versicles.close();
    	// scroll to top
    	chapterEditText.setSelection(0);
	}

	/**
	 * Load previous chapter. 
	 * Occurs on action previous click.
	 */
	protected void previousChater() {
		// Chapter 1 is the lower bound, so "Previous" does nothing there.
		if(chapterID > 1) {
			
			chapterID = chapterID - 1;
			// load new chapter
			loadChapter(bookID, chapterID);
			// update chapter number in titleTextView
			updateTitle();
		}
		
		
	}

	protected void updateTitle() {
		// change last number (chapterID) in titleTextView
		String oldTitle = titleTextView.getText().toString();
		// The title must contain a space; for example, "Genèse 3" becomes "Genèse" and then
		// "Genèse 4". Without a space, lastIndexOf returns -1 and substring throws.
		String newTitle = oldTitle.substring(0, oldTitle.lastIndexOf(" "));
		
		// set the new title
		titleTextView.setText(newTitle + " " + chapterID);
	}

	/**
	 * Load next chapter. 
	 * Occurs on action next click.
	 */
	protected void nextChapter() {
		// chaptersQTY is the upper bound, so "Next" does nothing on the last chapter.
		if(chapterID < chaptersQTY) {
			// increase chapterID
			chapterID = chapterID + 1;
			loadChapter(bookID, chapterID);
			updateTitle();
		}
	}
}
