/*
 * Robolectric tests for stickers and frames in the editor. Stickers are added from a
 * StickerBarView placed in ly_sub_container and land on the StickerCanvasView img_facial, where
 * synthetic touches move them, pinch-scale them and remove them. Frames are picked from the Border
 * tab's list and change the editor's picture itself. Each change is checked on the rendered square
 * and on the export: share() clears SwapBitmap.swapOut, taps Share and returns the new value,
 * while assertShareShowsTheScreen compares 36 scaled sample points between the two. pickFrame
 * waits for the frame work by queuing its own AsyncTask behind it.
 */
package com.miribex.lisquare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.miribex.lidowlib.R;
import com.miribex.lidowlib.activity.ShareActivity;
import com.miribex.lidowlib.activity.main.SquareActivity;
import com.miribex.libsticker.sticker.StickerBarView;

import org.aurona.lib.sticker.drawonview.StickerCanvasView;
import org.aurona.lib.swap.SwapBitmap;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Stickers (Sticker tab) and frames (Border tab) on the photo, and what Share exports of them. */
@RunWith(RobolectricTestRunner.class)
public class StickerFrameTest {
    /** The first emoji sticker's colour and the first frame's colour (assets sticker/emoji/1.png, frame/1.png). */
    private static final int EMOJI = 0xffffd400, FRAME = 0xff5be56f;

    @Test
    public void stickerLiesOnThePhotoMovesScalesGoesToShareAndIsRemovedWithItsHandle() throws Exception {
        SquareActivity editor = AppDriver.openEditor(AppDriver.makePicture("sticker.png", 400, 300));
        View square = editor.findViewById(R.id.squareview);
        StickerBarView bar = openStickerBar(editor);
        // The bar's first child is the row of group tabs and its second is the pager holding one
        // grid per group.
        ViewGroup tabs = (ViewGroup) bar.getChildAt(0);
        ViewPager pager = (ViewPager) bar.getChildAt(1);
        assertEquals("one page per group", 3, pager.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            assertNotNull("group tab shows its first sticker", AppDriver.imageOf(tabs.getChildAt(i)));
        }
        // Clicking the second tab must switch the pager to page 1, and the sticker is then picked
        // from that page's grid.
        tabs.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        chooseSticker(editor, 1, 0);
        assertEquals("the bar closes once the sticker is placed", 0, subContainer(editor).getChildCount());

        // a third of the text view's width, a sixth of the way in: centre (94, 94) on the 245 px square
        StickerCanvasView canvas = (StickerCanvasView) editor.findViewById(R.id.img_facial);
        assertEquals(1, canvas.getStickersCount());
        assertEquals(EMOJI, AppDriver.render(square).getPixel(94, 94));
        // Dragging from the sticker's centre at (94, 94) to (154, 154) must move it by 60 px on
        // each axis.
        AppDriver.touch(canvas, MotionEvent.ACTION_DOWN, 94, 94);
        AppDriver.touch(canvas, MotionEvent.ACTION_MOVE, 124, 124);
        AppDriver.touch(canvas, MotionEvent.ACTION_MOVE, 154, 154);
        AppDriver.touch(canvas, MotionEvent.ACTION_UP, 154, 154);
        Bitmap screen = AppDriver.render(square);
        assertEquals(AppDriver.LEFT, screen.getPixel(94, 94));
        assertEquals(EMOJI, screen.getPixel(154, 154));
        // Before scaling, x = 210 lies outside the sticker, so the photo's right colour shows
        // there.
        assertEquals("beyond the sticker's edge", AppDriver.RIGHT, screen.getPixel(210, 154));

        // two fingers 40 px apart spread to 60 px: one and a half times as large
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        // The first finger stays at 134 and the second comes down at 174, 40 px apart. The fingers
        // then spread to 124 and 184, 60 px apart, so the sticker grows by 60 / 40 = 1.5.
        AppDriver.touch(canvas, MotionEvent.ACTION_DOWN, 134, 154);
        AppDriver.touch(canvas, MotionEvent.ACTION_POINTER_DOWN | second, 134, 154, 174, 154);
        AppDriver.touch(canvas, MotionEvent.ACTION_MOVE, 134, 154, 174, 154);
        AppDriver.touch(canvas, MotionEvent.ACTION_MOVE, 124, 154, 184, 154);
        // The pointer index is encoded into the up action so that the second finger is the one
        // that lifts first.
        AppDriver.touch(canvas, MotionEvent.ACTION_POINTER_UP | second, 124, 154, 184, 154);
        AppDriver.touch(canvas, MotionEvent.ACTION_UP, 124, 154);
        assertEquals(EMOJI, AppDriver.render(square).getPixel(210, 154));

        Bitmap share = share(editor);
        // View points are scaled from the 245 px square to the 400 px export with integer
        // division. For example, 154 * 400 / 245 = 251, 210 gives 342 and 94 gives 153.
        assertEquals(EMOJI, share.getPixel(154 * 400 / 245, 154 * 400 / 245));
        assertEquals(EMOJI, share.getPixel(210 * 400 / 245, 154 * 400 / 245));
        assertEquals(AppDriver.LEFT, share.getPixel(94 * 400 / 245, 94 * 400 / 245));

        // the edit handle sits on the sticker's top right corner
        float[] corner = {canvas.getStickers().get(0).getSticker().getWidth(), 0};
        // The corner is given in the sticker bitmap's own coordinates as (width, 0). The sticker's
        // transform maps it to where it is drawn on the canvas.
        canvas.getStickers().get(0).getTransform().mapPoints(corner);
        AppDriver.touch(canvas, MotionEvent.ACTION_DOWN, corner[0], corner[1]);
        AppDriver.touch(canvas, MotionEvent.ACTION_UP, corner[0], corner[1]);
        // A tap on the handle removes the sticker, and the photo shows again where it lay.
        assertEquals(0, canvas.getStickersCount());
        assertEquals(AppDriver.RIGHT, AppDriver.render(square).getPixel(154, 154));
    }

