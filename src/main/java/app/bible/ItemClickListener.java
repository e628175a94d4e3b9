/*
 * Handles taps in the selector's book and chapter lists and writes the chosen place through the
 * fragment's preferences editor. The web screen's buttons and later selector screens read it back
 * from there. The one-argument constructor builds the chapter-list listener, bound to the activity
 * the fragment has when the listener is made.
 */
package app.bible;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;

import com.ixtarel.saintebible.ChapterActivity;

/**
 * Taps in the selector's lists. Kind 0, the book list: saves the tapped book and resizes the
 * chapter list. Kind 1, the chapter list: saves the chapter and opens the reader there.
 */
public final class ItemClickListener implements AdapterView.OnItemClickListener {
	
	public final BookSelectorFragment owner;
	public final int kind;
	public final FragmentActivity activity;
	
	public ItemClickListener(BookSelectorFragment owner) {
		this(owner, 1, owner.getActivity());
	}
	
	public ItemClickListener(BookSelectorFragment owner, int kind, FragmentActivity activity) {
		this.owner = owner;
		this.kind = kind;
		this.activity = activity;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		switch (kind) {
			
			// A book
			case 0: {
				
				// The divider takes row dividerIndex-1, so each row after it holds the book one
				// index lower. The divider row itself is disabled.
				int book = position >= owner.getResources().getInteger(R.integer.dividerIndex) ? position - 1 : position;
				
				// "book" keeps the 0-based book, "tmpSelectedBookNumber" the row. Tapping row 40
				// stores 39 and 40, while row 38 stores 38 for both.
				owner.prefsEditor.putInt("book", book);
				owner.prefsEditor.putInt("tmpSelectedBookNumber", position);
				// commit finishes the write before the list is redrawn, so the redraw below sees
				// the new row.
				owner.prefsEditor.commit();
				
				// BookListAdapter checks the row saved as tmpSelectedBookNumber.
				owner.bookList.invalidateViews();
				
				// adjustChapterCount takes the 1-based book id, hence book + 1.
				BookSelectorFragment.adjustChapterCount(owner, book + 1);
				
				break;
			}
			
			// A chapter: the reader takes the extras that BookActivity gives it.
			default: {
				
				// The book comes from preferences, not from this list, so it is the last book
				// tapped or the one saved before the screen opened.
				int book = owner.prefs.getInt("book", 0);
				
				// position is the 0-based chapter row. For saved book 42, row 4 saves chapter 5
				// and sends BOOKID 43, CHAPTERID 4 and "Jean 5".
				owner.prefsEditor.putInt("chapter", position + 1);
				owner.prefsEditor.commit();
				
				Intent intent = new Intent(activity, ChapterActivity.class);
				intent.putExtra("BOOKID", book + 1);
				intent.putExtra("CHAPTERID", position);
				intent.putExtra("TITLE", owner.bibleData.bookNames[book] + " " + (position + 1));
				
				activity.startActivity(intent);
				
				break;
			}
		}
		
	}
	
}
