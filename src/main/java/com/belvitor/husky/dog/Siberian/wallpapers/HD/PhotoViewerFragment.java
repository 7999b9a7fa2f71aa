/*
 * Builds one photo page from the values that newInstance stores in the fragment's arguments.
 * onCreateView decodes the photo from the app's assets, fills in the title and caption, and shows
 * or hides the caption area by the stored flag. setCaptionsVisible writes the new flag back into
 * the arguments, so a page whose view is built later follows the latest choice. captionLayout is
 * set only in onCreateView; before that, a call changes the arguments alone.
 */
package com.belvitor.husky.dog.Siberian.wallpapers.HD;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

/**
 * One page of the photo screen: the photo decoded from its asset, with its title and caption.
 * A long press on the photo opens the activity's context menu.
 */
public class PhotoViewerFragment extends Fragment {
    /**
     * newInstance writes these keys and onCreateView and setCaptionsVisible read them back, so
     * renaming one must change every use.
     */
    private static final String ARG_ASSET_PATH = "assetPath";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTIONS_VISIBLE = "captionsVisible";

    private View captionLayout;

    /**
     * All page data goes into the arguments Bundle rather than into fields, because the system
     * keeps the arguments when it recreates the fragment.
     */
    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption, boolean captionsVisible, PhotoPreferences photoPreferences) {
        Bundle args = new Bundle();
        args.putString(ARG_ASSET_PATH, assetPath);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTIONS_VISIBLE, captionsVisible);
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_viewer, container, false);
        ImageView photoView = view.findViewById(R.id.photo);
        // try-with-resources closes the asset stream after decoding, and also when opening or
        // reading throws.
        try (InputStream inputStream = getActivity().getAssets().open(args.getString(ARG_ASSET_PATH))) {
            photoView.setImageBitmap(BitmapFactory.decodeStream(inputStream));
        } catch (IOException ignored) {
            // The page stays without a photo.
        }
        ((TextView) view.findViewById(R.id.photoTitle)).setText(args.getString(ARG_TITLE));
        ((TextView) view.findViewById(R.id.photoCaption)).setText(args.getString(ARG_CAPTION));
        captionLayout = view.findViewById(R.id.captionLayout);
        // Visibility comes from the arguments rather than from newInstance's value alone, so a
        // page built after a toggle matches the pages already shown.
        captionLayout.setVisibility(args.getBoolean(ARG_CAPTIONS_VISIBLE) ? View.VISIBLE : View.GONE);
        // Registering the photo view is what makes a long press on it open a context menu.
        registerForContextMenu(photoView);
        return view;
    }

    /**
     * Kept in the arguments, so a view built later follows it. With animated, the title and
     * caption fade in or out.
     */
    public void setCaptionsVisible(boolean visible, boolean animated) {
        getArguments().putBoolean(ARG_CAPTIONS_VISIBLE, visible);
        // captionLayout is null until onCreateView runs; until then only the stored flag changes.
        if (captionLayout == null) {
            return;
        }
        captionLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (animated) {
            // The fade lasts 250 ms, going from alpha 0 to 1 when showing and from 1 to 0 when
            // hiding.
            AlphaAnimation fade = visible ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
            fade.setDuration(250);
            captionLayout.startAnimation(fade);
        }
    }
}
