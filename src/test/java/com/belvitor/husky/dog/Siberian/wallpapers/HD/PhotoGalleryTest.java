/*
 * Tests the gallery activity end to end in Robolectric. Each test starts it through a controller,
 * acts through menu clicks, swipes, long presses, permission results or broadcasts, drains the
 * main looper, and then checks pages, dialogs, started intents, toasts and written files. Expected
 * titles, captions and photos come from the bundled string arrays and assets rather than fixed
 * text. Wallpaper writes reach the WallpaperService shadow, whose static fields carry results back
 * to the assertions and are reset by startWithoutHandler. The @After hook clears FileProvider's
 * static cache between tests.
 */
package com.belvitor.husky.dog.Siberian.wallpapers.HD;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = PhotoGalleryTest.WallpaperService.class)
public class PhotoGalleryTest {
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The controller is kept so a test can recreate the activity; after recreate, activity must be
     * fetched from it again.
     */
    private ActivityController<Photogallery_1617111092_d5713d0e6d_Content> controller;
    private Photogallery_1617111092_d5713d0e6d_Content activity;

    private void start(Intent intent) {
        controller = Robolectric.buildActivity(Photogallery_1617111092_d5713d0e6d_Content.class, intent).setup();
        activity = controller.get();
    }

    /**
     * Passes the first page through the index_position extra that the activity reads.
     */
    private void startAt(int index) {
        start(new Intent(app, Photogallery_1617111092_d5713d0e6d_Content.class).putExtra("index_position", index));
    }

    /**
     * Posted work such as page changes, dialog clicks and broadcast receivers runs only when the
     * paused main looper is idled, so most actions are followed by this call.
     */
    private void idle() {
        shadowOf(activity.getMainLooper()).idle();
    }

    private void swipeTo(int index) {
        activity.viewPager.setCurrentItem(index);
        idle();
    }

    private void click(int itemId) {
        shadowOf(activity).clickMenuItem(itemId);
        idle();
    }

    /**
     * Works only for pages the ViewPager has already created, meaning the current page and its
     * neighbours; for example, captionShown(1) works while page 0 is current.
     */
    private View page(int index) {
        return activity.adapter.fragmentRefs.get(index).get().getView();
    }

    private boolean captionShown(int index) {
        return page(index).findViewById(R.id.captionLayout).getVisibility() == View.VISIBLE;
    }

    private byte[] asset(int index) throws IOException {
        // Asset files are numbered from 1, so page index 2 reads p3.jpg.
        try (InputStream in = app.getAssets().open("Photogallery_1617111092_d5713d0e6d/gallery_0/p" + (index + 1) + ".jpg")) {
            return in.readAllBytes();
        }
    }

