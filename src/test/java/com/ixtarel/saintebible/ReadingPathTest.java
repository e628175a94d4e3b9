/*
 * Follows the program's own path from the launcher through Main's book list and BookActivity's
 * chapter list to ChapterActivity's reader, against the shipped database. Each step clicks a row,
 * takes the intent that activity started and builds the next activity from it, so the extras are
 * checked the way the next screen reads them. The ad and analytics classes only write to the log,
 * so the ad test counts log entries by tag.
 */
package com.ixtarel.saintebible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.Menu;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.bible.BibleData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLog;

/** The program's path from the launcher to a chapter, as Main, BookActivity and ChapterActivity join it. */
@RunWith(RobolectricTestRunner.class)
public class ReadingPathTest {

	/** Starts the manifest's launcher activity. */
	private static Main startMain() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.ixtarel.saintebible");
		// Confirms that the manifest's launcher is Main, so the path starts where a user's would.
		assertEquals(Main.class.getName(), launch.getComponent().getClassName());
		return Robolectric.buildActivity(Main.class, launch).setup().get();
	}

	private static BookActivity openBook(Main main, int row) {
		main.getListView().performItemClick(null, row, row);
		// Robolectric only records the started intent; the next activity is built here from it.
		return Robolectric.buildActivity(BookActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	private static ChapterActivity openChapter(int bookRow, int chapterRow) {
		BookActivity book = openBook(startMain(), bookRow);
		((ListView) book.findViewById(R.id.list)).performItemClick(null, chapterRow, chapterRow);
		// The chapter tap's intent drives the reader, so the extras BookActivity sends are the
		// ones under test.
		return Robolectric.buildActivity(ChapterActivity.class, shadowOf(book).getNextStartedActivity()).setup().get();
	}

	private static String title(ChapterActivity reader) {
		return ((TextView) reader.findViewById(R.id.chapterTitle)).getText().toString();
	}

	private static CharSequence verses(ChapterActivity reader) {
		return ((TextView) reader.findViewById(R.id.editText1)).getText();
	}

	@Test
	public void mainCopiesTheDatabaseAndListsEveryBookInIdOrder() {
		Main main = startMain();

		// Main copies the raw database on start, after which the file exists in the database
		// folder.
		assertTrue(main.getDatabasePath("bible").exists());
		ListAdapter books = main.getListAdapter();
		assertEquals(66, books.getCount());
		for (int i = 0; i < 66; i++) {
			// The database's names match BibleData in order, which is the rule behind index i
			// being book id i+1.
			assertEquals(BibleData.instance.bookNames[i], books.getItem(i));
		}
	}

	@Test
	public void tappingABookListsItsChapters() {
		Main main = startMain();
		BookActivity book = openBook(main, 42);

		Intent started = book.getIntent();
		// Main's ID extra is the 0-based row, the same value ClickListener sends for the same
		// book.
		assertEquals(42, started.getIntExtra("ID", -1));
		assertEquals("Jean", ((TextView) book.findViewById(R.id.viewTitle)).getText().toString());
		ListAdapter chapters = ((ListView) book.findViewById(R.id.list)).getAdapter();
		assertEquals(21, chapters.getCount());
		// Chapter rows are labelled "Chapitre n", counting from 1.
		assertEquals("Chapitre 1", chapters.getItem(0));
		assertEquals("Chapitre 21", chapters.getItem(20));
	}

	@Test
	public void tappingABookInTheFilteredListOpensThatBook() throws InterruptedException {
		Main main = startMain();
		// Filtering on "Jean" leaves four books, Jean and 1, 2 and 3 Jean, in book order, with 1
		// Jean at row 1.
		main.getListView().setFilterText("Jean");
		// The filter runs on its own thread and then posts its result to the main looper.
		for (int i = 0; i < 500 && main.getListView().getCount() != 4; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("1 Jean", main.getListView().getItemAtPosition(1));

		BookActivity book = openBook(main, 1);
		// Row 1 of the filtered list must open 1 Jean's own index, 61, rather than the book at row
		// 1 of the full list.
		assertEquals(61, book.getIntent().getIntExtra("ID", -1));
		assertEquals("1 Jean", ((TextView) book.findViewById(R.id.viewTitle)).getText().toString());
		assertEquals(5, ((ListView) book.findViewById(R.id.list)).getAdapter().getCount());
	}

	@Test
	public void tappingAChapterShowsEachVerseOnItsLineWithItsNumberInBold() {
		// Book row 0 and chapter row 1 open Genèse 2, whose 25 verses come one per line, each led
		// by its number.
		ChapterActivity reader = openChapter(0, 1);

		assertEquals("Genèse 2", title(reader));
		CharSequence text = verses(reader);
		String[] lines = text.toString().trim().split("\n");
		assertEquals(25, lines.length);
		assertEquals("1 Ainsi furent achevés les cieux et la terre, et toute leur armée.", lines[0]);
		assertTrue(lines[24].startsWith("25 L'homme et sa femme"));
		// The bold span covers offset 0, the first verse's number.
		StyleSpan[] spans = ((Spanned) text).getSpans(0, 1, StyleSpan.class);
		assertEquals(Typeface.BOLD, spans[0].getStyle());
	}

	@Test
	public void previousAndNextMoveWithinTheBookAndRenameTheTitle() {
		ChapterActivity reader = openChapter(0, 0);
		// RoboMenu lets the test fill the reader's menu without an action bar.
		Menu menu = new RoboMenu(reader);
		reader.onCreateOptionsMenu(menu);
		assertEquals("Précédent", menu.findItem(R.id.action_previous).getTitle().toString());
		assertEquals("Suivant", menu.findItem(R.id.action_next).getTitle().toString());

		// From Genèse 1, Précédent stays on Genèse 1, so the reader does not move before the first
		// chapter.
		shadowOf(reader).clickMenuItem(R.id.action_previous);
		assertEquals("Genèse 1", title(reader));
		assertTrue(verses(reader).toString().startsWith("1 Au commencement, Dieu créa les cieux et la terre."));

		shadowOf(reader).clickMenuItem(R.id.action_next);
		assertEquals("Genèse 2", title(reader));
		assertTrue(verses(reader).toString().startsWith("1 Ainsi furent achevés"));

		// "1 Jean" has a space of its own and five chapters.
		reader = openChapter(61, 4);
		// Chapter row 4 is 1 Jean 5, the last one: Suivant stays there, and Précédent goes to 4
		// even though the book name itself contains a space.
		shadowOf(reader).clickMenuItem(R.id.action_next);
		assertEquals("1 Jean 5", title(reader));
		shadowOf(reader).clickMenuItem(R.id.action_previous);
		assertEquals("1 Jean 4", title(reader));
	}

	@Test
	public void theBannerLoadsAndTheInterstitialShowsOnceOnTheFourthChapter() {
		ChapterActivity reader = openChapter(0, 0);
		// The reader loads one banner, counted by AdView's log entry.
		assertEquals(1, ShadowLog.getLogsForTag("AdView").size());

		shadowOf(reader).clickMenuItem(R.id.action_next);
		shadowOf(reader).clickMenuItem(R.id.action_next);
		assertEquals(0, ShadowLog.getLogsForTag("InterstitialAd").size());
		// The interstitial shows on the third Suivant, the fourth chapter opened, and not again on
		// later moves in either direction.
		shadowOf(reader).clickMenuItem(R.id.action_next);
		assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
		shadowOf(reader).clickMenuItem(R.id.action_next);
		shadowOf(reader).clickMenuItem(R.id.action_previous);
		assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
	}
}
