/*
 * Robolectric tests that open the editor on a generated picture through AppDriver, reach each tool
 * the way a user does, and check what it leaves behind. Tabs are tapped by their label and Edit
 * bar items by their position. Each effect screen is a fragment in R.id.fragment_layout: screen
 * waits for it to appear and waitGone waits for it to leave. Results are read from the picture
 * view's matrix, its bitmap, the preview views and the square that Share leaves in
 * SwapBitmap.swapOut. Each test writes its own picture file.
 */
package com.miribex.lisquare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.SeekBar;

import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

import com.miribex.lidowlib.R;
import com.miribex.lidowlib.activity.main.AdjustActivity;
import com.miribex.lidowlib.activity.main.CropActivity;
import com.miribex.lidowlib.activity.main.FilterActivity;
import com.miribex.lidowlib.activity.main.SquareActivity;
import com.miribex.lidowlib.view.crop.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.aurona.instafilter.resource.GPUFilterRes;
import org.aurona.lib.filter.gpu.GPUImageView;
import org.aurona.lib.resource.widget.WBHorizontalListView;
import org.aurona.lib.swap.SwapBitmap;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;

/** The editor's Edit bar, Crop, Filter and Adjust screens, tapped through as a user does. */
@RunWith(RobolectricTestRunner.class)
public class EditToolsTest {
    /** Edit bar positions (EditAdapter order). */
    private static final int CROP = 0, ZOOM_IN = 1, ZOOM_OUT = 2, LEFT = 3, RIGHT = 4, MIRROR = 5, UPSIDE_DOWN = 6;

    /**
     * For each item, the expected signs give where the picture's red top-left lands relative to
     * the view centre, and the matrix carries from step to step. Right turns it to the top right
     * (1, -1) and Left brings it back (-1, -1). Mirror sends it to the top right again, and Upside
     * down then sends it to the bottom right (1, 1).
     */
    @Test
    public void editBarTurnsMirrorsAndZoomsWhatIsShownAndShared() throws Exception {
        SquareActivity editor = AppDriver.openEditor(AppDriver.makePicture("edit.png", 400, 300));
        ImageViewTouchBase pic = (ImageViewTouchBase) editor.findViewById(R.id.img_pic);
        AppDriver.tap(editor.getWindow().getDecorView(), "Edit");
        int half = pic.getWidth() / 2;
        // mapRadius(1) gives the matrix's scale whatever the turn or flip, so dividing by this
        // fitted value isolates the zoom.
        float fitted = pic.getImageViewMatrix().mapRadius(1f);
        int[][] steps = { { RIGHT, 1, -1 }, { LEFT, -1, -1 }, { MIRROR, 1, -1 }, { UPSIDE_DOWN, 1, 1 } };
        for (int[] step : steps) {
            tapEditItem(editor, step[0]);
            float[] corner = { 50, 50 }; // inside the picture's red top-left part
            pic.getImageViewMatrix().mapPoints(corner);
            assertEquals("item " + step[0], step[1], (int) Math.signum(corner[0] - half));
            assertEquals("item " + step[0], step[2], (int) Math.signum(corner[1] - half));
        }
        tapEditItem(editor, ZOOM_IN);
        assertEquals(1.1f, pic.getImageViewMatrix().mapRadius(1f) / fitted, 0.001f);
        tapEditItem(editor, ZOOM_OUT);
        // Zoom out must undo zoom in exactly: multiplying by 0.9 instead would give 1.1 × 0.9 =
        // 0.99, outside the 0.001 tolerance.
        assertEquals(1f, pic.getImageViewMatrix().mapRadius(1f) / fitted, 0.001f);

        editor.findViewById(R.id.vShare).performClick();
        // Read straight after the click with no waiting, so Share must set it during the click.
        Bitmap shared = SwapBitmap.swapOut;
        assertEquals(400, shared.getWidth());
        // mirrored and upside down: the picture (rows 50..350 of the square) turned half round
        assertEquals(AppDriver.LEFT, shared.getPixel(300, 300));
        assertEquals(AppDriver.RIGHT, shared.getPixel(100, 300));
        assertEquals(AppDriver.BOTTOM, shared.getPixel(200, 90));
    }

