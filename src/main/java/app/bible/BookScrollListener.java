/*
 * Switches the shared header text between the Old and New Testament labels as the book list
 * scrolls, judged from the first visible row.
 */
package app.bible;

import android.support.v4.app.FragmentActivity;
import android.widget.AbsListView;
import android.widget.TextView;

public final class BookScrollListener implements AbsListView.OnScrollListener {
    
    public final FragmentActivity activity;
    public final BookSelectorFragment owner;
    
    public BookScrollListener(BookSelectorFragment owner) {
        this.owner = owner;
        // The activity is taken once, here. The owner must already be attached when this listener
        // is built, or every onScroll returns early.
        this.activity = owner.getActivity();
    }
    
    @Override
    public final void onScroll(AbsListView view, int firstVisible, int visibleCount, int totalCount) {
        
        if (activity == null) {
            return;
        }
        
        TextView tv = (TextView)activity.findViewById(R.id.dividerTextHeader);
        
        // Rows from dividerIndex-1 onward, which are the divider row and the books after it, count
        // as New Testament.
        if (firstVisible >= owner.getResources().getInteger(R.integer.dividerIndex)-1) {
            
            tv.setText(activity.getResources().getString(R.string.new_testament));
            
        } else {
            
            tv.setText(activity.getResources().getString(R.string.old_testament));
            
        }
    }
    
    @Override
    public final void onScrollStateChanged(AbsListView view, int state) {
        
    }
    
}
