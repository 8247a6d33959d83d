/*
 * Exercises the Show editor activity under Robolectric, each test starting from a solid-coloured
 * 160 by 120 photo handed over through MainActivity's static fields. Tests click toolbar views,
 * feed synthetic touches built by touch, and wait on background work with runUntil. They then
 * inspect the views, the drawn pixels, the saved PNG and the next started activity. touch and
 * runUntil are package-visible helpers that TransformGestureDetectorTest also uses, and find walks
 * a view tree to reach snackbar text and dialog content by type or text.
 */
package com.zenroro.photo.frame.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

@RunWith(RobolectricTestRunner.class)
public class ShowTest {
    private Show show;
    private Bitmap photo;

    @Before
    public void openPhoto() {
        // Every pixel has one colour, so a changed pixel shows an effect was applied, and
        // assertSame later proves Original restores this very object.
        photo = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(200, 120, 60));
        // The photo and source are set before building, since setup() creates the activity.
        MainActivity.galleryBitmap = photo;
        MainActivity.imageSource = 1;
        show = Robolectric.buildActivity(Show.class).setup().get();
        // Show reads the photo's size half a second after it starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Runs the main thread until the condition holds, while Show's AsyncTasks work. */
    static void runUntil(BooleanSupplier condition) throws InterruptedException {
        // At most about a thousand rounds with a 10 ms sleep each means a condition that never
        // holds fails after roughly ten seconds instead of hanging the run.
        for (int i = 0; !condition.getAsBoolean(); i++) {
            if (i > 1000) {
                fail("timed out");
            }
            // Idling delivers the results that AsyncTasks post back to the main looper; the sleep
            // gives their background threads time to run.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    static MotionEvent touch(int action, float... xy) {
        // xy holds one x, y pair per pointer; an odd trailing value is dropped by the integer
        // division.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // Pointer ids equal indices, so pointer 0 keeps id 0 across events and a second
            // pointer always has id 1.
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // After the coordinates come meta state, button state, x and y precision of 1, device id,
        // edge flags, source and flags, all zero apart from the precisions.
        return MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    private void pickFrame(int position) {
        show.findViewById(R.id.frame).performClick();
        assertEquals(View.VISIBLE, show.frameGrid.getVisibility());
        // The position also serves as the item id, and no child view is passed.
        show.frameGrid.performItemClick(null, position, position);
    }

    @Test
    public void frameTapPutsThatFrameOverThePhotoAndHidesTheGrid() {
        pickFrame(2);
        assertEquals(View.GONE, show.frameGrid.getVisibility());
        // Position 2 yields frame3, so grid positions count from 0 while the drawable names count
        // from 1.
        assertEquals(R.drawable.frame3, shadowOf(show.frameOverlay.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void underAFrameOneFingerDragsAndTwoFingersScaleThePhoto() {
        pickFrame(0);
        ViewGroup frame = show.imageFrame;
        frame.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        frame.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 130, 110));
        frame.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 130, 110));
        // A one-finger move from (100, 100) to (130, 110) must become a translation of exactly
        // (30, 10).
        assertEquals(30, show.photoView.getTranslationX(), 0.01);
        assertEquals(10, show.photoView.getTranslationY(), 0.01);

        frame.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        // The pointer index sits in the action's bits from bit 8 up, so this marks pointer 1 going
        // down next to pointer 0.
        frame.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << 8), 100, 100, 150, 100));
        frame.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 100, 200, 100));
        // The fingers start 50 px apart and end 100 px apart, a factor of 2; both stay on y = 100,
        // so the angle between them, and with it the rotation, stays 0.
        assertEquals(2, show.photoView.getScaleX(), 0.01);
        assertEquals(2, show.photoView.getScaleY(), 0.01);
        assertEquals(0, show.photoView.getRotation(), 0.01);
    }

    @Test
    public void effectsArriveInOrderApplyToThePhotoAndOriginalRestoresIt() throws Exception {
        show.findViewById(R.id.effect).performClick();
        LinearLayout list = show.effectsContainer;
        // The list fills in asynchronously, and 18 entries means Original plus one entry per
        // filter name.
        runUntil(() -> list.getChildCount() == 18);
        for (int i = 0; i < 18; i++) {
            TextView label = list.getChildAt(i).findViewById(R.id.tvEffectName);
            // Entry 0 is Original and entry i shows filterNames[i - 1], so entry 7 is the seventh
            // filter.
            assertEquals(i == 0 ? "Original" : show.filterNames[i - 1], label.getText().toString());
        }

        // Inkwell: black and white, in its thumbnail and then on the photo.
        ImageView inkwell = list.getChildAt(7).findViewById(R.id.ivThumb);
        // A grey pixel has equal red, green and blue, and comparing red with blue tests that;
        // reading (60, 60) needs a thumbnail at least 61 px on each side.
        int thumb = ((BitmapDrawable) inkwell.getDrawable()).getBitmap().getPixel(60, 60);
        assertEquals(Color.red(thumb), Color.blue(thumb));
        list.getChildAt(7).findViewById(R.id.llThumb).performClick();
        int grey = ((BitmapDrawable) show.photoView.getDrawable()).getBitmap().getPixel(10, 10);
        assertNotEquals(photo.getPixel(10, 10), grey);
        assertEquals(Color.red(grey), Color.blue(grey));

        // Original is tapped on its ImageView rather than on llThumb, and that tap alone must put
        // the original bitmap back.
        list.getChildAt(0).findViewById(R.id.ivThumb).performClick();
        assertSame(photo, ((BitmapDrawable) show.photoView.getDrawable()).getBitmap());

        View first = list.getChildAt(1);
        show.findViewById(R.id.effect).performClick();
        // A second press must reuse the list already built: the count stays 18 and the child at
        // index 1 is the very same view.
        assertEquals(18, list.getChildCount());
        assertSame(first, list.getChildAt(1));
    }

    @Test
    public void stickerTapPutsAnEditableStickerOnThePhoto() {
        show.findViewById(R.id.sticker).performClick();
        GridView grid = show.findViewById(R.id.gv);
        assertEquals(View.VISIBLE, grid.getVisibility());
        int children = show.imageFrame.getChildCount();
        // Position 4 picks the fifth sticker, s5, which is the resource compared at the end.
        grid.performItemClick(null, 4, 4);

        assertEquals(View.GONE, grid.getVisibility());
        assertEquals(children + 1, show.imageFrame.getChildCount());
        // EditorData.stickerItems is static, and its first entry is taken to be the sticker just
        // added.
        EditableImageItem item = EditorData.stickerItems.get(0);
        assertSame(show.imageFrame, item.getParent());
        // Idling runs the pending layout so the item has its final width before it is compared
        // with the photo's.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(show.photoView.getWidth(), item.getWidth());
        Bitmap drawn = Bitmap.createBitmap(item.getWidth(), item.getHeight(), Bitmap.Config.ARGB_8888);
        item.draw(new Canvas(drawn));
        Bitmap sticker = BitmapFactory.decodeResource(show.getResources(), R.drawable.s5);
        // The pixel at the item's centre must equal pixel (48, 48) of the decoded s5 resource.
        assertEquals(sticker.getPixel(48, 48), drawn.getPixel(item.getWidth() / 2, item.getHeight() / 2));
    }

    private Dialog openTextDialog(String text) {
        show.findViewById(R.id.text).performClick();
        // The dialog opened by the click is the newest one Robolectric recorded.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_view)).setText(text);
        return dialog;
    }

    @Test
    public void textOkPutsTheTextOnThePhotoASecondLater() {
        Dialog dialog = openTextDialog("Hello");
        int children = show.imageFrame.getChildCount();
        dialog.findViewById(R.id.btn_ok).performClick();
        // 1100 ms passes the one-second delay with room to spare.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));

        assertFalse(dialog.isShowing());
        // Each accepted text adds two children: a view at index children and the EditableImageItem
        // right after it.
        assertEquals(children + 2, show.imageFrame.getChildCount());
        View item = show.imageFrame.getChildAt(children + 1);
        assertTrue(item instanceof EditableImageItem);
        Bitmap drawn = Bitmap.createBitmap(item.getWidth(), item.getHeight(), Bitmap.Config.ARGB_8888);
        item.draw(new Canvas(drawn));
        int[] pixels = new int[drawn.getWidth() * drawn.getHeight()];
        drawn.getPixels(pixels, 0, drawn.getWidth(), 0, 0, drawn.getWidth(), drawn.getHeight());
        boolean red = false;
        for (int pixel : pixels) {
            // Only an exact Color.RED pixel counts, so red-tinted anti-aliased edges alone would
            // not pass; the colour picker test also finds red as the starting colour.
            red |= pixel == Color.RED;
        }
        assertTrue("the text is drawn in the starting colour", red);
    }

    @Test
    public void blankTextShowsTheSnackbarAndAddsNothing() {
        // Input made only of spaces is expected to be refused just like empty input.
        Dialog dialog = openTextDialog("   ");
        int children = show.imageFrame.getChildCount();
        dialog.findViewById(R.id.btn_ok).performClick();
        // Two seconds covers the one-second delay, so a text added late would still be counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertTrue(dialog.isShowing());
        assertEquals(children, show.imageFrame.getChildCount());
        // The snackbar is found by its message anywhere under the decor view.
        assertNotNull(find(show.getWindow().getDecorView(),
                view -> view instanceof TextView && "Please Enter Text".equals(((TextView) view).getText().toString())));
    }

    @Test
    public void aSelectedOlderTextIsSavedWithoutControlsAndIsTheOneItsDeleteRemoves() throws Exception {
        int children = show.imageFrame.getChildCount();
        for (String text : new String[]{"Hello", "World"}) {
            openTextDialog(text).findViewById(R.id.btn_ok).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        }
        // With two texts, indices children and children + 1 hold Hello's view and item, and
        // children + 2 and children + 3 hold World's, so world is the newer item.
        View helloText = show.imageFrame.getChildAt(children);
        EditableImageItem hello = (EditableImageItem) show.imageFrame.getChildAt(children + 1);
        EditableImageItem world = (EditableImageItem) show.imageFrame.getChildAt(children + 3);
        float w = hello.getWidth();
        float h = hello.getHeight();
        // A down and up at its centre select Hello, the older of the two texts.
        hello.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, w / 2, h / 2));
        hello.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, w / 2, h / 2));

        shadowOf(show).clickMenuItem(R.id.action_close);
        runUntil(() -> shadowOf(show).getNextStartedActivity() != null);
        Bitmap png = BitmapFactory.decodeFile(Show.savedImagePath);
        for (int y = 0; y < png.getHeight(); y++) {
            for (int x = 0; x < png.getWidth(); x++) {
                // Blue and white stand for the resize control and the edit border, and the saved
                // PNG may contain neither, so the selection shown while editing must stay out of
                // the file.
                assertNotEquals("no resize control", Color.BLUE, png.getPixel(x, y));
                assertNotEquals("no edit border", Color.WHITE, png.getPixel(x, y));
            }
        }

        // After the save, Hello is tapped again before its corner is touched.
        hello.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, w / 2, h / 2));
        hello.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, w / 2, h / 2));
        // The text view is shrunk to fit inside the item but never enlarged; for an item of 300 by
        // 100 holding text 600 by 100, scale is min(1, 0.5, 1) = 0.5 and the touch lands at ((300
        // - 300) / 2, (100 - 50) / 2) = (0, 25), the top left of the centred text.
        float scale = Math.min(1, Math.min(w / helloText.getWidth(), h / helloText.getHeight()));
        hello.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, (w - helloText.getWidth() * scale) / 2, (h - helloText.getHeight() * scale) / 2));
        // A down there removes Hello while World stays, so delete acts on the selected item and
        // not on the newest one.
        assertNull(hello.getParent());
        assertSame(show.imageFrame, world.getParent());
    }

    @Test
    public void colourPickerGivesTheColourButtonTheTouchedColour() {
        openTextDialog("");
        show.colorButton.performClick();
        ColorPickerDialog picker = (ColorPickerDialog) ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        ColorWheelView wheel = (ColorWheelView) find(picker.getWindow().getDecorView(), view -> view instanceof ColorWheelView);
        int size = wheel.getWidth();
        // Above 100 px, the fractions used below fall on distinct pixels clear of the disc and
        // ring edges.
        assertTrue(size > 100);
        float c = size / 2f;

        // Between the disc (radius 29% of the size) and the ring (from 34%): nothing changes.
        wheel.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, c + 0.315f * size, c));
        assertEquals(Color.RED, wheel.getColor());

        // Right of the centre, half way out: hue 180, half saturated.
        wheel.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, c + 0.145f * size, c));
        int picked = wheel.getColor();
        float[] hsv = new float[3];
        Color.colorToHSV(picked, hsv);
        // Hue must match 180 to within 1, and saturation 0.5 to within 0.05.
        assertEquals(180, hsv[0], 1);
        assertEquals(0.5, hsv[1], 0.05);
        picker.getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming must copy the picked colour into the colour button's background as a
        // ColorDrawable.
        assertEquals(picked, ((ColorDrawable) show.colorButton.getBackground()).getColor());
    }

    /**
     * Searches depth first, a parent before its children, and returns the first match or null when
     * nothing matches.
     */
    private static View find(View view, Predicate<View> match) {
        if (match.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void saveWritesTheFramedPhotoAndOpensShareActivityOnIt() throws Exception {
        pickFrame(0);
        shadowOf(show).clickMenuItem(R.id.action_close);
        Intent[] next = new Intent[1];
        // The one-element array gives the lambda a slot it can write the polled intent into, since
        // it cannot assign a local variable.
        runUntil(() -> (next[0] = shadowOf(show).getNextStartedActivity()) != null);

        assertEquals(ShareActivity.class.getName(), next[0].getComponent().getClassName());
        File saved = new File(Show.savedImagePath);
        // The name must be Square_, eight digits, an underscore, six digits and .png, inside a
        // folder named after app_name.
        assertTrue(saved.getName().matches("Square_\\d{8}_\\d{6}\\.png"));
        assertEquals(show.getString(R.string.app_name), saved.getParentFile().getName());
        Bitmap png = BitmapFactory.decodeFile(saved.getPath());
        // The PNG has the frame view's exact pixel size, so the save captures imageFrame as laid
        // out on screen.
        assertEquals(show.imageFrame.getWidth(), png.getWidth());
        assertEquals(show.imageFrame.getHeight(), png.getHeight());

        // The intent Show started is passed to ShareActivity, which must display a bitmap that is
        // pixel-equal to the saved file.
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, next[0]).setup().get();
        ImageView shown = share.findViewById(R.id.shareimg);
        assertNotNull(((BitmapDrawable) shown.getDrawable()).getBitmap());
        assertTrue(((BitmapDrawable) shown.getDrawable()).getBitmap().sameAs(png));
    }

    @Test
    public void aSaveThatCannotWriteSaysSoAndOpensNothing() throws Exception {
        // A plain file stands where the app's folder goes, so the PNG can't be written.
        File folder = new File(Environment.getExternalStorageDirectory(), show.getString(R.string.app_name));
        // createNewFile returns true only when nothing existed at that path, so the assertion also
        // proves no real folder was there already.
        assertTrue(folder.createNewFile());
        shadowOf(show).clickMenuItem(R.id.action_close);
        Dialog saving = ShadowDialog.getLatestDialog();
        // The saving dialog also closes when the save fails, and waiting for that lets the save
        // finish before the checks.
        runUntil(() -> !saving.isShowing());

        assertNull(shadowOf(show).getNextStartedActivity());
        assertNotNull(find(show.getWindow().getDecorView(),
                view -> view instanceof TextView && "Image not saved".equals(((TextView) view).getText().toString())));
    }

    @Test
    public void backGoesToMainActivity() {
        // Back from the editor must start MainActivity.
        show.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(show).getNextStartedActivity().getComponent().getClassName());
    }
}