    @Test
    public void theNinthStickerIsRefusedAndTheCloseButtonClosesTheBar() throws Exception {
        SquareActivity editor = AppDriver.openEditor(AppDriver.makePicture("stickers.png", 300, 300));
        // Placing a sticker closes the bar, so it is reopened before each pick. The expression i %
        // 5 cycles through the first five positions of page 0.
        for (int i = 0; i < 8; i++) {
            openStickerBar(editor);
            chooseSticker(editor, 0, i % 5);
        }
        StickerBarView bar = openStickerBar(editor);
        chooseSticker(editor, 0, 0);
        // The ninth pick must be refused with the limit toast and leave the count at 8.
        assertEquals(editor.getString(R.string.max_sticker_toast), ShadowToast.getTextOfLatestToast());
        assertEquals(8, ((StickerCanvasView) editor.findViewById(R.id.img_facial)).getStickersCount());
        // On refusal, the same bar instance stays as the container's only child.
        assertEquals("the bar stays open", bar, subContainer(editor).getChildAt(0));
        ViewGroup tabs = (ViewGroup) bar.getChildAt(0);
        // The last child of the tab row acts as the close button.
        tabs.getChildAt(tabs.getChildCount() - 1).performClick();
        assertEquals(0, subContainer(editor).getChildCount());
    }

    @Test
    public void frameShadowAndNoneShowOnThePhotoAndShareCarriesWhatTheEditorShows() throws Exception {
        SquareActivity editor = AppDriver.openEditor(AppDriver.makePicture("frame.png", 400, 300));
        AdapterView<?> list = openFrameBar(editor);
        // List entry 0 is none, entry 1 is the shadow, and entries 2 and on are the frames.
        assertEquals("none, shadow and nine frames", 11, list.getAdapter().getCount());
        // thumbnails are the photo's 120 px centre crop, the frame drawn over it
        Bitmap none = AppDriver.imageOf(list.getChildAt(0).findViewById(R.id.filter_icon_image));
        Bitmap framed = AppDriver.imageOf(list.getChildAt(2).findViewById(R.id.filter_icon_image));
        // The none thumbnail shows the photo up to its edge. The framed one shows the frame colour
        // at x = 2 and the photo inside the frame.
        assertNear(AppDriver.LEFT, none.getPixel(2, 60));
        assertNear(FRAME, framed.getPixel(2, 60));
        assertNear(AppDriver.LEFT, framed.getPixel(30, 60));
        assertNear(AppDriver.RIGHT, framed.getPixel(90, 60));

        pickFrame(editor, list, 2);
        assertNear(FRAME, AppDriver.picture(editor).getPixel(5, 150));
        assertEquals(AppDriver.LEFT, AppDriver.picture(editor).getPixel(100, 150));
        assertShareShowsTheScreen(editor);
        // The 400 px export centres the 300 px high picture in rows 50 to 349, so export row 200
        // is picture row 150.
        assertNear(FRAME, SwapBitmap.swapOut.getPixel(5, 200));

        pickFrame(editor, list, 1);
        Bitmap shadowed = AppDriver.picture(editor);
        // The shadow entry makes the picture 307 px high instead of the photo's 300.
        assertEquals("the photo inset by the shadow radius", 307, shadowed.getHeight());
        // At x = 12 the picture holds the dark shadow, and at x = 20 it already holds the photo.
        int shadow = shadowed.getPixel(12, 150);
        assertTrue("a dark shadow around the photo", Color.alpha(shadow) > 0 && Color.red(shadow) < 60);
        assertEquals(AppDriver.LEFT, shadowed.getPixel(20, 150));
        assertShareShowsTheScreen(editor);
        // Picking the shadow again must leave the height at 307, not pad the picture a second
        // time.
        pickFrame(editor, list, 1);
        assertEquals("a second pick keeps the shadow", 307, AppDriver.picture(editor).getHeight());
        assertShareShowsTheScreen(editor);

        // The none entry restores the photo's own 300 px height and its colour at the edge.
        pickFrame(editor, list, 0);
        assertEquals(300, AppDriver.picture(editor).getHeight());
        assertEquals(AppDriver.LEFT, AppDriver.picture(editor).getPixel(2, 150));
        assertShareShowsTheScreen(editor);
    }

