/*
 * Drives the photo editor through its Text and Overlay tabs under Robolectric and checks the
 * results by reading pixels. Each test opens the editor on a 400×300 picture and makes taps, long
 * presses and drags from synthetic MotionEvents sent to views. Between steps it advances the main
 * looper in 50 ms slices, so delayed and posted work can run. Pixel checks run on rendered views
 * and on the editor's final picture. View coordinates are scaled to picture coordinates, and
 * assertDark and assertNear allow for antialiasing and rounding.
 */
package com.miribex.lisquare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.SeekBar;

import com.miribex.lidowlib.R;
import com.miribex.lidowlib.activity.main.SquareActivity;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.aurona.instafilter.resource.GPUFilterRes;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** The Text tab (tags, snap captions) and the Overlay tab, tapped through from Home. */
@RunWith(RobolectricTestRunner.class)
public class TextOverlayTest {

    /**
     * Checks the tag flow. A tap asks for text, and accepting draws a bubble right of a white dot.
     * Tapping the bubble flips it to the left, and a confirmed long press removes it. A new tag is
     * then baked into the picture on accept.
     */
    @Test
    public void tagIsAskedForDrawnFlippedRemovedAndAccepted() throws Exception {
        SquareActivity editor = AppDriver.openEditor(AppDriver.makePicture("tag.png", 400, 300));
        View root = editor.getWindow().getDecorView();
        AppDriver.tap(root, "Text");
        AppDriver.tap(editor.findViewById(R.id.toolbar), "Tag");
        idle(300);
        View canvas = editor.findViewById(R.id.sticker_canvas_view);
        View mask = editor.findViewById(R.id.mask_layout);
        assertTrue("the tag canvas lies on the photo", canvas.getWidth() > 100);
        // A point at 20% of the width and 40% of the height keeps the probes 9 px left and 25 px
        // right of the tap inside a canvas wider than 100 px.
        float x = canvas.getWidth() * 0.2f, y = canvas.getHeight() * 0.4f;

        tap(canvas, x, y);
        assertEquals("a tap on the photo asks for the text", View.VISIBLE, mask.getVisibility());
        ((EditText) editor.findViewById(R.id.edit_tag_text)).setText("Hi");
        editor.findViewById(R.id.edit_tag_accept).performClick();
        idle(300);
        assertEquals(View.INVISIBLE, mask.getVisibility());
        Bitmap shot = AppDriver.render(canvas);
        // Probes on the tap's row: 16 px right is the bubble, 4 px right is the dot, and 9 px left
        // is still transparent.
        assertDark("the bubble lies right of the dot", shot.getPixel((int) x + 16, (int) y));
        assertEquals("the dot is white", Color.WHITE, shot.getPixel((int) x + 4, (int) y));
        assertEquals(0, Color.alpha(shot.getPixel((int) x - 9, (int) y)));

        // A tap 25 px right of the dot lands on the bubble and flips it, so the dark and
        // transparent probes swap sides.
        tap(canvas, x + 25, y);
        shot = AppDriver.render(canvas);
        assertDark("flipped, the bubble lies left of the dot", shot.getPixel((int) x - 9, (int) y));
        assertEquals(0, Color.alpha(shot.getPixel((int) x + 16, (int) y)));

        // The bubble now lies left of the dot, so the long press aims 20 px to the left.
        longPressAndConfirm(canvas, x - 20, y);
        shot = AppDriver.render(canvas);
        assertEquals("removed", 0, Color.alpha(shot.getPixel((int) x - 9, (int) y)));

        tap(canvas, x, y);
        ((EditText) editor.findViewById(R.id.edit_tag_text)).setText("Hi");
        editor.findViewById(R.id.edit_tag_accept).performClick();
        idle(300);
        // Maps canvas pixels to picture pixels. A 200 px wide canvas gives 2, so the probe at x +
        // 16 becomes (x + 16) * 2. It is read before accept.
        float scale = 400f / canvas.getWidth();
        editor.findViewById(R.id.overlayAccept).performClick();
        idle(300);
        Bitmap result = AppDriver.picture(editor);
        assertEquals(400, result.getWidth());
        assertDark("the tag is in the picture", result.getPixel((int) ((x + 16) * scale), (int) (y * scale)));
        // A corner far from the tag must keep the picture's own colour.
        assertEquals(AppDriver.LEFT, result.getPixel(10, 10));
    }

