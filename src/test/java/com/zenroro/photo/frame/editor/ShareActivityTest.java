/*
 * Drives ShareActivity under Robolectric against a real PNG written to the emulated external
 * storage before each test. openSavedImage writes the file, points Show.savedImagePath at it and
 * sets AppState.mode to 0, all before building the activity, so these static values are in place
 * when setup() creates it. Each test then clicks one button and checks the intent that was
 * started, whether the file still exists and whether the activity is finishing.
 */
package com.zenroro.photo.frame.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {
    private File image;
    private ShareActivity share;

    @Before
    public void openSavedImage() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "Photo Frame Editor");
        // The result of mkdirs is not checked because it also returns false when the folder
        // already exists.
        folder.mkdirs();
        // The name has the same Square_ form that ShowTest expects a save to produce.
        image = new File(folder, "Square_01012026_101010.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // Compressing a small 20 by 20 bitmap as PNG leaves a real file on disk for the share
            // and delete buttons to act on.
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Show.savedImagePath = image.getAbsolutePath();
        AppState.mode = 0;
        share = Robolectric.buildActivity(ShareActivity.class).setup().get();
    }

    @Test
    public void shareOpensAChooserSendingTheImageThroughTheFileProvider() {
        share.findViewById(R.id.btn_share).performClick();
        // Running the main looper's queue lets any work the click posted finish before the started
        // activity is read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.zenroro.photo.frame.editor.provider", uri.getAuthority());
        // Only the tail of the path is fixed, the folder and file name; the prefix is whatever the
        // provider's mapping of storage produces.
        assertTrue(uri.getPath().endsWith("/Photo Frame Editor/" + image.getName()));
    }

    @Test
    public void deleteRemovesTheFileAndReturnsToTheStart() {
        share.findViewById(R.id.btn_delete).performClick();
        assertFalse(image.exists());
        // Deleting must start MainActivity and close this screen, so both the next intent and
        // isFinishing are checked.
        assertEquals(MainActivity.class.getName(), shadowOf(share).getNextStartedActivity().getComponent().getClassName());
        assertTrue(share.isFinishing());
    }

    @Test
    public void deleteOfAFileAlreadyGoneOnlyFinishes() {
        // Removing the file first makes the delete button meet a missing file, where the expected
        // result is no new activity, only finishing.
        image.delete();
        share.findViewById(R.id.btn_delete).performClick();
        assertNull(shadowOf(share).getNextStartedActivity());
        assertTrue(share.isFinishing());
    }

    @Test
    public void backInModeZeroReturnsToShow() {
        share.findViewById(R.id.btn_back_gallary).performClick();
        assertEquals(Show.class.getName(), shadowOf(share).getNextStartedActivity().getComponent().getClassName());
    }
}
