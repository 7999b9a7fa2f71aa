package com.belvitor.husky.dog.Siberian.wallpapers.HD;

/**
 * Stand-in for the ad service's constants: the ad unit ids that the screens hand to AdLoader.
 */
public final class AdConstants {

    public static final class AdUnitIds {
        public static final String CONTENT = "content";
    }
}
