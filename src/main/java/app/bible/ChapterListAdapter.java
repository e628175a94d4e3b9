/*
 * Wraps a list of chapter-number strings in Android's single-choice row layout, so the chapter
 * list can mark one chapter as checked.
 */
package app.bible;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * The selector's chapter numbers, as rows of a single-choice list. It shows the fragment's own
 * list, so adjustChapterCount only has to notify it.
 */
public final class ChapterListAdapter extends ArrayAdapter<String> {
	
	/**
	 * owner is not kept. The rows come only from chapterNumbers, which ArrayAdapter shows by
	 * reference rather than copying.
	 */
	public ChapterListAdapter(BookSelectorFragment owner, Context context, ArrayList chapterNumbers) {
		super(context, android.R.layout.simple_list_item_single_choice, chapterNumbers);
	}
	
}
