/*
 * Robolectric tests of EditableImageItem. Each test places a 50 x 50 green bitmap, lays the item
 * out at 200 x 200, and records listener calls as words in calls, so the order of callbacks can be
 * compared as one string. pixel draws the whole item into a fresh bitmap and reads one point,
 * where 0 means nothing was drawn there.
 */
package com.zenroro.photo.frame.editor;

import static com.zenroro.photo.frame.editor.ShowTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A 50 x 50 green bitmap in a 200 x 200 item: centred, it spans 75..125, with the delete control
 * at (75, 75) and the resize control at (125, 125).
 */
@RunWith(RobolectricTestRunner.class)
public class EditableImageItemTest {
    private EditableImageItem item;
    private final StringBuilder calls = new StringBuilder();

    @Before
    public void placeItem() {
        item = new EditableImageItem(RuntimeEnvironment.getApplication(), 0);
        Bitmap bitmap = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        item.setBitmap(bitmap);
        // setBitmap runs before layout, so the centring comes from onSizeChanged.
        item.layout(0, 0, 200, 200);
        item.setOperationListener(new EditableImageItem.OperationListener() {
            @Override
            public void onRemove() {
                calls.append("remove ");
            }

            @Override
            public void onSelect(EditableImageItem editableImageItem) {
                calls.append("select ");
            }

            @Override
            public void onBringToFront(EditableImageItem editableImageItem) {
                calls.append("front ");
            }
        });
    }

    private int pixel(int x, int y) {
        Bitmap drawn = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        item.draw(new Canvas(drawn));
        return drawn.getPixel(x, y);
    }

    private boolean press(float x, float y) {
        return item.onTouchEvent(touch(MotionEvent.ACTION_DOWN, x, y));
    }

    @Test
    public void controlsAreDrawnOnlyInEditMode() {
        assertEquals(Color.GREEN, pixel(100, 100));
        // (70, 70) lies outside the bitmap but within the delete circle at (75, 75), so it is
        // coloured only in edit mode.
        assertEquals(0, pixel(70, 70));
        assertEquals(0, pixel(130, 130));
        item.setInEdit(true);
        assertEquals(Color.GREEN, pixel(100, 100));
        assertEquals(Color.RED, pixel(70, 70));
        assertEquals(Color.BLUE, pixel(130, 130));
    }

    @Test
    public void aPressThatMissesIsNotConsumed() {
        item.setInEdit(true);
        // (30, 160) is outside the bitmap and both controls, so the press returns false and no
        // callback fires.
        assertFalse(press(30, 160));
        assertEquals("", calls.toString());
    }

    @Test
    public void deleteControlRemovesOnlyInEditMode() {
        // Out of edit mode, (72, 72) maps to (-3, -3) in bitmap pixels, so the press misses the
        // body.
        press(72, 72);
        assertEquals("", calls.toString());
        item.setInEdit(true);
        assertTrue(press(72, 72));
        assertEquals("remove ", calls.toString());
    }

    @Test
    public void aPressOnTheBitmapSelectsAnItemNotInEditAndADragMovesIt() {
        assertTrue(press(100, 100));
        // front comes before select, the order in which onTouchEvent calls them.
        assertEquals("front select ", calls.toString());
        // A 40 px drag puts the bitmap at 115..165 in x, so 160 is green and 90 is empty.
        item.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 140, 100));
        assertEquals(Color.GREEN, pixel(160, 100));
        assertEquals(0, pixel(90, 100));

        item.onTouchEvent(touch(MotionEvent.ACTION_UP, 140, 100));
        item.setInEdit(true);
        // In edit mode a body press calls only onBringToFront.
        press(140, 100);
        assertEquals("front select front ", calls.toString());
    }

    @Test
    public void resizeControlScalesAndTurnsAboutTheCentre() {
        item.setInEdit(true);
        assertTrue(press(125, 125));
        // The distance from (100, 100) doubles from about 35.4 to 70.7 at the same 45 degrees, so
        // the bitmap spans 50..150 and 55 and 145 are green.
        item.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 150, 150));
        assertEquals(Color.GREEN, pixel(55, 100));
        assertEquals(Color.GREEN, pixel(100, 145));
        assertEquals("", calls.toString());

        // From 45 degrees round the centre to 90: a quarter turn less 45 degrees, at the same size.
        item.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 100 + 50 * (float) Math.sqrt(2)));
        // After the 45-degree turn the square stands on a corner, reaching 70.7 px along each
        // axis. (100, 155) falls inside it, and (55, 55), with |dx| + |dy| = 90, falls outside.
        assertEquals(Color.GREEN, pixel(100, 155));
        assertEquals(0, pixel(55, 55));
    }
}