    @Test
    public void cropHoldsEachRatioAndAcceptPutsThePartInTheEditor() throws Exception {
        SquareActivity editor = AppDriver.openEditor(AppDriver.makePicture("crop.png", 400, 300));
        AppDriver.tap(editor.getWindow().getDecorView(), "Edit");
        tapEditItem(editor, CROP);
        View screen = screen(editor, CropActivity.class);
        CropImageView crop = (CropImageView) screen.findViewById(R.id.img_display);
        String[] labels = { "Original", "Free", "1:1", "4:3", "3:4", "16:9", "9:16", "Golden" };
        // Original and Free both expect 4:3, the 400 by 300 source's own ratio. The 0.02 tolerance
        // absorbs rounding to whole pixels, and Golden is a width of 0.618 of the height.
        float[] ratios = { 4 / 3f, 4 / 3f, 1, 4 / 3f, 3 / 4f, 16 / 9f, 9 / 16f, 0.618f };
        for (int i = 0; i < labels.length; i++) {
            AppDriver.tap(screen, labels[i]);
            Bitmap part = crop.getCropImage();
            assertEquals(labels[i], ratios[i], (float) part.getWidth() / part.getHeight(), 0.02f);
        }
        // Ending on 1:1, the test expects the centred 300 by 300 part, source x 50 to 349. So (10,
        // 10) is source x 60, red; (290, 10) is x 340, blue; and row 290 lies in the green band
        // that starts at row 225.
        AppDriver.tap(screen, "1:1");
        screen.findViewById(R.id.overlayAccept).performClick();
        waitGone(editor);
        Bitmap cropped = AppDriver.picture(editor);
        assertEquals(300, cropped.getWidth());
        assertEquals(300, cropped.getHeight());
        assertEquals("the middle square: red left", AppDriver.LEFT, cropped.getPixel(10, 10));
        assertEquals(AppDriver.RIGHT, cropped.getPixel(290, 10));
        assertEquals(AppDriver.BOTTOM, cropped.getPixel(150, 290));
    }

    @Test
    public void cancelledCropLeavesThePhotoAndItsTurnAsTheyWere() throws Exception {
        SquareActivity editor = AppDriver.openEditor(AppDriver.makePicture("cancel.png", 400, 300));
        Bitmap photo = AppDriver.picture(editor);
        ImageViewTouchBase pic = (ImageViewTouchBase) editor.findViewById(R.id.img_pic);
        // back from Share first: the square it was handed is no crop result
        editor.findViewById(R.id.vShare).performClick();
        // The pause and resume the editor goes through when the share screen closes.
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(editor);
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(editor);
        AppDriver.tap(editor.getWindow().getDecorView(), "Edit");
        tapEditItem(editor, RIGHT);
        // getImageViewMatrix returns a new Matrix, so this is a snapshot that later taps don't
        // alter.
        Matrix turned = pic.getImageViewMatrix();
        tapEditItem(editor, CROP);
        AppDriver.tap(screen(editor, CropActivity.class), "1:1");
        screen(editor, CropActivity.class).findViewById(R.id.overlayBack).performClick();
        waitGone(editor);
        // Cancel must give back the very same bitmap, neither a copy nor recycled, and leave the
        // turn unchanged.
        assertSame(photo, AppDriver.picture(editor));
        assertFalse(photo.isRecycled());
        assertEquals(turned, pic.getImageViewMatrix());
        // the next effect's result keeps the turn, as it does with no crop opened
        AppDriver.tap(editor.getWindow().getDecorView(), "Adjust");
        screen(editor, AdjustActivity.class).findViewById(R.id.adjustAccept).performClick();
        waitGone(editor);
        // Accepting Adjust with nothing changed still brings a new bitmap, while the view matrix
        // must equal the snapshot.
        assertNotSame(photo, AppDriver.picture(editor));
        assertEquals(turned, pic.getImageViewMatrix());
    }

