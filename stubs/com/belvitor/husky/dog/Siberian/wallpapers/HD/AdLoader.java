package com.belvitor.husky.dog.Siberian.wallpapers.HD;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the ad service, which is not rebuilt here: it fills the ad area with a plain
 * placeholder label instead of an ad.
 */
public final class AdLoader {

    public static void loadAd(Activity activity, LinearLayout layout, String adUnitId) {
        layout.removeAllViews();
        TextView placeholder = new TextView(activity);
        placeholder.setText("Ad");
        layout.addView(placeholder);
    }
}
