/*
 * Shows a swipeable gallery of photos bundled as app assets and lets the user toggle captions,
 * share the current photo, or set it as the wallpaper. A FragmentStatePagerAdapter builds one
 * viewer fragment for each entry in the photo file array. It keeps weak references to live pages
 * so that a caption toggle can reach pages other than the current one. Caption visibility is held
 * in one activity field, saved and restored across recreation, and pushed to pages as they scroll
 * or are selected. Setting a wallpaper passes through the storage permission check first, then
 * either streams the asset straight to WallpaperManager or copies it to the public Pictures folder
 * and offers it through a chooser. A broadcast receiver registered in onCreate turns a pending
 * direct wallpaper request into a success toast when the system reports a wallpaper change.
 */
package com.belvitor.husky.dog.Siberian.wallpapers.HD;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Photogallery_1617111092_d5713d0e6d_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {
    /**
     * Request code used both when asking for storage access and to route the answer in
     * onRequestPermissionsResult. The instance field below is set to the same value before each
     * request.
     */
    private static final int STORAGE_PERMISSION_REQUEST_CODE = 2;
    /**
     * Static, so one helper is shared by every instance of this activity. Parent reachability is
     * delegated to it with the "material" key.
     */
    private static AndromoActivity.NavigationHelper helper = new AndromoActivity.NavigationHelper();

    @Override
    protected boolean isParentReachable()
    {
        return helper.isParentReachable(this, "material");
    }
    /**
     * Holds the request code for the rationale dialog's listener, which reads it later when the
     * user taps a button.
     */
    private int storagePermissionRequestCode;

    @Override
    protected int getDetailOverridesResId() {
        // Forces pinned variants: an unpinned detail style from the superclass is swapped for the
        // matching pinned one, with or without a background image. Any other style is returned
        // unchanged.
        int resolvedResId = super.getDetailOverridesResId();
        if (resolvedResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            resolvedResId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (resolvedResId == R.style.DetailOverrides_UnpinnedNoImage) {
            resolvedResId = R.style.DetailOverrides_PinnedNoImage;
        }
        return resolvedResId;
    }

    @Override
    public String[] getParentClassNamesArray() {
        // Read again from a string array resource on every call.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1617111092_d5713d0e6d_activity_title);
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    /**
     * Pager that hosts the photo pages. Its currentPhotoView field is cleared on each page
     * selection.
     */
    PhotoViewPager viewPager;

    /**
     * Its fragmentRefs map is how the caption toggle reaches pages that were already created.
     */
    PhotoPagerAdapter adapter;
    @Override
    protected void setContentView() {

        setContentView(R.layout.photo_main);


    }
    int pendingIndex = -1;
    /**
     * While true, onCreate opens on the page index passed in the launching intent.
     */
    private boolean restoreIndexFromIntent = true;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Photogallery_1617111092_d5713d0e6d_activity_title);

        // Saved state takes priority over the default so that a recreated activity keeps the
        // user's last caption choice. A bundle without the key falls back to visible.
        if (savedInstanceState != null) {
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            captionsVisible = captionsEnabled;
        }

        // Obtained before the adapter is created, because getItem hands it to every new fragment.
        captionHelper = PhotoPreferences.getInstance(this);

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_WALLPAPER_CHANGED);
        // Paired with unregisterReceiver in onDestroy. The receiver reports success only for
        // wallpaper changes this activity started.
        registerReceiver(wallpaperChangeReceiver, filter);

        adapter = new PhotoPagerAdapter(getSupportFragmentManager());
        viewPager = findViewById(R.id.pager);

        // Converts 16dp to pixels for the screen density, so a density of 2.0 gives 32 px. The
        // cast truncates any fraction.
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        viewPager.setPageMargin(pageMargin);

        viewPager.setAdapter(adapter);
        // This activity takes scroll and selection callbacks so it can keep page captions in sync.
        viewPager.setOnPageChangeListener(this);
        // The "index_position" extra selects the starting page without animation. A missing extra,
        // or -1, leaves the pager on its first page.
        if (restoreIndexFromIntent) {
            Bundle extras = getIntent().getExtras();
            int index = -1;
            if (extras != null) {
                index = extras.getInt("index_position", -1);
            }
            if (index != -1) {
                viewPager.setCurrentItem(index, false);
            }
        }

        // An ad is loaded into this layout here and again from onDelayedAdLoad.
        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, adLayout, AdConstants.AdUnitIds.CONTENT);
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registerReceiver call in onCreate. Without it the registered receiver would
        // outlive the activity.
        unregisterReceiver(wallpaperChangeReceiver);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, adLayout, AdConstants.AdUnitIds.CONTENT);
    }

    /**
     * Evaluated once, when the activity object is constructed. When false, the wallpaper menu and
     * context items are left out and both setWallpaper paths return at once.
     */
    private boolean wallpaperEnabled = !WallpaperSupport.isWallpaperDisabled();

    /**
     * Gates the share menu item, the share context item and both share builders.
     */
    private boolean shareEnabled = true;

    /**
     * Also supplies the starting caption visibility when there is no saved state.
     */
    private boolean captionsEnabled = true;

    /**
     * Copies the photo asset into the app's private files directory under a millisecond timestamp
     * name that keeps the extension, e.g. "p3.jpg" becomes "12345.jpg". Returns null when sharing
     * is off or there is no asset path, and also after a failure toast when anything fails while
     * copying or building the URI.
     */
    private Intent createShareIntent(int index) {
        if (!shareEnabled) {
            return null;
        }

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");

        String assetPath = getPhotoAssetPath(index);
        // An empty path means the index is out of range or its entry is blank, and no intent is
        // returned.
        if (assetPath != "") {
            // Everything from the last dot onward is kept, so the shared copy carries the asset's
            // file type.
            String extension = assetPath.substring(assetPath.lastIndexOf("."));
            // Naming by the current millisecond means shares made at different moments never
            // overwrite each other's files.
            String fileName = String.valueOf(System.currentTimeMillis()) + extension;
            File shareFile = new File(getFilesDir(), fileName);

            InputStream inputStream = null;
            FileOutputStream fileOutputStream = null;
            try {
                inputStream = getAssets().open(assetPath);
                byte[] buffer = new byte[1024];
                int length;
                fileOutputStream = new FileOutputStream(shareFile);
                // Copies in 1 KB chunks. The loop ends when read returns -1 at end of stream, or
                // 0.
                while ((length = inputStream.read(buffer, 0, 1024)) > 0) {
                    fileOutputStream.write(buffer, 0, length);
                }
                fileOutputStream.close();
                inputStream.close();

                // The authority is the package name plus ".provider". It has to match a
                // FileProvider declared for the app, or getUriForFile throws and the catch below
                // reports failure.
                final String fileAuthority = getApplicationContext().getPackageName() + ".provider";

                Uri imageUri = FileProvider.getUriForFile(getApplicationContext(), fileAuthority, shareFile);

                // Lets the receiving app read the content URI without holding any storage
                // permission of its own.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                intent.putExtra(Intent.EXTRA_STREAM, imageUri);
            } catch (Exception e) {
                // Closing twice is harmless, and a failed close has nothing left to report.
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                    }
                } catch (IOException ignored) {
                }
                Toast.makeText(this, R.string.failed_to_share, Toast.LENGTH_LONG).show();
                return null;
            }
        } else {
            return null;
        }

        return intent;
    }

    /**
     * Wraps the share intent in a chooser titled with share_using. Returns null when sharing is
     * off or the intent could not be built, and every caller skips startActivity on null.
     */
    private Intent createShareChooser(int index) {
        if (!shareEnabled) {
            return null;
        }

        Intent shareIntent = createShareIntent(index);
        if (shareIntent != null) {
            String shareChooserTitle = getString(R.string.share_using);
            return Intent.createChooser(shareIntent, shareChooserTitle);
        }

        return null;
    }

    /**
     * Maps a pager index to an asset path. For example, the entry "c.jpg" yields the gallery
     * folder name, then "/gallery_0/", then "c.jpg". Negative or too-large indices and blank
     * entries give "".
     */
    private String getPhotoAssetPath(int index) {
        Resources resources = getResources();
        String[] photoFiles = resources.getStringArray(R.array.Photogallery_1617111092_d5713d0e6d_photo_files);
        if (index >= 0 && index < photoFiles.length && photoFiles[index] != "") {
            return "Photogallery_1617111092_d5713d0e6d" + "/" + "gallery_0" + "/" + photoFiles[index];
        } else {
            return "";
        }
    }

    /**
     * Declared as an inner class so it can read and clear the activity's wallpaperSetPending flag.
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver
    {
        @Override
        public final void onReceive(Context context, Intent intent)
        {
            // Only a change this activity asked for produces a toast. Clearing the flag makes one
            // request yield one toast.
            if (wallpaperSetPending)
            {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperSetPending = false;
            }
        }
    }

    private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperChangeReceiver();

    /**
     * Set just before a direct WallpaperManager call and reset if that call fails. The receiver
     * consumes it.
     */
    private boolean wallpaperSetPending = false;

    /**
     * captionsEnabled is initialized above this field, so this starts true. onCreate then assigns
     * it again.
     */
    private boolean captionsVisible = captionsEnabled;

    /**
     * Assigned in onCreate and passed to each fragment the adapter creates. It stays null until
     * then.
     */
    private PhotoPreferences captionHelper = null;

    /**
     * Out-of-range indices are ignored. This matters because onPageScrolled also asks for position
     * + 1 while on the last page. instantiateItem returns the existing fragment or creates one,
     * and records it in fragmentRefs.
     */
    private void setFragmentState(int index, boolean captionsVisible, boolean animated) {
        if (index < 0 || index > adapter.getCount() - 1) {
            return;
        }

        PhotoViewerFragment fragment = (PhotoViewerFragment) adapter.instantiateItem(viewPager, index);
        if (fragment != null) {
            fragment.setCaptionsVisible(captionsVisible, animated);
        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Both the page being dragged and the next one receive the current caption state, so a
        // page sliding into view already matches it.
        setFragmentState(position, captionsVisible, false);
        setFragmentState(position + 1, captionsVisible, false);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {

    }

    @Override
    public final void onPageSelected(int position) {
        // The pager's currentPhotoView is cleared before the caption state is applied to the page.
        viewPager.currentPhotoView = null;
        setFragmentState(position, captionsVisible, false);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            if (!captionsEnabled) {
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if (shareEnabled) {
            // The share item is added in code rather than from the menu resource, and it shows on
            // the toolbar when there is room.
            MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.captions: {
                // The toggle flips the flag, animates the change on the current page, then updates
                // the other live pages without animation. Pages created later pick up the flag in
                // getItem.
                captionsVisible = !captionsVisible;
                final int currentItemIndex = viewPager.getCurrentItem();
                setFragmentState(currentItemIndex, captionsVisible, true);
                for (int i = 0; i < adapter.getCount(); i++) {
                    Fragment element = null;
                    // A reference may already have been cleared by destroyItem or by garbage
                    // collection. The element is then null and that page is skipped.
                    final WeakReference<Fragment> fragmentRef = adapter.fragmentRefs.get(i);
                    if (fragmentRef != null) {
                        element = fragmentRef.get();
                    }
                    final PhotoViewerFragment fragment = (PhotoViewerFragment) element;
                    if (i != currentItemIndex) {
                        if (fragment != null) {
                            fragment.setCaptionsVisible(captionsVisible, false);
                        }
                    }
                }
                return true;
            }

            case R.id.set_as_wallpaper: {
                // Wallpaper setting always goes through the permission check, which sets the
                // wallpaper directly when access is already granted.
                ensureStoragePermission();
                return true;
            }

            case R.id.share: {
                Intent shareChooser = createShareChooser(viewPager.getCurrentItem());
                if (shareChooser != null) {
                    startActivity(shareChooser);
                }
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void ensureStoragePermission() {
        storagePermissionRequestCode = STORAGE_PERMISSION_REQUEST_CODE;
        int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            // When a rationale is due, a dialog explains the request first. Only the OK button
            // goes on to request the permission; Cancel shares the listener but does nothing.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                String message = getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(Photogallery_1617111092_d5713d0e6d_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, storagePermissionRequestCode);
                        }
                    }
                };
                showPermissionRationale(message, okListener);
            } else {
                // The answer arrives asynchronously in onRequestPermissionsResult under the same
                // code.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_PERMISSION_REQUEST_CODE);
            }
        } else {
            setWallpaper(viewPager.getCurrentItem());
        }
    }

    /**
     * Both buttons use one listener, which acts only on BUTTON_POSITIVE.
     */
    private void showPermissionRationale(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, okListener).setNegativeButton(android.R.string.cancel, okListener).create().show();
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults) {
        switch (requestCode) {
            case STORAGE_PERMISSION_REQUEST_CODE:
                // An empty result array, for example from an interrupted request, or a denial does
                // nothing. A grant sets the page showing at that moment as the wallpaper.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setWallpaper(viewPager.getCurrentItem());
                }

                break;

            default:
                // Any other request code goes to the superclass.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, view, menuInfo);

        menu.setHeaderTitle(R.string.photo_context_menu_title);

        // Context items are told apart by group id alone: 1 is wallpaper and 3 is share. Every
        // item id is 0.
        if (wallpaperEnabled) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }

        if (shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        final int index = viewPager.getCurrentItem();
        if (index != -1) {
            switch (item.getGroupId()) {
                case 1: {
                    if (wallpaperEnabled) {
                        ensureStoragePermission();
                    }
                    return true;
                }
                // No item is added in group 2, so this case only consumes the event.
                case 2: {

                    return true;
                }
                case 3: {
                    if (shareEnabled) {
                        Intent shareChooser = createShareChooser(index);
                        if (shareChooser != null) {
                            startActivity(shareChooser);
                        }
                    }

                    return true;
                }

                default:
                    return super.onContextItemSelected(item);
            }
        } else {
            return super.onContextItemSelected(item);
        }
    }

    /**
     * The direct path runs only before Gingerbread, and only when WallpaperHelper does not require
     * a chooser. All other cases go to setWallpaperWithChooser.
     */
    private void setWallpaper(int index) {
        if (!wallpaperEnabled) {
            return;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
            if (!WallpaperHelper.requiresChooser()) {
                String assetPath = getPhotoAssetPath(index);
                if (assetPath != "") {
                    try {
                        // Set before the call so that the broadcast from the wallpaper change
                        // finds it. On failure it is reset, so no success toast follows.
                        wallpaperSetPending = true;
                        InputStream inputStream = getResources().getAssets().open(assetPath);
                        try {
                            WallpaperManager.getInstance(this).setStream(inputStream);
                        } finally {
                            // The stream is closed whether or not setStream throws.
                            inputStream.close();
                        }

                        getActivityTitleForAnalytics();

                    } catch (IOException exception) {

                        wallpaperSetPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                // Returning here keeps the chooser flow from also running after a direct attempt,
                // even when the asset path was empty.
                return;
            }
        }
        setWallpaperWithChooser(index);
    }

    /**
     * Copies the photo into the public Pictures folder, resolves a MediaStore URI for the copy and
     * offers it through an ACTION_ATTACH_DATA chooser. If no activity can handle it, the fallback
     * handler is used, or else the asset is set directly. A failed copy shows the failure toast.
     */
    private void setWallpaperWithChooser(int index) {
        if (!wallpaperEnabled) {
            return;
        }

        String assetPath = getPhotoAssetPath(index);
        if (assetPath == "")
            return;

        // The copy lands in shared storage, which is why the storage permission is requested
        // before this path runs.
        Uri imageFileUri = saveImageToPictures(index, wallpaperEnabled);
        if (imageFileUri == null) {
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            return;
        }
        File imageFile = new File(imageFileUri.getPath());

        // The result is null only when no MediaStore row matches and the file does not exist. The
        // method then ends without a toast.
        Uri fullFileUri = getMediaStoreUri(this, imageFile);
        if (fullFileUri != null) {

            final Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
            attachIntent.setDataAndType(fullFileUri, "image/*");
            attachIntent.putExtra("mimeType", "image/*");
            // Grants the chosen app read and write access to the MediaStore URI.
            attachIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            final Intent chooserIntent = Intent.createChooser(attachIntent, getString(R.string.set_as_chooser_title));
            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            getActivityTitleForAnalytics();

            try {
                startActivity(chooserIntent);
            } catch (ActivityNotFoundException e) {
                // When no app can take the chooser, WallpaperHelper's fallback handler is tried
                // first. Otherwise the asset is streamed to WallpaperManager directly, as
                // setWallpaper does.
                if (WallpaperHelper.hasFallbackHandler()) {
                    WallpaperHelper.openFallbackHandler(this);
                } else {
                    try {
                        if (assetPath != "") {
                            try {
                                wallpaperSetPending = true;
                                InputStream inputStream = getResources().getAssets().open(assetPath);

                                try {
                                    WallpaperManager.getInstance(this).setStream(inputStream);
                                } finally {
                                    inputStream.close();
                                }

                                getActivityTitleForAnalytics();

                            } catch (IOException exception) {
                                wallpaperSetPending = false;
                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            }
                        }
                    } catch (NullPointerException ex) {

                    }
                }
            }
        }
    }

    /**
     * Looks up an image row by its DATA path and builds a content URI from its _ID, so id 42 gives
     * EXTERNAL_CONTENT_URI followed by "/42". If no row exists but the file does, it inserts a row
     * holding only the path and returns the new URI. The cursor is closed in every case.
     */
    private static Uri getMediaStoreUri(Context context, File file) {
        final String filePath = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{filePath}, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            } else if (file.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Wallpaper copies are always named "wallpaper" plus the asset's extension, so "p3.jpg"
     * becomes "wallpaper.jpg" before the uniqueness suffix. Other copies keep the asset's name.
     * Returns null when the index has no asset or the copy fails.
     */
    private Uri saveImageToPictures(int index, boolean isWallpaperImage) {
        final String assetPath = getPhotoAssetPath(index);
        if (assetPath == "") {
            return null;
        }

        // The relative asset path is parsed only to extract its last segment, such as "p3.jpg".
        final Uri assetUri = Uri.parse(assetPath);
        if (assetUri == null) {
            return null;
        }

        String lastPathSegment = assetUri.getLastPathSegment();
        String extension = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
        if (isWallpaperImage) {
            if (lastPathSegment != null && !"".equals(lastPathSegment)) {
                extension = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
                lastPathSegment = "wallpaper";
            } else {
                extension = ".jpg";
                lastPathSegment = "wallpaper";
            }
        } else if (lastPathSegment == null || "".equals(lastPathSegment)) {
            extension = ".jpg";
            lastPathSegment = "image";
        }

        File destDir;
        // From Froyo on, the public Pictures directory API is used. Earlier versions build the
        // same kind of path by hand under the external storage root, and both use the same
        // subfolder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            destDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Husky Dog Wallpaper");
        } else {
            destDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Husky Dog Wallpaper");
        }
        // Created on demand, together with any missing parent folders.
        if (!destDir.exists()) {
            destDir.mkdirs();
        }
        String destPath = destDir.getAbsolutePath();
        if (destPath != null) {
            destPath = uniqueFileUri(destPath, lastPathSegment, extension);
        }
        Uri fileUri = null;
        File newFile = null;
        if (destPath != null) {
            fileUri = Uri.parse(destPath);
            if (fileUri != null) {
                newFile = new File(fileUri.getPath());
            }
        }

        if (null != newFile) {
            try {
                AssetFileDescriptor afd = getResources().getAssets().openFd(assetPath);
                copyAssetToFile(afd, newFile);

                // Asks the media scanner to index the new file. getMediaStoreUri can still insert
                // a row itself if no row exists yet.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri);
                sendBroadcast(intent);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }

        return fileUri;
    }

    private static String uniqueFileUri(String destDir, String baseFileName, String fileExtension) {
        String fileName = baseFileName + fileExtension;
        File savedImage = new File(destDir, fileName);
        int counter = 0;
        while (savedImage.exists()) {
            ++counter;
            fileName = baseFileName + counter + fileExtension;
            savedImage = new File(destDir, fileName);
        }
        return "file://" + destDir + File.separator + fileName;
    }

    /**
     * Copies through an 8 KB buffer. An IOException from the copy or from closing is logged and
     * rethrown to the caller, which then returns null.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFileDescriptor, File file) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            byte[] buffer = new byte[8 * 1024];
            inputStream = new BufferedInputStream(assetFileDescriptor.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(file));
            int bytesRead;
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Read back under the same key in both onCreate and onRestoreInstanceState.
            outState.putBoolean("CaptionState", captionsVisible);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Runs after onCreate and applies the same saved flag again, defaulting to true when the
        // key is absent.
        if (savedInstanceState != null) {
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onStart() {

        super.onStart();

    }

    @Override
    public void onStop() {

        super.onStop();

    }

    @Override
    public void onPause() {


        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Maps a position to a weak reference to its live fragment, so the map never keeps
         * destroyed fragments alive. destroyItem clears the reference but leaves the key in place.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final int getCount() {
            // Re-read from resources on each call. It is the same array getPhotoAssetPath uses, so
            // pager indices and asset paths line up.
            Resources resources = getResources();
            final String[] photoFiles = resources.getStringArray(R.array.Photogallery_1617111092_d5713d0e6d_photo_files);
            return photoFiles.length;
        }

        @Override
        public final Fragment getItem(int position) {
            PhotoViewerFragment fragment = null;
            Resources resources = getResources();
            if (resources != null) {
                final String[] photoFiles = resources.getStringArray(R.array.Photogallery_1617111092_d5713d0e6d_photo_files);
                final String[] photoTitles = resources.getStringArray(R.array.Photogallery_1617111092_d5713d0e6d_photo_titles);
                final String[] photoCaptions = resources.getStringArray(R.array.Photogallery_1617111092_d5713d0e6d_photo_captions);
                if (photoFiles != null && photoTitles != null && photoCaptions != null) {
                    // Takes the current captionsVisible so that newly created pages match the
                    // toggle. Indexing all three arrays by position requires the title and caption
                    // arrays to have at least as many entries as the file array.
                    fragment = PhotoViewerFragment.newInstance(("Photogallery_1617111092_d5713d0e6d" + "/" + "gallery_0" + "/" + photoFiles[position]), photoTitles[position], photoCaptions[position], captionsVisible, captionHelper);
                }
            }

            return fragment;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            WeakReference<Fragment> fragmentRef = fragmentRefs.get(position);
            if (fragmentRef != null) {
                fragmentRef.clear();
            }
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // The superclass returns the existing fragment or a new one from getItem. The stored
            // reference is replaced each time, so the map points at the current instance.
            Object fragment = super.instantiateItem(container, position);
            if (fragment != null) {
                WeakReference<Fragment> fragmentRef = fragmentRefs.get(position);
                if (fragmentRef != null) {
                    fragmentRef.clear();
                }
                fragmentRefs.put(position, new WeakReference<>((Fragment) fragment));
            }
            return fragment;
        }
    }
}
