/*
 * Runs as an ordinary Robolectric test whose product is a picture of the first screen rather than
 * assertions, so it fails only when resolving the launcher, launching, drawing or writing throws.
 */
package com.zenroro.photo.frame.editor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The host's part of the start: boots the manifest's launcher activity to resumed, as Android
 * would, draws its window into target/start.png and prints the path.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The package manager resolves this from the manifest's MAIN and LAUNCHER filter, so the
        // test follows whatever activity is declared there.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws ClassCastException if the named class is not an Activity, which stops
        // the test before any launch.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // Passing launch gives the activity the same intent a system launch would; setup() then
        // takes it through create, start and resume and makes it visible.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        View window = activity.getWindow().getDecorView();
        // The window must already be laid out by setup(), because a width or height of 0 would
        // make createBitmap throw.
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        // The relative path resolves against the working directory, where target must already
        // exist; making it absolute makes the printed path complete.
        File file = new File("target/start.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Start screen: " + file);
    }
}
