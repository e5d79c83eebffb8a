/*
 * Robolectric tests for the editor's square layout and its backgrounds. Each test opens
 * SquareActivity on a generated picture of a chosen size, switches modes with tab taps, and reads
 * pixels from the square view or from its background view img_bg rendered to a bitmap. The helpers
 * stand in for user input: pick clicks an adapter item, slide sets a SeekBar and fires its
 * stop-tracking callback, and drag sends a down, four moves and an up. Each input is followed by
 * settle(), which advances the main looper by one second so layout and the background's fade
 * finish before pixels are read.
 */
package com.miribex.lisquare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.SeekBar;

import com.miribex.lidowlib.R;
import com.miribex.lidowlib.activity.main.SquareActivity;
import com.miribex.lidowlib.widget.square.SquareSubQuickBar;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Square, its background strip (blur, colour, pattern), Original, and the Color, Blur and Background tabs. */
@RunWith(RobolectricTestRunner.class)
public class SquareBackgroundTest {

    @Test
    public void squareTabPutsThePhotoBackInASquareWithTheStrip() throws Exception {
        // A 400 by 200 picture becomes a photo half the square's side high once it is placed in
        // the square.
        SquareActivity editor = open(400, 200);
        View square = editor.findViewById(R.id.squareview);
        // Original is tapped before Square so the test checks that Square restores the square
        // shape after it was left.
        AppDriver.tap(editor.getWindow().getDecorView(), "Original");
        AppDriver.tap(editor.getWindow().getDecorView(), "Square");
        settle();
        int side = square.getWidth();
        assertEquals("a square again", side, square.getHeight());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.img_bg).getVisibility());
        drag(editor.findViewById(R.id.img_pic), 0, 40);
        // Before the drag, the photo's top edge sat at side / 4. After the 40 px drag it lies
        // below side / 4 + 20, so that point now shows the white background.
        assertEquals("the photo moved down", Color.WHITE, AppDriver.render(square).getPixel(side / 4, side / 4 + 20));
        // A second Square tap must re-centre the dragged photo.
        AppDriver.tap(editor.getWindow().getDecorView(), "Square");
        settle();
        Bitmap shown = AppDriver.render(square);
        // the photo (half the side high) sits in the middle again, white above and below it
        assertEquals(Color.WHITE, shown.getPixel(side / 4, side / 4 - 4));
        // Just inside the photo's top edge, the point shows the picture's left colour.
        assertEquals(AppDriver.LEFT, shown.getPixel(side / 4, side / 4 + 4));
        assertEquals(Color.WHITE, shown.getPixel(side / 4, side * 3 / 4 + 4));
        assertTrue("the background strip shows", strip(editor).isShown());
    }

    @Test
    public void stripBlurShowsTheCroppedPhotoBlurredMoreAsTheSliderGoesUp() throws Exception {
        // an upright photo: its centre square leaves out the green band at the bottom
        SquareActivity editor = openSquare(200, 400);
        // Strip position 2 is the blur background, which starts from the photo cropped to its
        // centre square.
        pick(strip(editor), 2);
        Bitmap soft = background(editor);
        int side = soft.getWidth();
        assertEquals(AppDriver.LEFT, soft.getPixel(side / 10, side * 9 / 10));
        assertEquals(AppDriver.RIGHT, soft.getPixel(side * 9 / 10, side / 10));
        // The point at 2/5 of the width and half the height lies in the red part near the middle,
        // where a light blur reaches no blue.
        int near = soft.getPixel(side * 2 / 5, side / 2);
        assertEquals("a light blur leaves the red near the middle pure", 0, Color.blue(near));
        // The slider is moved to a progress of 100, and slide() then fires the end-of-drag
        // callback that the blur reacts to.
        slide((SeekBar) editor.findViewById(R.id.blur_seek_bar), 100);
        int blurred = background(editor).getPixel(side * 2 / 5, side / 2);
        assertTrue("a strong blur mixes blue in: " + Integer.toHexString(blurred), Color.blue(blurred) > 40);
        assertTrue(Color.red(blurred) > 40);
    }

    @Test
    public void stripWhiteAndBlackColourTheBackground() throws Exception {
        SquareActivity editor = openSquare(400, 200);
        // Strip position 1 gives black and position 0 gives white. Black is picked first so that
        // the white check proves a change.
        pick(strip(editor), 1);
        assertEquals(Color.BLACK, background(editor).getPixel(5, 5));
        pick(strip(editor), 0);
        assertEquals(Color.WHITE, background(editor).getPixel(5, 5));
    }

    @Test
    public void stripPatternIsStretchedOverTheBackground() throws Exception {
        SquareActivity editor = openSquare(400, 200);
        pick(strip(editor), 3); // bg_04 (SCALE): blue with one pale circle in the middle
        Bitmap shown = background(editor);
        int side = shown.getWidth();
        // The corner shows the pattern's base colour. The centre, and a point a sixth of the side
        // left of it, both show the circle's colour, which holds only if the pattern is stretched
        // to the view.
        assertNear(0x5BBCE6, shown.getPixel(3, 3));
        assertNear(0x5BDFE4, shown.getPixel(side / 2, side / 2));
        assertNear(0x5BDFE4, shown.getPixel(side / 2 - side / 6, side / 2));
    }

    @Test
    public void originalKeepsThePhotoShapeWithoutBackgroundAndLocksIt() throws Exception {
        SquareActivity editor = open(400, 200);
        View square = editor.findViewById(R.id.squareview);
        // The side is measured while the view is still square, before Original changes its shape.
        int side = square.getWidth();
        AppDriver.tap(editor.getWindow().getDecorView(), "Original");
        settle();
        assertEquals(side, square.getWidth());
        // The photo's 2:1 shape gives a height of side / 2, rounded. For example, a side of 245
        // gives Math.round(122.5) = 123.
        assertEquals(Math.round(side / 2f), square.getHeight());
        assertEquals(View.INVISIBLE, editor.findViewById(R.id.img_bg).getVisibility());
        Bitmap before = AppDriver.render(square);
        assertEquals(AppDriver.LEFT, before.getPixel(3, 3));
        // The point three pixels above the bottom edge shows the picture's bottom colour, so the
        // whole photo is shown without background margins.
        assertEquals(AppDriver.BOTTOM, before.getPixel(3, side / 2 - 3));
        drag(editor.findViewById(R.id.img_pic), 30, 30);
        // An unchanged rendering after a 30 by 30 drag shows that panning does nothing in this
        // mode.
        assertTrue("pan is locked", before.sameAs(AppDriver.render(square)));
    }

    @Test
    public void colorTabColoursTheBackground() throws Exception {
        SquareActivity editor = open(400, 200);
        AppDriver.tap(editor.getWindow().getDecorView(), "Color");
        settle();
        // The swatches sit two levels down: in the first child of the first child of the toolbar.
        // The last swatch is the one clicked.
        ViewGroup swatches = (ViewGroup) ((ViewGroup) editor.findViewById(R.id.toolbar)).getChildAt(0);
        swatches = (ViewGroup) swatches.getChildAt(0);
        swatches.getChildAt(swatches.getChildCount() - 1).performClick();
        int colour = background(editor).getPixel(5, 5);
        assertNotEquals(Color.WHITE, colour);
        // The background must take the same colour the swatch itself renders at (10, 10).
        assertEquals(AppDriver.render(swatches.getChildAt(swatches.getChildCount() - 1)).getPixel(10, 10), colour);
    }

    @Test
    public void blurTabBlursAndItsWhiteButtonClearsIt() throws Exception {
        SquareActivity editor = open(400, 200);
        AppDriver.tap(editor.getWindow().getDecorView(), "Blur");
        settle();
        int side = background(editor).getWidth();
        // Before the slider moves, the red point near the middle has no blue.
        assertEquals(0, Color.blue(background(editor).getPixel(side * 2 / 5, side / 2)));
        slide((SeekBar) editor.findViewById(R.id.seekBarBlur), 100);
        assertTrue(Color.blue(background(editor).getPixel(side * 2 / 5, side / 2)) > 40);
        // The img_whitebg button must replace the blurred background with plain white.
        editor.findViewById(R.id.img_whitebg).performClick();
        assertEquals(Color.WHITE, background(editor).getPixel(side * 2 / 5, side / 2));
    }

    @Test
    public void backgroundTabTilesItsPattern() throws Exception {
        SquareActivity editor = open(400, 200);
        // The tap searches for the label only within bottom_bar.
        AppDriver.tap(editor.findViewById(R.id.bottom_bar), "Background");
        settle();
        AdapterView<?> list = (AdapterView<?>) editor.findViewById(R.id.toolbar).findViewById(R.id.horizontalListView1);
        pick(list, 0); // basic_main_1 (TITLE): a 32 px green tile with a blue square in its middle
        Bitmap shown = background(editor);
        // The tile repeats every 32 px, so x = tile * 32 + 2 lands near each tile's edge and x =
        // tile * 32 + 16 at its middle. For example, tile 2 checks x = 66 and x = 80.
        for (int tile = 0; tile < 3; tile++) {
            assertNear(0xA3E55B, shown.getPixel(tile * 32 + 2, 2));
            assertNear(0x5B84E5, shown.getPixel(tile * 32 + 16, 16));
        }
    }

    private static SquareActivity open(int width, int height) throws Exception {
        SquareActivity editor = AppDriver.openEditor(AppDriver.makePicture("square.png", width, height));
        // The editor is settled once, so the first layout and fade finish before any test reads
        // sizes.
        settle();
        return editor;
    }

    private static SquareActivity openSquare(int width, int height) throws Exception {
        SquareActivity editor = open(width, height);
        AppDriver.tap(editor.getWindow().getDecorView(), "Square");
        settle();
        return editor;
    }

    /** Lets layout and the background's fade run. */
    private static void settle() {
        // The looper is advanced by a fixed second instead of being run until idle, which also
        // runs delayed messages such as the fade's.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private static AdapterView<?> strip(SquareActivity editor) {
        ViewGroup container = (ViewGroup) editor.findViewById(R.id.ly_sub_container);
        // The strip is taken as the last child added to ly_sub_container, cast to
        // SquareSubQuickBar.
        SquareSubQuickBar bar = (SquareSubQuickBar) container.getChildAt(container.getChildCount() - 1);
        return (AdapterView<?>) bar.findViewById(R.id.horizontalListView1);
    }

    private static void pick(AdapterView<?> list, int position) {
        // The child at the position is passed as the clicked view, and the position doubles as the
        // item id.
        list.performItemClick(list.getChildAt(position), position, position);
        settle();
    }

    /** The seek bar left at this value, as at the end of a drag. */
    private static void slide(SeekBar bar, int progress) {
        // setProgress alone does not call onStopTrackingTouch. The registered listener is
        // therefore invoked directly, as at the end of a real drag.
        bar.setProgress(progress);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        settle();
    }

    private static void drag(View view, int dx, int dy) {
        long t = SystemClock.uptimeMillis();
        // Every gesture starts at the view's centre and shares one down time t, with later events
        // spaced in time after it.
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 4; i++) {
            // The move is split into quarters. For example, dy = 40 sends y offsets of 10, 20, 30
            // and 40.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x + dx * i / 4f, y + dy * i / 4f, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        settle();
    }

    /** What the square's background view shows. */
    private static Bitmap background(SquareActivity editor) {
        return AppDriver.render(editor.findViewById(R.id.img_bg));
    }

    private static void assertNear(int rgb, int pixel) {
        // The distance is the sum of the three channel differences, and alpha is ignored. For
        // example, an error of 10 in every channel sums to 30 and fails.
        int d = Math.abs(Color.red(pixel) - Color.red(rgb)) + Math.abs(Color.green(pixel) - Color.green(rgb))
                + Math.abs(Color.blue(pixel) - Color.blue(rgb));
        assertTrue(Integer.toHexString(rgb) + " expected, got " + Integer.toHexString(pixel), d < 30);
    }
}
