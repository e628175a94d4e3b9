package app.bible;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.fragment.app.t_2;

import com.google.android.gms.internal.ads.Sg;
import com.google.android.gms.internal.ads.Vv;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Shows a WebView that loads url, which z fills from the "urlToVisit" key. The web view only
 * exists between w and C.
 */
public class TvrBrowserFragment extends t_2 {
	
	public WebView webView;
	public ImageButton toolbarButton;
	public ProgressBar progressBar;
	
	public Boolean loaded;
	
	public FirebaseAnalytics analytics;
	
	public String notificationTag;
	public String url;
	
	@Override
	public final View B(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.tvrbrowser_layout, container, false);
	}
	
	/**
	 * removeAllViews runs before destroy, so no child views are still attached when the WebView is
	 * released. webView must not be used after this.
	 */
	@Override
	public final void C() {
		X = true;
		webView.removeAllViews();
		webView.destroy();
	}
	
	@Override
	public final void I() {
		
		X = true;
		
		analytics.setCurrentScreen(k(), "TVRBrowser", getClass().getSimpleName());
		
		Bundle bundle = new Bundle();
		bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "screen");
		bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "TVRBrowser");
		
		analytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);
		
	}
	
	@Override
	public final void M() {
		
		Button chapterButton = (Button)Z.findViewById(R.id.chapter);
		Button readerButton = (Button)Z.findViewById(R.id.reader);
		toolbarButton = (ImageButton)Z.findViewById(R.id.toolbarButton);
		ImageButton refreshButton = (ImageButton)Z.findViewById(R.id.refreshButton);
		
		// The second argument tells the four buttons apart. Each index 0 to 3 is used once and
		// must match the button it is attached to.
		toolbarButton.setOnClickListener(new ClickListener(this, 0));
		chapterButton.setOnClickListener(new ClickListener(this, 1));
		readerButton.setOnClickListener(new ClickListener(this, 2));
		refreshButton.setOnClickListener(new ClickListener(this, 3));
		
		progressBar = (ProgressBar)Z.findViewById(R.id.progressBar);
		// Progress runs from 0 to 100 and starts empty on each M.
		progressBar.setMax(100);
		progressBar.setProgress(0);
		
	}
	
	@Override
	public final void w() {
		
		X = true;
		
		k().setTitle("");
		
		webView = (WebView)Z.findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebChromeClient(new Sg(this));
		webView.setWebViewClient(new Vv(this));
		// url is whatever z read, so w must run after z.
		webView.loadUrl(url);
		
		loaded = true;
		
	}
	
	@Override
	public final void z(Bundle savedInstanceState) {
		
		super.z(savedInstanceState);
		
		analytics = FirebaseAnalytics.getInstance(m());
		
		url = z.getString("urlToVisit");
		notificationTag = z.getString("clearPendingNotification");
		
	}
	
}
