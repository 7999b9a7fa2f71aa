package com.belvitor.husky.dog.Siberian.wallpapers.HD;

/**
 * Whether this build offers set-as-wallpaper.
 */
public final class WallpaperSupport {

    public static boolean isWallpaperDisabled() {
        return false;
    }
}
