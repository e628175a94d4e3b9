/*
 * Forwards the web view's load progress, from 0 to 100, straight to the owning fragment's progress
 * bar. It keeps no state of its own.
 */
package app.bible;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * The web screen's chrome client: the progress bar follows the page's load progress.
 */
public final class TvrBrowserChromeClient extends WebChromeClient {
	
	public final TvrBrowserFragment owner;
	
	public TvrBrowserChromeClient(TvrBrowserFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onProgressChanged(WebView view, int progress) {
		owner.progressBar.setProgress(progress);
	}
	
}
