package navigation;

import android.view.MenuItem;

import app.bible.BookSelectorFragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * The selector's bottom navigation listener. The navigation has no menu items in this version,
 * so it handles none.
 */
public final class NavigationListener implements BottomNavigationView.OnNavigationItemSelectedListener {
	
	public NavigationListener(int kind, BookSelectorFragment owner) {
	}
	
	@Override
	public final boolean onNavigationItemSelected(MenuItem item) {
		return false;
	}
	
}