    /**
     * The photo is checked by decoding the same asset and comparing pixels with sameAs, since the
     * ImageView holds a decoded bitmap, not the file's bytes.
     */
    private void assertPageShows(int index) throws IOException {
        String[] titles = app.getResources().getStringArray(R.array.Photogallery_1617111092_d5713d0e6d_photo_titles);
        String[] captions = app.getResources().getStringArray(R.array.Photogallery_1617111092_d5713d0e6d_photo_captions);
        assertEquals(titles[index], ((TextView) page(index).findViewById(R.id.photoTitle)).getText().toString());
        assertEquals(captions[index], ((TextView) page(index).findViewById(R.id.photoCaption)).getText().toString());
        BitmapDrawable photo = (BitmapDrawable) ((ImageView) page(index).findViewById(R.id.photo)).getDrawable();
        byte[] jpeg = asset(index);
        assertTrue(photo.getBitmap().sameAs(BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length)));
    }

    private Intent nextChooserTarget(int titleResId) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(app.getString(titleResId), chooser.getStringExtra(Intent.EXTRA_TITLE));
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private File wallpaperCopy(String name) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Husky Dog Wallpaper/" + name);
    }

    /**
     * The URI must use the app's FileProvider authority and name a numbered .jpg whose bytes, read
     * from the files directory, equal the asset; for example 1700.jpg passes the name check and
     * photo.jpg fails it.
     */
    private void assertSharedFileIs(int index, Intent send) throws IOException {
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.belvitor.husky.dog.Siberian.wallpapers.HD.provider", stream.getAuthority());
        assertTrue(stream.getLastPathSegment().matches("\\d+\\.jpg"));
        assertArrayEquals(asset(index), Files.readAllBytes(new File(app.getFilesDir(), stream.getLastPathSegment()).toPath()));
    }

    @Test
    public void launcherOpensGalleryAtFirstPhotoWithAd() throws IOException {
        start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));

        assertEquals("Siberian Husky", activity.getSupportActionBar().getTitle().toString());
        assertEquals(3, activity.adapter.getCount());
        assertEquals(0, activity.viewPager.getCurrentItem());
        assertPageShows(0);
        assertTrue(captionShown(0));
        // AdLoader replaces the area's children with a single view, so exactly one child shows
        // that the load ran.
        assertEquals(1, ((LinearLayout) activity.findViewById(R.id.contentAdLayout)).getChildCount());
    }

    @Test
    public void indexPositionPicksFirstPageAndOutOfRangeIsClamped() {
        startAt(2);
        assertEquals(2, activity.viewPager.getCurrentItem());
        // Out-of-range indexes are expected to be clamped: -1 gives the first page, and 9, past
        // the three pages, gives the last page, index 2.
        startAt(-1);
        assertEquals(0, activity.viewPager.getCurrentItem());
        startAt(9);
        assertEquals(2, activity.viewPager.getCurrentItem());
    }

    @Test
    public void swipingShowsEachPhotoWithItsTitleAndCaption() throws IOException {
        startAt(-1);
        for (int i = 0; i < 3; i++) {
            swipeTo(i);
            assertEquals(i, activity.viewPager.getCurrentItem());
            assertPageShows(i);
        }
    }

    @Test
    public void captionsToggleOnLivePagesLaterPagesAndRecreation() {
        startAt(0);
        // Page 1 exists as page 0's neighbour, so the toggle is checked on both the current page
        // and an off-screen page.
        click(R.id.captions);
        assertFalse(captionShown(0));
        assertFalse(captionShown(1));
        click(R.id.captions);
        assertTrue(captionShown(0));
        assertTrue(captionShown(1));

        // Hidden captions must carry over to page 2, which is built only after the swipe, and must
        // survive recreation of the activity.
        click(R.id.captions);
        swipeTo(2);
        assertFalse(captionShown(2));
        controller.recreate();
        activity = controller.get();
        idle();
        assertFalse(captionShown(2));
    }

    @Test
    public void wallpaperAsksForStoragePermissionAndDenialDoesNothing() {
        startAt(0);
        click(R.id.set_as_wallpaper);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{WRITE}, request.requestedPermissions);
        // The wallpaper permission uses request code 2; the result calls below must pass the same
        // code.
        assertEquals(2, request.requestCode);

        startAt(0);
        // When a rationale is due, the activity is expected to show an explanation dialog first
        // and to request only after the positive button.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        click(R.id.set_as_wallpaper);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.file_save_permission_request), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The negative button must not request the permission; the positive button then must
        // request it, still with code 2.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertNull(shadowOf(activity).getLastRequestedPermission());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);

        // A denial (-1, PERMISSION_DENIED) and an empty result, as when the request is cancelled,
        // must both leave no copy in Pictures.
        activity.onRequestPermissionsResult(2, new String[]{WRITE}, new int[]{-1});
        activity.onRequestPermissionsResult(2, new String[]{WRITE}, new int[0]);
        assertFalse(wallpaperCopy("wallpaper.jpg").exists());
    }

    @Test
    public void grantedWallpaperIsCopiedToPicturesAndOfferedThroughChooser() throws IOException {
        startAt(1);
        // Granting through the callback alone, with 0 for PERMISSION_GRANTED, must start the copy
        // of page 1's photo.
        activity.onRequestPermissionsResult(2, new String[]{WRITE}, new int[]{0});

        assertArrayEquals(asset(1), Files.readAllBytes(wallpaperCopy("wallpaper.jpg").toPath()));
        Intent attach = nextChooserTarget(R.string.set_as_chooser_title);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/*", attach.getType());
        // The chooser offers the copy by its MediaStore row, a URI under the external images
        // collection.
        assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));

        // Once the permission is held, a menu click copies at once; wallpaper.jpg already exists,
        // so the second copy is expected as wallpaper1.jpg.
        shadowOf(app).grantPermissions(WRITE);
        click(R.id.set_as_wallpaper);
        assertTrue(wallpaperCopy("wallpaper1.jpg").exists());
    }

    @Test
    public void withoutHandlerWallpaperIsSetDirectlyAndSuccessToastShowsOnce() throws IOException {
        startWithoutHandler(2);
        click(R.id.set_as_wallpaper);

        assertArrayEquals(asset(2), WallpaperService.wallpaper);
        // No toast yet: the success toast is expected only when ACTION_WALLPAPER_CHANGED arrives,
        // and two broadcasts must still give one toast.
        assertEquals(0, ShadowToast.shownToastCount());
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
        // The activity must close the stream it passed to setStream.
        assertClosed(WallpaperService.stream);
    }

    /**
     * Reading from a closed stream must throw; either IOException or a runtime exception counts as
     * closed.
     */
    private static void assertClosed(InputStream stream) {
        try {
            stream.read();
            fail("The stream is still open");
        } catch (IOException | RuntimeException closed) {
        }
    }

    /** Puts a plain file where a folder is needed, so nothing can be written into it. */
    private static void blockFolder(File folder) throws IOException {
        // Children are deleted first because File.delete fails on a non-empty folder; the folder
        // then becomes an empty file, so mkdirs and file creation under it fail.
        File[] children = folder.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            children[i].delete();
        }
        folder.delete();
        folder.getParentFile().mkdirs();
        assertTrue(folder.createNewFile());
    }

    @Test
    public void failedCopyToPicturesShowsFailureAndOffersNothing() throws IOException {
        shadowOf(app).grantPermissions(WRITE);
        startAt(0);
        blockFolder(wallpaperCopy(""));
        // With the target folder turned into a file, the copy is expected to fail, start no
        // chooser and show the failure toast.
        click(R.id.set_as_wallpaper);

        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(app.getString(R.string.failed_to_set_wallpaper), ShadowToast.getTextOfLatestToast());
    }

    /** A MediaStore that already holds the wallpaper copy as row 42. */
    public static class PicturesProvider extends ContentProvider {
        /**
         * Static so the test can check, after the click, that the activity closed the cursor it
         * was given.
         */
        static MatrixCursor row;

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The cursor has whatever columns the caller asked for and one row whose first value
            // is 42, so an id projection yields row 42.
            row = new MatrixCursor(projection);
            row.addRow(new Object[]{42});
            return row;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] selectionArgs) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) { return 0; }
    }

    @Test
    public void wallpaperCopyAlreadyInMediaStoreIsOfferedByItsRowAndTheQueryIsClosed() {
        // Registers the provider under the MediaStore authority, so the activity's query there
        // returns row 42.
        Robolectric.setupContentProvider(PicturesProvider.class, MediaStore.AUTHORITY);
        shadowOf(app).grantPermissions(WRITE);
        startAt(0);
        click(R.id.set_as_wallpaper);

        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/42", nextChooserTarget(R.string.set_as_chooser_title).getData().toString());
        assertTrue(PicturesProvider.row.isClosed());
    }

    @Test
    public void unreadablePhotoShowsFailureAndNoLaterSuccess() {
        startWithoutHandler(0);
        // Set after start, so the next setStream call throws and the activity must report the
        // failure.
        WallpaperService.unreadable = true;
        click(R.id.set_as_wallpaper);

        assertNull(WallpaperService.wallpaper);
        assertEquals(app.getString(R.string.failed_to_set_wallpaper), ShadowToast.getTextOfLatestToast());
        // A later broadcast must not add a success toast; the count stays at the one failure
        // toast.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        idle();
        assertEquals(1, ShadowToast.shownToastCount());
    }

    private void startWithoutHandler(int index) {
        // The shadow's fields are static and outlive each test, so they are reset before use.
        WallpaperService.wallpaper = null;
        WallpaperService.unreadable = false;
        shadowOf(app).grantPermissions(WRITE);
        startAt(index);
        // checkActivities(true) makes startActivity throw when no activity resolves the intent, so
        // the activity has to set the wallpaper directly.
        shadowOf(app).checkActivities(true);
    }

    /** The host's wallpaper service, in place of Robolectric's, which can't load on SDK 35. */
    @Implements(WallpaperManager.class)
    public static class WallpaperService {
        /**
         * Robolectric creates the shadow itself, so static fields are how its results reach the
         * test.
         */
        static byte[] wallpaper;
        static InputStream stream;
        static boolean unreadable;

        @Implementation
        protected int setStream(InputStream data, Rect visibleCropHint, boolean allowBackup, int which) throws IOException {
            if (unreadable) {
                throw new IOException("The photo can't be read");
            }
            // The stream is kept so the test can later check that it was closed.
            stream = data;
            wallpaper = data.readAllBytes();
            return 1;
        }
    }

    /** FileProvider caches each authority's roots statically, but every test has its own files directory. */
    @After
    public void forgetFileProviderRoots() throws Exception {
        // sCache is a private static field reached by reflection; clearing the map makes the next
        // URI lookup rebuild the roots from the current test's paths.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @Test
    public void shareCopiesPhotoAndSendsItsContentUriThroughChooser() throws IOException {
        startAt(0);
        click(R.id.share);

        Intent send = nextChooserTarget(R.string.share_using);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        // The read grant is what lets the receiving app open the content URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertSharedFileIs(0, send);

        // Turning the files directory into a file makes the next copy fail, which must start no
        // chooser and show the share failure toast.
        blockFolder(app.getFilesDir());
        click(R.id.share);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(app.getString(R.string.failed_to_share), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void longPressOpensContextMenuActingOnCurrentPage() throws IOException {
        startAt(0);
        swipeTo(1);
        // performLongClick returns true only when a listener handles it, here the one added by the
        // context menu registration.
        assertTrue(page(1).findViewById(R.id.photo).performLongClick());

        ShadowAlertDialog menu = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(app.getString(R.string.photo_context_menu_title), menu.getTitle().toString());
        // The menu has two items, wallpaper then share; choosing share must act on page 1, the
        // current page, not page 0.
        assertEquals(2, menu.getAdapter().getCount());
        assertEquals(app.getString(R.string.photo_context_menu_wallpaper), String.valueOf(menu.getAdapter().getItem(0)));
        assertEquals(app.getString(R.string.photo_context_menu_share), String.valueOf(menu.getAdapter().getItem(1)));
        menu.clickOnItem(1);
        idle();
        assertSharedFileIs(1, nextChooserTarget(R.string.share_using));

        page(1).findViewById(R.id.photo).performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // Item 0 starts the wallpaper path; since the permission is not held, this shows as a
        // permission request with code 2.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    /**
     * Its parent list names an activity declared in the manifest, so a package-manager lookup of
     * that parent succeeds.
     */
    public static class WithParent extends Photogallery_1617111092_d5713d0e6d_Content {
        @Override
        public String[] getParentClassNamesArray() {
            return new String[]{Photogallery_1617111092_d5713d0e6d_Content.class.getName()};
        }
    }

    @Test
    public void upShowsOnlyWithReachableParentAndUpAndBackCloseTheScreen() {
        startAt(0);
        // The plain gallery has no reachable parent, so the Up flag is expected to be off.
        assertEquals(0, activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        WithParent child = Robolectric.buildActivity(WithParent.class).setup().get();
        assertTrue((child.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // android.R.id.home is the Up button's item id; the base class's onSupportNavigateUp
        // finishes the screen.
        shadowOf(child).clickMenuItem(android.R.id.home);
        assertTrue(child.isFinishing());
    }
}
