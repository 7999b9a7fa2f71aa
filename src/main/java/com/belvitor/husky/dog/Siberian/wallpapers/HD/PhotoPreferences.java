package com.belvitor.husky.dog.Siberian.wallpapers.HD;

import android.content.Context;

/**
 * The photo screen's preferences, one instance for the whole app.
 */
public final class PhotoPreferences {
    private static PhotoPreferences instance;

    private PhotoPreferences() {
    }

    public static synchronized PhotoPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new PhotoPreferences();
        }
        return instance;
    }
}
