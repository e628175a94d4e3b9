/*
 * Builds the book and chapter selector. onCreate loads prefs and analytics, and onActivityCreated
 * builds the row lists from BibleData and passes them to populateLists. Lifecycle steps that use
 * prefs or analytics each start a SelectorTask on a new thread: kind 0 logs the screen, kind 1
 * saves the selected book row, kind 2 saves scroll positions and kind 3 reads the service flags.
 * adjustChapterCount edits the chapter list in place.
 */
package app.bible;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

import navigation.NavigationListener;

/**
 * A book list, with one divider row inserted, and a chapter list for the saved book. Both scroll
 * positions are saved to prefs in onStop and restored in onResume.
 */
public class BookSelectorFragment extends Fragment {
	
	/**
	 * Chapter labels from "1" up to the saved book's chapter count. They are passed to
	 * ChapterListAdapter and resized by adjustChapterCount.
	 */
	public ArrayList chapterNumbers;
	public ChapterListAdapter chapterAdapter;
	/**
	 * Book rows plus one divider String, in list order. These row positions are what
	 * tmpSelectedBookNumber stores.
	 */
	public ArrayList bookItems;
	public ListView bookList;
	public ListView chapterList;
	
	public SharedPreferences prefs;
	public SharedPreferences.Editor prefsEditor;
	
	public FirebaseAnalytics analytics;
	
	public boolean selectionRestored;
	public boolean gmsAvailable;
	