    /**
     * Adds three captions dragged up, down and left in the middle. It checks that the add button
     * greys and refuses a fourth, and that removing one frees a place. It then checks where the
     * strips land in the accepted picture.
     */
    @Test
    public void snapCaptionsDragUpAndDownAtMostThreeAndAreAccepted() throws Exception {
        SquareActivity editor = AppDriver.openEditor(AppDriver.makePicture("snap.png", 400, 300));
        AppDriver.tap(editor.getWindow().getDecorView(), "Text");
        AppDriver.tap(editor.findViewById(R.id.toolbar), "Text");
        idle(300);
        View strips = editor.findViewById(R.id.drag_snap_view);
        View add = editor.findViewById(R.id.add_snap_btn);
        // Each new caption is grabbed at mid-height of the strip view.
        int middle = strips.getHeight() / 2;
        // Drags of -200, 200 and 0 send the captions to the top, the bottom and the middle. Each
        // drag is split into four moves; for -200 these are -50, -100, -150 and -200.
        for (int drag : new int[] {-200, 200, 0}) {
            // The pixel at (24, 10) of the rendered add button tells whether it is greyed.
            assertNotEquals("the add button is not greyed yet", GREY, AppDriver.render(add).getPixel(24, 10));
            add.performClick();
            assertEquals("the add button asks for a caption", View.VISIBLE, editor.findViewById(R.id.mask_layout).getVisibility());
            ((EditText) editor.findViewById(R.id.edit_tag_text)).setText("Snap");
            editor.findViewById(R.id.edit_tag_accept).performClick();
            idle(100);
            long down = SystemClock.uptimeMillis();
            // Every event of one drag shares the same down time, so the view sees a single
            // gesture.
            touch(strips, MotionEvent.ACTION_DOWN, 20, middle, down);
            for (int step = 1; step <= 4; step++) {
                touch(strips, MotionEvent.ACTION_MOVE, 20, middle + drag * step / 4, down);
            }
            touch(strips, MotionEvent.ACTION_UP, 20, middle + drag, down);
            idle(400);
        }
        assertEquals("three captions grey the add button", GREY, AppDriver.render(add).getPixel(24, 10));
        add.performClick();
        assertEquals("no fourth caption", View.INVISIBLE, editor.findViewById(R.id.mask_layout).getVisibility());
        // The only caption left at mid-height is the third, undragged one, so this removes it.
        longPressAndConfirm(strips, 20, middle);
        assertNotEquals("a removed caption frees a place", GREY, AppDriver.render(add).getPixel(24, 10));

        float scale = 400f / strips.getWidth();
        editor.findViewById(R.id.overlayAccept).performClick();
        idle(300);
        Bitmap result = AppDriver.picture(editor);
        // dragged past the photo's edges, the strips stop at its top and bottom
        assertDark("the top strip", result.getPixel(5, (int) (15 * scale)));
        // The bottom strip is probed 15 px above the view's bottom edge, scaled into the picture.
        assertDark("the bottom strip", result.getPixel(5, (int) ((strips.getHeight() - 15) * scale)));
        // With the middle caption removed, the photo shows at the middle and 50 px above and below
        // it.
        for (int y : new int[] {middle - 50, middle, middle + 50}) {
            assertEquals("the photo between strips", AppDriver.LEFT, result.getPixel(5, (int) (y * scale)));
        }
    }

