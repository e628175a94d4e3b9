/*
 * Runs the book selector inside a Robolectric activity and checks it against the default shared
 * preferences it reads and writes. The tests cover the book list with its testament divider, the
 * chapter list sized from the saved book, taps saving the place and opening the reader, positions
 * saved on stop, and the screen logged on resume. Each test seeds the preferences before show,
 * since the fragment reads them while it is built. Work the fragment does off the main thread is
 * polled with await.
 */
package app.bible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.widget.AbsListView;
import android.widget.CheckedTextView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.ixtarel.saintebible.ChapterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** The selector screen, hosted in an AppCompatActivity as the README shows. */
@RunWith(RobolectricTestRunner.class)
public class BookSelectorFragmentTest {

	private ActivityController<AppCompatActivity> host;
	/**
	 * The same default preferences file the fragment uses, so tests can seed it and inspect it.
	 */
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

	private BookSelectorFragment show() {
		host = Robolectric.buildActivity(AppCompatActivity.class).setup();
		BookSelectorFragment fragment = new BookSelectorFragment();
		// commitNow attaches the fragment at once, and idling the main looper runs what its views
		// posted, so both lists are filled when show returns.
		host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		shadowOf(Looper.getMainLooper()).idle();
		return fragment;
	}

	private static boolean checked(BookSelectorFragment fragment, int row) {
		// Builds a fresh row view from the adapter, so the check mark shows the adapter's own
		// state whether or not the row is on screen.
		CheckedTextView view = (CheckedTextView) fragment.bookList.getAdapter().getView(row, null, fragment.bookList);
		return view.isChecked();
	}

	/** Waits for what the selector's threads write. */
	private static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
		// Polls up to 100 times at 50 ms, about five seconds, then asserts once more so a timeout
		// fails the test.
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
		}
		assertTrue(condition.getAsBoolean());
	}

	@Test
	public void showsTheBooksWithTheDividerAndTheSavedBooksChapters() {
		// Book 42, Jean, sits at row 43 because of the divider row; chapter 3 is chapter row 2.
		prefs.edit().putInt("book", 42).putInt("chapter", 3).putInt("tmpSelectedBookNumber", 43).commit();
		BookSelectorFragment fragment = show();

		assertEquals("Choisir un chapitre", host.get().getTitle().toString());
		ListAdapter books = fragment.bookList.getAdapter();
		// 66 books plus the divider give 67 rows. Malachie, index 38, stays at row 38, the divider
		// takes 39, and Matthieu, index 39, moves to 40.
		assertEquals(67, books.getCount());
		assertEquals("Malachie", ((BookItem) books.getItem(38)).title);
		assertEquals("Nouveau Testament", books.getItem(39));
		assertFalse(books.isEnabled(39));
		assertEquals("Matthieu", ((BookItem) books.getItem(40)).title);
		assertTrue(checked(fragment, 43));
		assertFalse(checked(fragment, 42));
		// Jean has 21 chapters, taken from the saved book 42.
		assertEquals(21, fragment.chapterList.getCount());
		assertTrue(fragment.chapterList.isItemChecked(2));
	}

	@Test
	public void anOutOfRangeSavedBookShowsTheFirstBooksChapters() {
		// 66 is one past the last book index, and the selector then shows book 0, Genèse, with its
		// 50 chapters.
		prefs.edit().putInt("book", 66).commit();

		assertEquals(50, show().chapterList.getCount());
	}

	@Test
	public void scrollingTheBooksSetsTheTestamentHeader() {
		BookSelectorFragment fragment = show();
		AbsListView.OnScrollListener listener = shadowOf(fragment.bookList).getOnScrollListener();
		TextView header = (TextView) host.get().findViewById(R.id.dividerTextHeader);

		// The first visible row picks the header: from row 39, the divider, on it reads Nouveau
		// Testament, and before it Ancien Testament.
		listener.onScroll(fragment.bookList, 39, 10, 67);
		assertEquals("Nouveau Testament", header.getText().toString());
		listener.onScroll(fragment.bookList, 38, 10, 67);
		assertEquals("Ancien Testament", header.getText().toString());
	}

	@Test
	public void tappingABookSavesItAndResizesTheChapters() {
		BookSelectorFragment fragment = show();

		// Row 40 maps to book 39, Matthieu, with 28 chapters. Row 38 lies above the divider and
		// keeps its index: Malachie, with 4.
		fragment.bookList.performItemClick(null, 40, 40);
		assertEquals(39, prefs.getInt("book", -1));
		assertEquals(40, prefs.getInt("tmpSelectedBookNumber", -1));
		assertTrue(checked(fragment, 40));
		assertEquals(28, fragment.chapterList.getCount());

		fragment.bookList.performItemClick(null, 38, 38);
		assertEquals(38, prefs.getInt("book", -1));
		assertEquals(4, fragment.chapterList.getCount());

		// Row 18 is Psaumes, the longest book, so the last chapter row is index 149 and reads
		// "150".
		fragment.bookList.performItemClick(null, 18, 18);
		assertEquals(150, fragment.chapterList.getCount());
		assertEquals("150", fragment.chapterList.getAdapter().getItem(149));
	}

	@Test
	public void tappingAChapterOpensTheReader() {
		prefs.edit().putInt("book", 42).commit();
		BookSelectorFragment fragment = show();

		// Chapter row 4 saves chapter 5 and sends the 1-based book id 43 with the 0-based chapter
		// 4.
		fragment.chapterList.performItemClick(null, 4, 4);

		assertEquals(5, prefs.getInt("chapter", -1));
		Intent started = shadowOf(host.get()).getNextStartedActivity();
		assertEquals(ChapterActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(43, started.getIntExtra("BOOKID", -1));
		assertEquals(4, started.getIntExtra("CHAPTERID", -1));
		assertEquals("Jean 5", started.getStringExtra("TITLE"));
	}

	@Test
	public void stoppingSavesThePositionsAndTheBookRowAndResumingRestoresThem() throws InterruptedException {
		prefs.edit().putInt("book", 45).commit();
		BookSelectorFragment fragment = show();
		// setSelection brings row 30 to the top, and idling applies it before the stop.
		fragment.bookList.setSelection(30);
		shadowOf(Looper.getMainLooper()).idle();

		host.pause().stop();
		// Stopping saves the first visible row and the saved book's row: book 45 is row 46 after
		// the divider. These writes come off the main thread, hence await.
		await(() -> prefs.getInt("tmpSelectedBookNumber", -1) == 46 && prefs.getInt("indexBooksListView", -1) == 30);

		// Book 38 lies before the divider, so its row is also 38, written on the second stop.
		prefs.edit().putInt("book", 38).commit();
		host.restart().resume().pause().stop();
		await(() -> prefs.getInt("tmpSelectedBookNumber", -1) == 38);

		// A new selector scrolls back to the saved first row.
		assertEquals(30, show().bookList.getFirstVisiblePosition());
	}

	@Test
	public void resumingLogsTheScreenUnlessGmsIsUnavailable() throws InterruptedException {
		show();
		// Each shown selector logs its screen once. After isGmsAvailable is set false, the second
		// show adds no entry; that is checked after a fixed wait, since there is no event to
		// await.
		await(() -> ShadowLog.getLogsForTag("FirebaseAnalytics").size() == 1);
		assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").get(0).msg.contains("BookChapterSelector"));

		prefs.edit().putBoolean("isGmsAvailable", false).commit();
		show();
		Thread.sleep(500);
		assertEquals(1, ShadowLog.getLogsForTag("FirebaseAnalytics").size());
	}
}
