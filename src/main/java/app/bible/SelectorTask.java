/*
 * Carries out one background step for BookSelectorFragment, picked by kind, reading and writing
 * the fragment's prefs, editor and lists. Kinds 1 and 2 both commit the same shared editor. A
 * commit by either one also writes any values the other has already put.
 */
package app.bible;

import android.os.Bundle;
import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;

public final class SelectorTask implements Runnable {
    
    public final BookSelectorFragment owner;
    public final int kind;
    
    public SelectorTask(BookSelectorFragment owner, int kind) {
        this.kind = kind;
        
        this.owner = owner;
    }
    
    @Override
    public final void run() {
        
        switch (kind) {
            
            // Log the screen view
            case 0:
                
                // gmsAvailable is set by kind 3, so nothing is logged until that has run and found
                // the flag true.
                if (owner.gmsAvailable) {
                    
                    Bundle bundle = new Bundle();
                    
                    bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "screen");
                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "BookChapterSelector");
                    
                    owner.analytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);
                    
                }
                
                break;
            
            // Save the selected book
            case 1:
                
                int book = owner.prefs.getInt("book", 0);
                
                // Maps the saved book index to its row in the book list, adding one for books at
                // or after the divider. With dividerIndex 3, book 1 stays row 1 and book 2 becomes
                // row 3.
                owner.prefsEditor.putInt("tmpSelectedBookNumber", book >= owner.getResources().getInteger(R.integer.dividerIndex)-1 ? book+1 : book);
                owner.prefsEditor.commit();
                
                break;
            
            // Save list positions
            case 2:
                
                int position = owner.bookList.getFirstVisiblePosition();
                View bookFirstView = owner.bookList.getChildAt(0);
                // The offset is the first visible row's top minus the list padding, which onResume
                // passes back to setSelectionFromTop. An empty list saves 0.
                int offset = (bookFirstView == null) ? 0 : (bookFirstView.getTop() - owner.bookList.getPaddingTop());
                
                owner.prefsEditor.putInt("indexBooksListView", position);
                owner.prefsEditor.putInt("topBooksListView", offset);
                
                position = owner.chapterList.getFirstVisiblePosition();
                View chapterFirstView = owner.chapterList.getChildAt(0);
                offset = (chapterFirstView != null) ? (chapterFirstView.getTop() - owner.chapterList.getPaddingTop()) : 0;
                
                owner.prefsEditor.putInt("indexChaptersListView", position);
                owner.prefsEditor.putInt("topChaptersListView", offset);
                
                // One commit writes the values for both lists together.
                owner.prefsEditor.commit();
                
                break;
            
            // Read the service availability flags
            default:
                
                owner.gmsAvailable = owner.prefs.getBoolean("isGmsAvailable", true);
                owner.prefs.getBoolean("isHmsAvailable", false);
                
                break;
        }
        
    }
    
}
