/*
 * Hosts the web screen in a Robolectric activity with a page address in its arguments. The tests
 * check the page load, the progress bar's link to the chrome and web clients, the four buttons,
 * and the release of the web view. ShadowWebView records loads, reloads and back steps instead of
 * fetching anything, so the tests call the clients' callbacks by hand.
 */
package app.bible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;

import com.ixtarel.saintebible.BookActivity;
import com.ixtarel.saintebible.ChapterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

/** The web screen, hosted in an AppCompatActivity as the README shows. */
@RunWith(RobolectricTestRunner.class)
public class TvrBrowserFragmentTest {

	private ActivityController<AppCompatActivity> host;
	private TvrBrowserFragment fragment;

	private ShadowWebView show() {
		host = Robolectric.buildActivity(AppCompatActivity.class).setup();
		fragment = new TvrBrowserFragment();
		Bundle arguments = new Bundle();
		// The fragment takes the page to load from the urlToVisit argument.
		arguments.putString("urlToVisit", "http://localhost/page.html");
		arguments.putString("clearPendingNotification", "tvr");
		fragment.setArguments(arguments);
		host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		// The shadow records what the fragment did to its web view, such as the last URL it
		// loaded.
		return shadowOf(fragment.webView);
	}

	private void click(int id) {
		// Clicks go through the fragment's own views, so the listener the fragment attached is the
		// one that runs.
		fragment.getView().findViewById(id).performClick();
	}

	@Test
	public void loadsTheAddressAndTheBarFollowsTheLoad() {
		ShadowWebView web = show();

		assertEquals("http://localhost/page.html", web.getLastLoadedUrl());
		assertTrue(fragment.webView.getSettings().getJavaScriptEnabled());
		// The bar starts at 0 and moves only when the chrome client is called; the web client
		// switches its visibility on page start and finish.
		assertEquals(0, fragment.progressBar.getProgress());
		web.getWebChromeClient().onProgressChanged(fragment.webView, 60);
		assertEquals(60, fragment.progressBar.getProgress());
		web.getWebViewClient().onPageStarted(fragment.webView, "http://localhost/page.html", null);
		assertEquals(View.VISIBLE, fragment.progressBar.getVisibility());
		web.getWebViewClient().onPageFinished(fragment.webView, "http://localhost/page.html");
		assertEquals(View.GONE, fragment.progressBar.getVisibility());
		// The screen reports itself as TVRBrowser through the analytics class, which writes to the
		// log.
		assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").get(0).msg.contains("TVRBrowser"));
	}

	@Test
	public void refreshReloadsAndBackGoesBackThenLeaves() {
		ShadowWebView web = show();

		// The refresh button reaches ClickListener's reload branch.
		click(R.id.refreshButton);
		assertEquals(1, web.getReloadInvocations());

		// With history, back steps the web view back. Without it the goBack count stays 1 and the
		// tap passes to the activity, which finishes.
		web.setCanGoBack(true);
		click(R.id.toolbarButton);
		assertEquals(1, web.getGoBackInvocations());
		web.setCanGoBack(false);
		click(R.id.toolbarButton);
		assertEquals(1, web.getGoBackInvocations());
		assertTrue(host.get().isFinishing());
	}

	@Test
	public void chapterAndReaderOpenTheProgramsScreensAtTheSavedPlace() {
		// Saved book 42 and chapter 3 must come out as ID 42 and "Jean" for the chapter list, and
		// BOOKID 43, CHAPTERID 2 and "Jean 3" for the reader.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putInt("book", 42).putInt("chapter", 3).commit();
		show();

		click(R.id.chapter);
		Intent chapters = shadowOf(host.get()).getNextStartedActivity();
		assertEquals(BookActivity.class.getName(), chapters.getComponent().getClassName());
		assertEquals(42, chapters.getIntExtra("ID", -1));
		assertEquals("Jean", chapters.getStringExtra("BookName"));

		click(R.id.reader);
		Intent reader = shadowOf(host.get()).getNextStartedActivity();
		assertEquals(ChapterActivity.class.getName(), reader.getComponent().getClassName());
		assertEquals(43, reader.getIntExtra("BOOKID", -1));
		assertEquals(2, reader.getIntExtra("CHAPTERID", -1));
		assertEquals("Jean 3", reader.getStringExtra("TITLE"));
	}

	@Test
	public void destroyingReleasesTheWebView() {
		ShadowWebView web = show();

		// The activity is moved through pause and stop before destroy, and the fragment destroys
		// its web view on the way down.
		host.pause().stop().destroy();

		assertTrue(web.wasDestroyCalled());
	}
}