    /**
     * Checks that the Noise and Texture lists each hold five layers with pictures. It checks that
     * choosing a texture previews the blend at its own mix and follows the SeekBar. It checks that
     * accepting writes the blend at the chosen mix.
     */
    @Test
    public void overlayLayersPreviewMixAndAcceptTheBlend() throws Exception {
        SquareActivity editor = AppDriver.openEditor(AppDriver.makePicture("overlay.png", 400, 300));
        AppDriver.tap(editor.getWindow().getDecorView(), "Overlay");
        for (String mode : new String[] {"Noise", "Texture"}) {
            AppDriver.tap(editor.findViewById(R.id.toolbar), mode);
            idle(300);
            AdapterView<?> list = (AdapterView<?>) editor.findViewById(R.id.hrzListView);
            assertEquals(5, list.getAdapter().getCount());
            for (int i = 0; i < 5; i++) {
                GPUFilterRes layer = (GPUFilterRes) list.getAdapter().getItem(i);
                assertNotNull(mode + " layer " + layer.getName() + " has its picture", layer.getLocalImageBitmap());
            }
            // Noise is closed with overlayBack before Texture is picked from the toolbar.
            if (mode.equals("Noise")) {
                editor.findViewById(R.id.overlayBack).performClick();
                idle(300);
            }
        }
        // the second texture layer multiplies by a grey ground (128): red falls to 255 * (1 - mix + mix * 128 / 255)
        AdapterView<?> list = (AdapterView<?>) editor.findViewById(R.id.hrzListView);
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        idle(100);
        View preview = editor.findViewById(R.id.img_src);
        SeekBar mix = (SeekBar) editor.findViewById(R.id.seekBarOverlay);
        // Expected preview red is multiplied(0.4) = round(153 + 51.2) = 204; at progress 100 it is
        // 128.
        assertEquals("the layer's own mix", 40, mix.getProgress());
        assertNear(multiplied(0.4f), Color.red(previewPixel(preview, 40, 30)));
        mix.setProgress(100);
        assertNear(multiplied(1f), Color.red(previewPixel(preview, 40, 30)));
        mix.setProgress(70);

        editor.findViewById(R.id.overlayAccept).performClick();
        final SquareActivity shown = editor;
        // Accept filters off the main thread, so this polls until red at (40, 30) drops below 250,
        // which shows that the blended picture has replaced the original.
        AppDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Color.red(AppDriver.picture(shown).getPixel(40, 30)) < 250;
            }
        });
        Bitmap result = AppDriver.picture(editor);
        assertEquals(400, result.getWidth());
        // Progress 70 gives round(76.5 + 89.6) = 166.
        assertNear(multiplied(0.7f), Color.red(result.getPixel(40, 30)));
        // Multiplying keeps a zero green channel at zero.
        assertEquals(0, Color.green(result.getPixel(40, 30)));
    }

    @Test
    public void acceptingWithNothingAddedKeepsThePicture() throws Exception {
        SquareActivity editor = AppDriver.openEditor(AppDriver.makePicture("nothing.png", 400, 300));
        // A null first entry skips the Home tab tap and picks straight from the toolbar.
        String[][] picks = {{"Text", "Tag"}, {null, "Text"}, {"Overlay", "Texture"}};
        for (String[] pick : picks) {
            if (pick[0] != null) {
                AppDriver.tap(editor.getWindow().getDecorView(), pick[0]);
            }
            AppDriver.tap(editor.findViewById(R.id.toolbar), pick[1]);
            idle(300);
            editor.findViewById(R.id.overlayAccept).performClick();
            idle(500);
            Bitmap shown = AppDriver.picture(editor);
            // Accepting an empty panel must leave a live 400 px picture with its colours
            // unchanged, and must close the panel, which removes overlayAccept from the window.
            assertFalse(pick[1] + " leaves a live picture", shown.isRecycled());
            assertEquals(pick[1], 400, shown.getWidth());
            assertEquals(pick[1], AppDriver.LEFT, shown.getPixel(10, 10));
            assertNull(pick[1] + " is closed", editor.findViewById(R.id.overlayAccept));
        }
    }

    /**
     * The opaque grey that the add button turns once three captions exist.
     */
    private static final int GREY = 0xFF9E9E9E;

    /**
     * Red after a full red is multiplied by a 128 grey at the given mix, rounded. Mix 0 gives 255
     * and mix 1 gives 128.
     */
    private static int multiplied(float mix) {
        return Math.round(255 * (1 - mix + mix * 128 / 255f));
    }

    private static void assertNear(int expected, int actual) {
        // Allows 8 levels either way for filter rounding.
        assertTrue("expected about " + expected + " but was " + actual, Math.abs(expected - actual) <= 8);
    }

    /** The preview's pixel where the fitted picture has its pixel (x, y). */
    private static int previewPixel(View preview, int x, int y) {
        // Fits the 400×300 picture inside the preview and centres it. An 800×300 preview gives
        // scale min(2, 1) = 1, left = 200 and top = 0.
        float scale = Math.min(preview.getWidth() / 400f, preview.getHeight() / 300f);
        float left = (preview.getWidth() - 400 * scale) / 2, top = (preview.getHeight() - 300 * scale) / 2;
        return AppDriver.render(preview).getPixel((int) (left + x * scale), (int) (top + y * scale));
    }

    private static void assertDark(String message, int pixel) {
        // Dark means the brightest channel is below 110 and alpha is above 150, so a transparent
        // pixel never passes.
        assertTrue(message + ": " + Integer.toHexString(pixel), Math.max(Color.red(pixel), Math.max(Color.green(pixel), Color.blue(pixel))) < 110 && Color.alpha(pixel) > 150);
    }

    private static void longPressAndConfirm(View view, float x, float y) {
        long down = SystemClock.uptimeMillis();
        touch(view, MotionEvent.ACTION_DOWN, x, y, down);
        // The press is held for 1000 ms of looper time before the up, so the view sees it as a
        // long press and opens its confirm dialog.
        idle(1000);
        touch(view, MotionEvent.ACTION_UP, x, y, down);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue("a long press asks before it removes", confirm != null && confirm.isShowing());
        // Confirming with the positive button performs the removal.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(300);
    }

    private static void tap(View view, float x, float y) {
        long down = SystemClock.uptimeMillis();
        touch(view, MotionEvent.ACTION_DOWN, x, y, down);
        // Down and up are sent with no idle between them, so the view sees a short tap; the 400 ms
        // afterwards lets tap handling and redraws run.
        touch(view, MotionEvent.ACTION_UP, x, y, down);
        idle(400);
    }

    private static void touch(View view, int action, float x, float y, long down) {
        // Each event gets the current time and the gesture's down time, with meta state 0. It is
        // recycled once the view has handled it.
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void idle(long ms) {
        // Time is advanced in 50 ms steps so work posted with delays runs in order. A length that
        // is not a multiple of 50 rounds up a step, so 1000 gives 20 steps and 130 gives 3.
        for (long t = 0; t < ms; t += 50) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
    }
}
