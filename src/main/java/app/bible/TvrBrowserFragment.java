/*
 * Displays one web page with a row of toolbar buttons. onCreate reads the URL and a notification
 * tag from the arguments and gets analytics. onViewCreated wires four buttons to ClickListener
 * kinds 0 to 3 and resets the progress bar. onActivityCreated gives the WebView the fragment's own
 * chrome and page clients and starts loading.
 */
package app.bible;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Shows a WebView that loads url, which onCreate fills from the "urlToVisit" key. The web view
 * only exists between onActivityCreated and onDestroy.
 */
public class TvrBrowserFragment extends Fragment {
	
	public WebView webView;
	public ImageButton toolbarButton;
	public ProgressBar progressBar;
	
	/**
	 * Boxed, so it stays null until onActivityCreated sets it to true.
	 */
	public Boolean loaded;
	
	public FirebaseAnalytics analytics;
	
	/**
	 * Read from the "clearPendingNotification" argument, so getArguments() must be non-null in
	 * onCreate.
	 */
	public String notificationTag;
	public String url;
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tvrbrowser_layout, container, false);
	}
	
	@Override
	public final void onDestroy() {
		super.onDestroy();
		webView.removeAllViews();
		webView.destroy();
	}
	
	@Override
	public final void onResume() {
		
		super.onResume();
		
		// Sets the screen name and logs a view-item event on every resume, not only the first.
		analytics.setCurrentScreen(getActivity(), "TVRBrowser", getClass().getSimpleName());
		
		Bundle bundle = new Bundle();
		bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "screen");
		bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "TVRBrowser");
		
		analytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);
		
	}
	
	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		
		Button chapterButton = (Button)view.findViewById(R.id.chapter);
		Button readerButton = (Button)view.findViewById(R.id.reader);
		toolbarButton = (ImageButton)view.findViewById(R.id.toolbarButton);
		ImageButton refreshButton = (ImageButton)view.findViewById(R.id.refreshButton);
		
		// The int picks each listener's action. toolbarButton is kept in a field, while the other
		// three buttons are only local.
		toolbarButton.setOnClickListener(new ClickListener(this, 0));
		chapterButton.setOnClickListener(new ClickListener(this, 1));
		readerButton.setOnClickListener(new ClickListener(this, 2));
		refreshButton.setOnClickListener(new ClickListener(this, 3));
		
		progressBar = (ProgressBar)view.findViewById(R.id.progressBar);
		// Progress runs from 0 to 100 and starts empty on each onViewCreated.
		progressBar.setMax(100);
		progressBar.setProgress(0);
		
	}
	
	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		
		super.onActivityCreated(savedInstanceState);
		
		// Clears the activity title while the page is shown.
		getActivity().setTitle("");
		
		webView = (WebView)getView().findViewById(R.id.webView);
		// JavaScript is on for every page this WebView loads.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebChromeClient(new TvrBrowserChromeClient(this));
		webView.setWebViewClient(new TvrBrowserWebViewClient(this));
		// url is whatever onCreate read, so this must run after onCreate.
		webView.loadUrl(url);
		
		loaded = true;
		
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		analytics = FirebaseAnalytics.getInstance(getContext());
		
		url = getArguments().getString("urlToVisit");
		notificationTag = getArguments().getString("clearPendingNotification");
		
	}
	
}
