/*
 * A bottom navigation listener that ignores both constructor arguments and every selection.
 */
package navigation;

import android.support.design.widget.BottomNavigationView;
import android.view.MenuItem;

import app.bible.BookSelectorFragment;

/**
 * The selector's bottom navigation listener. The navigation has no menu items in this version,
 * so it handles none.
 */
public final class NavigationListener implements BottomNavigationView.OnNavigationItemSelectedListener {
	
	public NavigationListener(int kind, BookSelectorFragment owner) {
	}
	
	@Override
	public final boolean onNavigationItemSelected(MenuItem item) {
		// Returning false tells BottomNavigationView not to show the tapped item as selected.
		return false;
	}
	
}