    @Test
    public void anEffectAfterAFrameSharesTheNewPictureAsTheEditorShowsIt() throws Exception {
        // The editor is final because the waitUntil lambda captures it.
        final SquareActivity editor = AppDriver.openEditor(AppDriver.makePicture("frame-adjust.png", 400, 300));
        pickFrame(editor, openFrameBar(editor), 2);
        AppDriver.tap(editor.getWindow().getDecorView(), "Adjust");
        editor.findViewById(R.id.adjustAccept).performClick();
        // The wait ends when the picture's left edge shows the photo colour again, meaning the
        // frame is gone from the adjusted picture.
        AppDriver.waitUntil(() -> AppDriver.picture(editor).getPixel(5, 150) == AppDriver.LEFT);
        assertShareShowsTheScreen(editor);
        // As in the frame test, export row 200 maps to picture row 150, where the photo's left
        // colour now shows at the edge.
        assertEquals("no frame", AppDriver.LEFT, SwapBitmap.swapOut.getPixel(5, 200));
    }

    private static ViewGroup subContainer(SquareActivity editor) {
        return (ViewGroup) editor.findViewById(R.id.ly_sub_container);
    }

    private static StickerBarView openStickerBar(SquareActivity editor) {
        AppDriver.tap(editor.getWindow().getDecorView(), "Sticker");
        // The bar is added asynchronously, so the wait lasts until it is the container's only
        // child.
        AppDriver.waitUntil(() -> subContainer(editor).getChildCount() == 1);
        StickerBarView bar = (StickerBarView) subContainer(editor).getChildAt(0);
        return bar;
    }

    private static void chooseSticker(SquareActivity editor, int page, int position) {
        StickerBarView bar = (StickerBarView) subContainer(editor).getChildAt(0);
        // The bar's second child is the pager, and its child at index page is taken as that page's
        // grid.
        GridView grid = (GridView) ((ViewGroup) bar.getChildAt(1)).getChildAt(page);
        grid.performItemClick(grid.getChildAt(position), position, position);
        AppDriver.waitUntil(() -> true);
    }

    private static AdapterView<?> openFrameBar(SquareActivity editor) {
        AppDriver.tap(editor.getWindow().getDecorView(), "Border");
        ViewGroup toolbar = (ViewGroup) editor.findViewById(R.id.toolbar);
        assertTrue(toolbar.isShown());
        // The frame list is the first child of the first child of the toolbar, which must be on
        // screen.
        AdapterView<?> list = (AdapterView<?>) ((ViewGroup) toolbar.getChildAt(0)).getChildAt(0);
        return list;
    }

    /** Taps the frame and waits until the editor's background work on it is done. */
    private static void pickFrame(SquareActivity editor, AdapterView<?> list, int position) {
        // The position is passed both as the position and as the click's argument, and the item id
        // is 0.
        list.performItemClick(list.getChildAt(position), position, 0);
        // a task queued behind the editor's own (AsyncTask runs them one after another) ends after them
        final boolean[] done = {false};
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // onPostExecute runs on the main thread, so the flag is set there and read by
                // waitUntil.
                done[0] = true;
            }
        }.execute();
        AppDriver.waitUntil(() -> done[0]);
    }

    /** Taps Share: ShareActivity starts with the picture, which matches the square on screen at sample points. */
    private static void assertShareShowsTheScreen(SquareActivity editor) {
        Bitmap screen = AppDriver.render(editor.findViewById(R.id.squareview));
        Bitmap share = share(editor);
        // The sample points are fractions, so they land on matching spots even though the two
        // bitmaps differ in size. For example, 0.25 is pixel 61 on a 245 px side and 100 on a 400
        // px side. The 0.04 and 0.96 points stay just inside the edges.
        float[] at = {0.04f, 0.25f, 0.4f, 0.6f, 0.75f, 0.96f};
        for (float x : at) {
            for (float y : at) {
                assertNear(screen.getPixel((int) (x * screen.getWidth()), (int) (y * screen.getHeight())),
                        share.getPixel((int) (x * share.getWidth()), (int) (y * share.getHeight())));
            }
        }
    }

    private static Bitmap share(SquareActivity editor) {
        // swapOut is cleared first, so the assertNotNull below proves that this Share tap produced
        // the picture.
        SwapBitmap.swapOut = null;
        AppDriver.tap(editor.getWindow().getDecorView(), "Share");
        assertEquals(ShareActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        assertNotNull(SwapBitmap.swapOut);
        return SwapBitmap.swapOut;
    }

    private static void assertNear(int expected, int actual) {
        // The tolerance is the largest single channel difference, not a sum, and alpha is ignored.
        // For example, an error of 39 in one channel still passes.
        int d = Math.max(Math.abs(Color.red(expected) - Color.red(actual)), Math.max(
                Math.abs(Color.green(expected) - Color.green(actual)), Math.abs(Color.blue(expected) - Color.blue(actual))));
        assertTrue(String.format("expected #%08x, got #%08x", expected, actual), d < 40);
    }
}
