/*
 * Runs one chapter-screen step against the ChapterFragment's shared fields, chosen by kind. The
 * default kind queries the verses, builds owner.text and owner.verses, saves the book's list row
 * and then posts owner.textUpdater to owner.handler. Kind 0 puts that text into the views and
 * copies it to BibleData, and kind 1 logs a screen view. Kind 0 reads the text and verses the
 * default kind writes.
 */
package app.bible;

import android.database.Cursor;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;

public final class ChapterTask implements Runnable {
    
    public final ChapterFragment owner;
    public final int kind;
    
    public ChapterTask(ChapterFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }
    
    @Override
    public final void run() {
        
        switch (kind) {
            
            // Set the text
            case 0:
                
                // Returns without touching views once getActivity() is null.
                if (owner.getActivity() == null) {
                    return;
                }
                
                // Verse numbers are wrapped in <b> tags, so the text is parsed as HTML; SPANNABLE
                // lets its spans be changed later.
                owner.textView.setText(Html.fromHtml(owner.text), TextView.BufferType.SPANNABLE);
                owner.textView.setSelection(0);
                owner.bibleData.currentText = owner.text;
                owner.bibleData.currentVerses = owner.verses;
                owner.bibleData.currentChapter = owner.chapter;
                owner.scrollView.scrollTo(0, 0);
                
                break;
            
            // Notify Firebase
            case 1:
                
                if (owner.gmsAvailable) {
                    
                    Bundle bundle = new Bundle();
                    
                    bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "screen");
                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "ChapterActivity");
                    
                    owner.analytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);
                    
                }
                
                break;
            
            // Retrieve the text from the database
            default:
                
                // The query takes a 1-based book number, so bookIndex 0 is passed as 1. Column
                // 0 is the verse number and column 1 is the verse text. The cursor is closed on
                // every path.
                try (Cursor cursor = owner.database.queryVerses(owner.bookIndex+1, owner.chapter)) {
                    
                    // Sized from the row count, so each verse gets one slot, in cursor order.
                    owner.verses = new String[cursor.getCount()];
                    
                    owner.text = "";
                    
                    for (int i = 0; cursor.moveToNext(); i++) {
                        owner.verses[i] = cursor.getString(1);
                        // For example, a row ("1", "text") appends "<b>1</b> text<br>".
                        owner.text = owner.text + "<b>" + cursor.getString(0) + "</b> " + cursor.getString(1) + "<br>";
                    }
                    
                    // Stores the book as a book-list row. Books from dividerIndex-1 onward move
                    // down one to make room for the divider row.
                    owner.prefsEditor.putInt("tmpSelectedBookNumber", owner.bookIndex >= owner.getResources().getInteger(R.integer.dividerIndex)-1 ? 1+owner.bookIndex : owner.bookIndex);
                    owner.prefsEditor.commit();
                    
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                
                // Posted even when the query failed, so the update runs with whatever text and
                // verses were set.
                owner.handler.post(owner.textUpdater);
                
                break;
            
        }
        
    }
}
