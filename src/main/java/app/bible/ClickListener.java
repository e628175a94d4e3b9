/*
 * Dispatches the web screen's button taps by the kind fixed at construction. The saved book and
 * chapter are read from the default shared preferences on every tap, so each button uses whatever
 * the selector saved last. Buttons 1 and 2 build intents with the same extras that the program's
 * own screens pass one another.
 */
package app.bible;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.ixtarel.saintebible.BookActivity;
import com.ixtarel.saintebible.ChapterActivity;

/**
 * The web screen's buttons. Kind 0 goes back one page, or leaves the screen when the web view
 * can't; 1 opens the saved book's chapter list; 2 opens the reader at the saved chapter; 3
 * reloads the page.
 */
public final class ClickListener implements View.OnClickListener {
	
	public final TvrBrowserFragment owner;
	public final int kind;
	
	public ClickListener(TvrBrowserFragment owner, int kind) {
		this.owner = owner;
		this.kind = kind;
	}
	
	@Override
	public final void onClick(View view) {
		
		FragmentActivity activity = owner.getActivity();
		// The application context is used so the same default preferences file is reached from any
		// activity.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
		// "book" is the 0-based book index, "chapter" the 1-based chapter.
		int book = prefs.getInt("book", 0);
		Intent intent;
		
		switch (kind) {
			
			case 0:
				// canGoBack decides between web history and leaving. The last back tap therefore
				// passes back to the activity, which finishes it, rather than doing nothing.
				if (owner.webView.canGoBack()) {
					owner.webView.goBack();
				} else {
					activity.onBackPressed();
				}
				break;
			
			// The extras that Main gives BookActivity
			case 1:
				intent = new Intent(activity, BookActivity.class);
				intent.putExtra("ID", book);
				// bookNames is indexed by the 0-based book, so a saved book of 42 gives "Jean"
				// with ID 42.
				intent.putExtra("BookName", BibleData.instance.bookNames[book]);
				activity.startActivity(intent);
				break;
			
			// The extras that BookActivity gives ChapterActivity
			case 2:
				int chapter = prefs.getInt("chapter", 1);
				intent = new Intent(activity, ChapterActivity.class);
				// BOOKID is 1-based and CHAPTERID 0-based, so saved book 42 and chapter 3 send 43,
				// 2 and the title "Jean 3".
				intent.putExtra("BOOKID", book + 1);
				intent.putExtra("CHAPTERID", chapter - 1);
				intent.putExtra("TITLE", BibleData.instance.bookNames[book] + " " + chapter);
				activity.startActivity(intent);
				break;
			
			// Any kind other than 0, 1 or 2 reloads, so kind 3 and any larger value both end here.
			default:
				owner.webView.reload();
				break;
		}
		
	}
	
}
