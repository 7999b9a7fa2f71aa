package com.belvitor.husky.dog.Siberian.wallpapers.HD;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The photo screen's pager. currentPhotoView is the photo view of the page in use; the activity
 * clears it when another page is selected.
 */
public class PhotoViewPager extends ViewPager {
    public View currentPhotoView;

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
