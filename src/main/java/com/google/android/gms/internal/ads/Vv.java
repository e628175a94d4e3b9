package com.google.android.gms.internal.ads;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.bible.TvrBrowserFragment;

/**
 * The web screen's web client. With a client set, links open inside the web view; the progress
 * bar shows while a page loads.
 */
public final class Vv extends WebViewClient {
	
	public final TvrBrowserFragment owner;
	
	public Vv(TvrBrowserFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		owner.progressBar.setVisibility(View.VISIBLE);
	}
	
	@Override
	public final void onPageFinished(WebView view, String url) {
		owner.progressBar.setVisibility(View.GONE);
	}
	
}
