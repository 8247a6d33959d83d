/*
 * Robolectric tests of the start screen's three routes. The gallery pick and the camera capture
 * each end in a Show activity built from the intent MainActivity starts. The saved-images route
 * goes through the grid to ShareActivity and back. Pictures are written as 40 x 30 PNG files of
 * one colour, so a single pixel shows which one arrived. Each test reads the next started intent
 * from the shadow activity, which takes it off the queue, so the order of reads matters.
 */
package com.zenroro.photo.frame.editor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity main;

    @Before
    public void start() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static File png(File file, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Fails unless the next started activity is Show. It then builds Show from that intent, so
     * Show reads MainActivity's static bitmap, and returns what photoView displays.
     */
    private Bitmap photoInShow() {
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(Show.class.getName(), next.getComponent().getClassName());
        Show show = Robolectric.buildActivity(Show.class, next).setup().get();
        return ((BitmapDrawable) show.photoView.getDrawable()).getBitmap();
    }

    @Test
    public void galleryPickReachesShowShowingThatPicture() throws Exception {
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(main).getLastRequestedPermission().requestedPermissions);
        // Empties the queue of started intents so that the next read is the pick.
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.btn_gallery).performClick();
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals("image/*", pick.getType());

        shadowOf(main).receiveResult(pick, Activity.RESULT_CANCELED, null);
        // A cancelled result starts nothing.
        assertNull(shadowOf(main).getNextStartedActivity());

        File file = png(File.createTempFile("picked", ".png"), Color.MAGENTA);
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // Source 1 tells Show to read galleryBitmap.
        assertEquals(1, MainActivity.imageSource);
        Bitmap photo = photoInShow();
        // The picture arrives at its written width and colour.
        assertEquals(40, photo.getWidth());
        assertEquals(Color.MAGENTA, photo.getPixel(5, 5));
    }

    @Test
    public void cameraResultReachesShowThroughSourceZero() {
        main.findViewById(R.id.btn_camera).performClick();
        Intent capture = shadowOf(main).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());

        Bitmap taken = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // "data" is the extra that onActivityResult reads for the camera bitmap.
        shadowOf(main).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("data", taken));
        assertEquals(0, MainActivity.imageSource);
        // sameAs compares size and pixels, so Show received this exact picture.
        assertTrue(taken.sameAs(photoInShow()));
    }

    @Test
    public void savedImagesListsTheSavedFilesAndATapOpensShareWhoseBackReturnsHere() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), main.getString(R.string.app_name));
        folder.mkdirs();
        // Two PNG files in the folder that Save_Images_ShowActivity lists.
        png(new File(folder, "Square_01012026_101010.png"), Color.GREEN);
        png(new File(folder, "Square_02012026_101010.png"), Color.BLUE);

        main.findViewById(R.id.btn_saved).performClick();
        Save_Images_ShowActivity saved = Robolectric.buildActivity(Save_Images_ShowActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        GridView grid = saved.findViewById(R.id.grid);
        assertEquals(2, grid.getAdapter().getCount());

        // listFiles promises no order, so the test reads which file sits at position 1 instead of
        // assuming it.
        File tapped = (File) grid.getAdapter().getItem(1);
        grid.performItemClick(null, 1, 1);
        assertEquals(1, AppState.mode);
        assertEquals(tapped.getAbsolutePath(), Save_Images_ShowActivity.sharedImagePath);
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class,
                shadowOf(saved).getNextStartedActivity()).setup().get();
        ImageView image = share.findViewById(R.id.shareimg);
        // The expected colour follows from the tapped file's name, matching how each file was
        // written.
        int expected = tapped.getName().startsWith("Square_01") ? Color.GREEN : Color.BLUE;
        assertEquals(expected, ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(5, 5));

        share.findViewById(R.id.btn_back_gallary).performClick();
        // ShareActivity's back control starts MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(share).getNextStartedActivity().getComponent().getClassName());
    }
}