    /**
     * The qualifiers give a 360 dp wide xhdpi screen, 720 pixels wide at 2 pixels per dp.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void onAPhoneTheBarsStartAtTheirFirstItemAndScrollToTheirLast() throws Exception {
        SquareActivity editor = AppDriver.openEditor(AppDriver.makePicture("phone.png", 400, 300));
        View bottomBar = editor.findViewById(R.id.bottom_bar).findViewById(R.id.bottomImageLayout);
        assertReachable((HorizontalScrollView) bottomBar, "Square", "Overlay");
        AppDriver.tap(editor.getWindow().getDecorView(), "Edit");
        tapEditItem(editor, CROP);
        View ratios = screen(editor, CropActivity.class).findViewById(R.id.crop_bottom_bar);
        assertReachable((HorizontalScrollView) ratios.findViewById(R.id.ImageLayout), "Original", "9:16");
    }

    /** Scrolled to its start the bar shows its first item whole, scrolled to its end its last. */
    private static void assertReachable(HorizontalScrollView bar, String first, String last) {
        int[] shown = new int[2];
        bar.getLocationOnScreen(shown);
        String[] labels = { first, last };
        for (int i = 0; i < 2; i++) {
            // Scrolling by the whole content width overshoots, and HorizontalScrollView clamps it
            // to the end.
            bar.scrollTo(i == 0 ? 0 : bar.getChildAt(0).getWidth(), 0);
            View item = AppDriver.find(bar, labels[i]);
            int[] at = new int[2];
            item.getLocationOnScreen(at);
            // The item must lie wholly within the bar's on-screen span.
            assertTrue(labels[i] + " at " + at[0], at[0] >= shown[0]
                    && at[0] + item.getWidth() <= shown[0] + bar.getWidth());
        }
    }

    @Test
    public void filterModesListTheirLooksAndAcceptBlendsThePick() throws Exception {
        SquareActivity editor = AppDriver.openEditor(midTonePicture("filter.png"));
        // A separate copy, so the final comparison does not rest on the editor's bitmap staying as
        // it was.
        Bitmap before = AppDriver.picture(editor).copy(Bitmap.Config.ARGB_8888, false);
        AppDriver.tap(editor.getWindow().getDecorView(), "Filter");
        String[] folders = { "classic", "retro", "film" };
        int[] modes = { R.id.fr_1, R.id.fr_2, R.id.fr_3 };
        View screen = null;
        for (int m = 0; m < 3; m++) {
            // Each mode's screen is closed and waited away before the next one opens, so only one
            // filter screen is ever in the container.
            if (screen != null) {
                screen.findViewById(R.id.adjustBack).performClick();
                waitGone(editor);
            }
            editor.findViewById(R.id.toolbar).findViewById(modes[m]).performClick();
            screen = screen(editor, FilterActivity.class);
            WBHorizontalListView list = (WBHorizontalListView) screen.findViewById(R.id.filterList);
            // Six looks per mode. Item 1's texture path names the mode's folder, and a non-null
            // bitmap shows that the asset loads.
            assertEquals(6, list.getAdapter().getCount());
            GPUFilterRes look = (GPUFilterRes) list.getAdapter().getItem(1);
            assertEquals("filter/" + folders[m] + "/tex_1.jpg", look.getImageFileName());
            assertNotNull(folders[m] + " texture", look.getLocalImageBitmap());
        }
        WBHorizontalListView list = (WBHorizontalListView) screen.findViewById(R.id.filterList);
        // After the loop this is the third mode's list, film, and item 2 is picked.
        list.performItemClick(list.getChildAt(2), 2, 2);
        GPUImageView preview = (GPUImageView) screen.findViewById(R.id.filtered);
        SeekBar strength = (SeekBar) screen.findViewById(R.id.seekBarAdjust);
        // Renders at the starting strength and at 60 must both differ from the render at 0.
        Bitmap full = AppDriver.render(preview);
        strength.setProgress(0);
        Bitmap none = AppDriver.render(preview);
        assertFalse("the pick shows in the preview", full.sameAs(none));
        strength.setProgress(60);
        assertFalse(AppDriver.render(preview).sameAs(none));

        screen.findViewById(R.id.adjustAccept).performClick();
        waitGone(editor);
        Bitmap after = AppDriver.picture(editor);
        assertEquals(before.getWidth(), after.getWidth());
        assertFalse("the editor shows the filtered picture", after.sameAs(before));
    }

