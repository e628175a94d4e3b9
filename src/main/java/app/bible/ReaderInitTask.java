/*
 * Sets up or refreshes the ChapterFragment it is given, chosen by kind. Kind 0 creates
 * text-to-speech, loads prefs and the analytics flag, and creates the database. Any other kind
 * updates the activity title and chapterCount for the current book and chapter.
 */
package app.bible;

import android.database.SQLException;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.FragmentActivity;
import android.view.View;

public final class ReaderInitTask implements Runnable {
	
	public final FragmentActivity activity;
	public final ChapterFragment owner;
	public final int kind;
	
	public ReaderInitTask(ChapterFragment owner, FragmentActivity activity, int kind) {
		
		this.kind = kind;
		
		this.owner = owner;
		this.activity = activity;
		
	}
	
	@Override
	public final void run() {
		
		switch (kind) {
			
			// Set up text-to-speech, preferences and the database
			case 0: {
				
				// owner is passed as the init listener, so it receives the engine's onInit
				// callback.
				owner.tts = new TextToSpeech(activity.getApplicationContext(), owner);
				
				owner.prefs = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
				owner.prefsEditor = owner.prefs.edit();
				
				owner.gmsAvailable = owner.prefs.getBoolean("isGmsAvailable", true);
				owner.prefs.getBoolean("isHmsAvailable", false);
				
				owner.database = new BibleDatabaseHelper(activity);
				
				try {
					// A SQLException from createDatabase is printed and ignored, and
					// owner.database stays set.
					owner.database.createDatabase();
				} catch (SQLException e) {
					e.printStackTrace();
				}
				
				break;
			}
			
			default: {
				
				// Does nothing unless the fragment's view is non-null, attached to a window and
				// VISIBLE, and the fragment is added and not hidden.
				if (!owner.isAdded() || owner.isHidden() || owner.getView() == null || owner.getView().getWindowToken() == null || owner.getView().getVisibility() != View.VISIBLE) {
					
					break;
					
				}
				
				owner.handleTitleUpdater(owner.titleUpdater);
				
				// An out-of-range bookIndex falls back to entry 0. The title is the book name, a
				// space and the chapter number.
				activity.setTitle(owner.bibleData.bookNames[owner.bookIndex >= owner.bibleData.chapterCounts.length || owner.bookIndex < 0 ? 0 : owner.bookIndex] + " " + owner.chapter);
				
				owner.chapterCount = owner.bibleData.chapterCounts[owner.bookIndex >= owner.bibleData.chapterCounts.length || owner.bookIndex < 0 ? 0 : owner.bookIndex];
				
				break;
				
			}
			
		}
		
	}
	
}
