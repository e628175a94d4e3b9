package com.google.android.gms.internal.ads;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import app.bible.TvrBrowserFragment;

/**
 * The web screen's chrome client: the progress bar follows the page's load progress.
 */
public final class Sg extends WebChromeClient {
	
	public final TvrBrowserFragment owner;
	
	public Sg(TvrBrowserFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onProgressChanged(WebView view, int progress) {
		owner.progressBar.setProgress(progress);
	}
	
}
