package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

/**
 * Stand-in for AdMob's banner view (an ad service, not to be had here): inflated from a layout, it
 * logs the request and shows an empty banner. No network.
 */
public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only logs; unlike AdMob's AdView, no ad is fetched or shown.
     */
    public void loadAd(AdRequest request) {
        Log.i("AdView", "loadAd");
    }
}