	public BibleData bibleData;
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.book_selection_layout, container, false);
	}
	
	@Override
	public final void onResume() {
		
		super.onResume();
		
		FragmentActivity activity = getActivity();
		
		if (activity == null) {
			return;
		}
		
		// onStop saves the book row only while this stays false.
		selectionRestored = false;
		
		// Restores the positions that SelectorTask kind 2 saved in onStop. Both default to the top of
		// the list.
		bookList.setSelectionFromTop(prefs.getInt("indexBooksListView", 0), prefs.getInt("topBooksListView", 0));
		chapterList.setSelectionFromTop(prefs.getInt("indexChaptersListView", 0), prefs.getInt("topChaptersListView", 0));
		
		new Thread(new SelectorTask(this, 0)).start();
		
	}
	
	@Override
	public final void onStart() {
		
		super.onStart();
		
	}
	
	@Override
	public final void onStop() {
		
		super.onStop();
		
		if (!selectionRestored) {
			new Thread(new SelectorTask(this, 1)).start();
		}
		
		// Kind 2 reads bookList and chapterList, so both must have been set by onViewCreated.
		new Thread(new SelectorTask(this, 2)).start();
		
	}
	
	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		
		FragmentActivity activity = getActivity();
		
		if (activity == null) {
			return;
		}
		
		// Looked up in the activity's view hierarchy, not in the view argument.
		bookList = (ListView)activity.findViewById(R.id.bookList);
		chapterList = (ListView)activity.findViewById(R.id.chapterList);
		
	}
	
	/**
	 * Attaches adapters and click listeners to both lists, so bookItems and chapterNumbers must
	 * already be filled, as onActivityCreated does. With no activity, it only logs.
	 */
	public final void populateLists() {
		
		FragmentActivity activity = getActivity();
		
		if (activity != null) {
			
			BookListAdapter adapter = new BookListAdapter();
			
			adapter.items = bookItems;
			adapter.inflater = LayoutInflater.from(activity.getBaseContext());
			adapter.prefs = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());
			
			bookList.setAdapter(adapter);
			bookList.setTextFilterEnabled(true);
			bookList.setBackgroundColor(Color.WHITE);
			bookList.setCacheColorHint(Color.TRANSPARENT);
			bookList.setOnItemClickListener(new ItemClickListener(this, 0, activity));
			bookList.setOnScrollListener(new BookScrollListener(this));
			
			// Chapters are 1-based, so chapter n is row n-1, and chapter 1 is the default. A saved
			// chapter past the list's end checks nothing; for example, chapter 5 with 4 rows
			// checks no row.
			int savedChapter = prefs.getInt("chapter", 1);
			
			chapterAdapter = new ChapterListAdapter(this, activity.getApplicationContext(), chapterNumbers);
			
			chapterList.setAdapter(chapterAdapter);
			
			if (savedChapter <= chapterList.getCount()) {
				chapterList.setItemChecked(savedChapter-1, true);
			}
			
			chapterList.setOnItemClickListener(new ItemClickListener(this));
			
		}
		
		Log.d("Debug selector speed", "Populated listview");
		
	}
	
	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		
		super.onActivityCreated(savedInstanceState);
		
		FragmentActivity activity = getActivity();
		
		if (activity == null) {
			return;
		}
		
		activity.setTitle(R.string.select_chapter_title);
		
		bibleData = BibleData.instance;
		
		bookItems = new ArrayList();
		
		// Book names, with the New Testament divider before its first book
		
		int dividerIndex = getResources().getInteger(R.integer.dividerIndex);
		// Counts books only. The divider is added without advancing this counter, so it lands just
		// before book dividerIndex-1. With dividerIndex 3, the rows are book 0, book 1, divider,
		// book 2.
		int index = 0;
		
		for (String book : bibleData.bookNames) {
			
			if (index == dividerIndex-1) {
				
				bookItems.add(getString(R.string.new_testament));
				
			}
			
			BookItem item = new BookItem();
			item.title = book;
			bookItems.add(item);
			index++;
			
		}
		
		// Chapter count of the saved book
		int bookNumber = prefs.getInt("book", 0);
		// A saved book outside chapterCounts falls back to book 0's chapter count.
		int chapterNumbersMax = bibleData.chapterCounts[bookNumber >= bibleData.chapterCounts.length || bookNumber < 0 ? 0 : bookNumber];
		chapterNumbers = new ArrayList();
		
		// Fill the list of chapter numbers
		
		for (int chapter = 1; chapter <= chapterNumbersMax; chapter++) {
			chapterNumbers.add(Integer.toString(chapter));
		}
		
		// Any exception while filling the lists is printed and swallowed, so the navigation
		// listener below is still set up.
		try {
			populateLists();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		
		BottomNavigationView bottomView = (BottomNavigationView)activity.findViewById(R.id.navigation);
		
		bottomView.setOnNavigationItemSelectedListener(new NavigationListener(15, this));
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		// getActivity() must be non-null here; this line does not check it.
		prefs = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
		prefsEditor = prefs.edit();
		
		analytics = FirebaseAnalytics.getInstance(getContext());
		
		// Kind 3 sets gmsAvailable from prefs on its own thread. Until it finishes, the field
		// keeps its default of false.
		new Thread(new SelectorTask(this, 3)).start();
		
	}
	
	/**
	 * Grows or shrinks chapterNumbers to the count looked up in chapterCounts. Labels are appended
	 * to continue the numbering, or removed from the end, then the adapter is notified once. For
	 * example, a target of 5 with 3 rows appends "4" and "5", and a target of 2 removes "3". An
	 * equal count changes nothing, and an index outside chapterCounts uses entry 0.
	 */
	public static void adjustChapterCount(BookSelectorFragment fragment, int chapterNumber) {
		
		if (fragment.getActivity() == null) {
			return;
		}
		
		int delta = fragment.bibleData.chapterCounts[(chapterNumber - 1) >= fragment.bibleData.chapterCounts.length || (chapterNumber - 1) < 0 ? 0 : (chapterNumber - 1)] - fragment.chapterNumbers.size();
		
		if (delta > 0) {
			
			for (; delta > 0; delta--) {
				fragment.chapterNumbers.add(Integer.toString(fragment.chapterNumbers.size() + 1));
			}
			
			fragment.chapterAdapter.notifyDataSetChanged();
			
		} else if (delta < 0) {
			
			for (; delta < 0; delta++) {
				fragment.chapterNumbers.remove(fragment.chapterNumbers.size() - 1);
			}
			
			fragment.chapterAdapter.notifyDataSetChanged();
			
		}
		
	}
	
}
