package com.belvitor.husky.dog.Siberian.wallpapers.HD;

import android.app.Activity;
import android.content.Intent;

/**
 * How this build sets a wallpaper where setting it directly or through a chooser needs help.
 */
public final class WallpaperHelper {

    /** Whether the wallpaper goes through a chooser even where it could be set directly. */
    public static boolean requiresChooser() {
        return false;
    }

    /** Whether a handler is known for when no activity takes the photo. */
    public static boolean hasFallbackHandler() {
        return false;
    }

    /** Opens the system's wallpaper picker. */
    public static void openFallbackHandler(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
