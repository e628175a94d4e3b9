/*
 * Backs the book ListView with one mixed list in which BookItem entries are book rows and any
 * other entry is a divider String. getItemViewType sorts rows into type 0 for books and type 1 for
 * dividers. getView, getViewTypeCount and isEnabled all follow that split, so only book rows can
 * be clicked. The caller must set inflater, prefs and items before the list asks for rows.
 */
package app.bible;

import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import java.util.ArrayList;

public final class BookListAdapter extends BaseAdapter {
    
    public LayoutInflater inflater;
    public SharedPreferences prefs;
    /**
     * Raw list of BookItem objects and divider Strings; getView casts any entry that is not a
     * BookItem to String.
     */
    public ArrayList items;
    
    @Override
    public final int getCount() {
        return items.size();
    }
    
    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }
    
    @Override
    public final long getItemId(int position) {
        return position;
    }
    
    @Override
    public final int getItemViewType(int position) {
        return items.get(position) instanceof BookItem ? 0 : 1;
    }
    
    @Override
    public final View getView(int index, View view, ViewGroup parent) {
        
        int type = getItemViewType(index);
        
        // A recycled view is reused without inflating again. Reporting two types in
        // getViewTypeCount means the list passes back only a view of the same type.
        if (view == null) {
            
            switch (type) {
                
                case 0:
                    
                    view = inflater.inflate(R.layout.book_selection_item, parent, false);
                    
                    break;
                
                case 1:
                    view = inflater.inflate(R.layout.divider_item, parent, false);
                    
                    Log.v("Divider: ", Integer.toString(index));
                    
                    break;
            }
            
        }
        
        switch (type) {
            
            case 0:
                
                BookItem item = (BookItem)items.get(index);
                
                CheckedTextView textView = (CheckedTextView)view.findViewById(R.id.checkBoxLabel);
                
                textView.setText(item.title);
                
                // tmpSelectedBookNumber holds a row position that counts the divider row, so it
                // compares with index directly. With no saved value, row 0 is checked.
                if (index == prefs.getInt("tmpSelectedBookNumber", 0)) {
                    textView.setChecked(true);
                } else {
                    textView.setChecked(false);
                }
                
                return view;
            
            case 1:
                
                TextView dividerText = (TextView)view.findViewById(R.id.dividerText);
                
                dividerText.setText((String)items.get(index));
                break;
                
        }
        
        return view;
    }
    
    @Override
    public final int getViewTypeCount() {
        return 2;
    }
    
    @Override
    public final boolean isEnabled(int index) {
        return getItemViewType(index) == 0;
    }
    
}
