/*
 * Shows the owning fragment's progress bar whenever a page starts loading and hides it when the
 * page finishes. Using GONE means the hidden bar takes no space in the layout.
 */
package app.bible;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The web screen's web client. With a client set, links open inside the web view; the progress
 * bar shows while a page loads.
 */
public final class TvrBrowserWebViewClient extends WebViewClient {
	
	public final TvrBrowserFragment owner;
	
	public TvrBrowserWebViewClient(TvrBrowserFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		// This runs for every page start, including reloads and back steps, so the bar comes back
		// each time.
		owner.progressBar.setVisibility(View.VISIBLE);
	}
	
	@Override
	public final void onPageFinished(WebView view, String url) {
		owner.progressBar.setVisibility(View.GONE);
	}
	
}
