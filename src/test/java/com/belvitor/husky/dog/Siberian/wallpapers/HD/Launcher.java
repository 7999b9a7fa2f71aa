/*
 * Holds a single test that drives the whole start-up. The launch intent from the package manager
 * names the activity class, which is loaded by reflection and taken through create, start, resume
 * and visible by setup(). When that activity is the gallery, the test reads the current page's
 * fragment view through the adapter. It then lists the action bar's menu items and draws the decor
 * view into a bitmap that is saved as a PNG.
 */
package com.belvitor.husky.dog.Siberian.wallpapers.HD;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app in Robolectric, its host here, the way a launcher does: resolves the launcher
 * activity from the manifest, brings it to visible, prints what the screen shows and writes a
 * screenshot to target/screenshot.png. Left out of the plain test run; started with
 * mvn -B test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Class.forName loads the class named by the manifest's launcher entry; asSubclass throws
        // ClassCastException if that class is not an Activity.
        Class<? extends Activity> activityClass = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(activityClass, intent).setup().get();

        System.out.println("Screen: " + activity.getTitle());
        if (activity instanceof Photogallery_1617111092_d5713d0e6d_Content) {
            Photogallery_1617111092_d5713d0e6d_Content content = (Photogallery_1617111092_d5713d0e6d_Content) activity;
            int current = content.viewPager.getCurrentItem();
            // The page's view comes from the adapter's reference to the fragment at the current
            // position, so that fragment must already have been created.
            View page = content.adapter.fragmentRefs.get(current).get().getView();
            System.out.println("Pages: " + content.adapter.getCount() + ", showing page " + current);
            System.out.println("Title: " + ((TextView) page.findViewById(R.id.photoTitle)).getText());
            System.out.println("Caption: " + ((TextView) page.findViewById(R.id.photoCaption)).getText());
        }
        // The action bar is looked up by appcompat's action_bar id, since the support action bar
        // here is a Toolbar inside the decor view.
        Toolbar toolbar = activity.findViewById(android.support.v7.appcompat.R.id.action_bar);
        Menu menu = toolbar.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            System.out.println("Menu item: " + menu.getItem(i).getTitle());
        }

        View decor = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; NATIVE graphics mode is what lets draw
        // produce real pixels rather than an empty image.
        Bitmap screenshot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(screenshot));
        // The path is relative to the working directory, so under Maven the file lands in the
        // module's target folder.
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screenshot.png");
    }
}