    @Test
    public void everyAdjustToolChangesThePreviewAndAcceptPutsItInTheEditor() throws Exception {
        SquareActivity editor = AppDriver.openEditor(midTonePicture("adjust.png"));
        int before = AppDriver.picture(editor).getPixel(20, 20);
        AppDriver.tap(editor.getWindow().getDecorView(), "Adjust");
        View screen = screen(editor, AdjustActivity.class);
        ImageView preview = (ImageView) screen.findViewById(R.id.adjust_image);
        SeekBar bar = (SeekBar) screen.findViewById(R.id.seekBarAdjust);
        ViewGroup tools = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.bottomImageLayout)).getChildAt(0);
        // Seven tools. For each one, raising the bar by 40 must change the preview, and returning
        // to the start must restore it pixel for pixel. The preview must therefore depend only on
        // the bar's value, not on earlier moves.
        assertEquals(7, tools.getChildCount());
        for (int i = 0; i < tools.getChildCount(); i++) {
            tools.getChildAt(i).performClick();
            int start = bar.getProgress();
            Bitmap shown = AppDriver.imageOf(preview).copy(Bitmap.Config.ARGB_8888, false);
            bar.setProgress(start + 40);
            assertFalse("tool " + i, AppDriver.imageOf(preview).sameAs(shown));
            bar.setProgress(start);
            assertTrue("tool " + i + " back", AppDriver.imageOf(preview).sameAs(shown));
        }
        tools.getChildAt(0).performClick(); // brightness
        bar.setProgress(80);
        screen.findViewById(R.id.adjustAccept).performClick();
        waitGone(editor);
        // (20, 20) is in the brown left half, rgb(160, 100, 60); brightness at 80 must raise both
        // its red and its blue.
        int after = AppDriver.picture(editor).getPixel(20, 20);
        assertTrue("brighter", Color.red(after) > Color.red(before) && Color.blue(after) > Color.blue(before));
    }

    /** Brown left half, blue right half: mid tones that blends and adjustments change. */
    private static File midTonePicture(String name) throws Exception {
        Bitmap picture = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        canvas.drawColor(Color.rgb(160, 100, 60));
        // drawColor fills the whole canvas unless clipped, so this limits the blue to x 100 to
        // 199.
        canvas.clipRect(100, 0, 200, 150);
        canvas.drawColor(Color.rgb(60, 110, 170));
        File file = new File(Environment.getExternalStorageDirectory(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static void tapEditItem(SquareActivity editor, int position) {
        // The bar's first child holds the items in the order of the constants above, so position
        // indexes them directly.
        ViewGroup bar = (ViewGroup) editor.findViewById(R.id.toolbar).findViewById(R.id.ImageLayout);
        ((ViewGroup) bar.getChildAt(0)).getChildAt(position).performClick();
        // Runs whatever the click posted to the main thread before the caller goes on.
        ShadowLooper.idleMainLooper();
    }

    /** The effect screen's view once it is shown and laid out. */
    private static View screen(final SquareActivity editor, final Class<? extends Fragment> type) {
        AppDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Fragment f = editor.getSupportFragmentManager().findFragmentById(R.id.fragment_layout);
                // Also waits for layout, since callers measure, render and scroll the screen's
                // views.
                return type.isInstance(f) && f.isResumed() && f.getView().getWidth() > 0;
            }
        });
        return editor.getSupportFragmentManager().findFragmentById(R.id.fragment_layout).getView();
    }

    private static void waitGone(final SquareActivity editor) {
        AppDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The effect screen counts as gone once no fragment sits in the container.
                return editor.getSupportFragmentManager().findFragmentById(R.id.fragment_layout) == null;
            }
        });
    }
}
