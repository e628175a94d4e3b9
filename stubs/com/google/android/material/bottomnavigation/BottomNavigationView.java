package com.google.android.material.bottomnavigation;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for material's BottomNavigationView under the name the fragments use: the design
 * library's BottomNavigationView does the work.
 */
public class BottomNavigationView extends android.support.design.widget.BottomNavigationView {

    public BottomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
