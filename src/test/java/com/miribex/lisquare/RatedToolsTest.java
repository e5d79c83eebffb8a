/*
 * Walks the three rated tools through the editor as a user would: open a tool's tab, change its
 * preview, press OK, and check the photo the editor keeps against what the preview showed. The
 * helpers send taps and touch streams to the window's root view so that events go through normal
 * dispatch. They also render views into bitmaps and wait for the fragment in fragment_layout to
 * appear or disappear. Each change step renders the preview again and asserts it differs from the
 * last render, which shows that every control has an effect. A gate test opens tools until a
 * further open brings up the rating dialog instead. A last test feeds FlareFactory good and bad
 * flare descriptions through a context that holds only those assets.
 */
package com.miribex.lisquare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.ApkAssets;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SeekBar;

import com.miribex.lidowlib.R;
import com.miribex.lidowlib.activity.main.SquareActivity;
import com.miribex.lidowlib.flarecore.DiscreteFlareGroup;
import com.miribex.lidowlib.flarecore.FlareFactory;
import com.miribex.lidowlib.flarecore.FlareGroup;
import com.miribex.lidowlib.flarecore.LineFlareGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The rated-only tools (Color FX, Flare, Light leak) from Home through the editor, and their rating gate. */
@RunWith(RobolectricTestRunner.class)
public class RatedToolsTest {

    @Test
    public void colourFilterSoftLightsTheChosenGradientIntoThePhoto() throws Exception {
        // The black, grey and white strips from bands let soft light be checked both where it must
        // not change the photo and where it must.
        SquareActivity editor = AppDriver.openEditor(bands("fx.png"));
        // before is a pixel copy taken up front. The editor's own bitmap is compared only by
        // identity later, and the copy keeps the old pixels for the final checks.
        Bitmap shownFirst = AppDriver.picture(editor), before = shownFirst.copy(Bitmap.Config.ARGB_8888, false);
        View screen = open(editor, "Color FX").getView();
        // The gpu_img inside gradient_filter_view is the view rendered and compared after each
        // change.
        View preview = screen.findViewById(R.id.gradient_filter_view).findViewById(R.id.gpu_img);
        Bitmap shown = AppDriver.render(preview);
        AdapterView<?> presets = (AdapterView<?>) screen.findViewById(R.id.hrzListView);
        presets.performItemClick(presets.getChildAt(1), 1, 1);
        shown = changed(preview, shown, "a preset");
        AppDriver.tap(screen, "Color");
        AdapterView<?> colours = (AdapterView<?>) screen.findViewById(R.id.color_option_grid);
        // The colour grid is clicked with a null view, so only the position and id reach its
        // listener.
        colours.performItemClick(null, 2, 2);
        shown = changed(preview, shown, "a colour");
        AppDriver.tap(screen, "Adjust");
        SeekBar bar = (SeekBar) screen.findViewById(R.id.gradient_adjust_seekbar);
        for (String tab : new String[] {"Rotate", "Ratio", "Gradient"}) {
            AppDriver.tap(screen, tab);
            // Jumping to 10 or 90 from whichever side the bar is on moves it by at least 40 (from
            // 51 down to 10, or from 50 up to 90), so each tab's change shows.
            bar.setProgress(bar.getProgress() > 50 ? 10 : 90);
            shown = changed(preview, shown, tab);
        }
        // The fingers start 200 px apart on a level line and end at (-92,-92) and (92,92). The
        // line between them turns 45 degrees and lengthens to about 260 px.
        twoFingers(preview, new float[][] {{-100, 0}, {100, 0}}, new float[][] {{-92, -92}, {92, 92}});
        shown = changed(preview, shown, "a two-finger turn");
        AppDriver.tap(screen, "OK");
        // After OK the editor holds a new bitmap and the tool is gone, which pictureChangedFrom
        // waits for.
        Bitmap after = pictureChangedFrom(editor, shownFirst);
        // soft light keeps black and white; the grey band takes the gradient's colours, as the preview showed
        assertEquals(Color.BLACK, after.getPixel(10, 5));
        assertEquals(Color.WHITE, after.getPixel(10, after.getHeight() - 5));
        for (float x : new float[] {0.1f, 0.5f, 0.9f}) {
            // Fractions 0.1, 0.5 and 0.9 at mid height (row 90 of 180) all fall in the grey band,
            // which spans rows 60 to 119.
            assertChangedAsShown(before, after, shown, x, 0.5f);
        }
    }

    @Test
    public void lensFlareIsPickedMovedDimmedAndDrawnIntoThePhoto() throws Exception {
        SquareActivity editor = AppDriver.openEditor(AppDriver.makePicture("flare.png", 240, 180));
        Bitmap shownFirst = AppDriver.picture(editor), before = shownFirst.copy(Bitmap.Config.ARGB_8888, false);
        View screen = open(editor, "Flare").getView();
        View flare = screen.findViewById(R.id.flare_view);
        // The flare view may not be shown yet when the fragment first lays out, so the test waits
        // before rendering it.
        AppDriver.waitUntil(() -> flare.isShown());
        Bitmap shown = AppDriver.render(flare);
        AdapterView<?> flares = (AdapterView<?>) screen.findViewById(R.id.hrzListView);
        assertEquals(4, flares.getAdapter().getCount());
        flares.performItemClick(flares.getChildAt(2), 2, 2);
        shown = changed(flare, shown, "a flare pick");
        // a line flare: its head follows the finger
        int tx = flare.getWidth() * 3 / 4, ty = flare.getHeight() / 4;
        // drag starts at the centre, so moving by (tx − w/2, ty − h/2), which is 60 and −45 in
        // that example, ends the finger exactly on (tx, ty).
        drag(flare, tx - flare.getWidth() / 2f, ty - flare.getHeight() / 2f);
        shown = changed(flare, shown, "a drag");
        // The rendered flare view is transparent where there is no flare, so alpha measures how
        // strongly the flare covers a pixel.
        int strong = Color.alpha(shown.getPixel(tx, ty));
        assertTrue("the flare under the finger", strong > 200);
        ((SeekBar) screen.findViewById(R.id.seekBarAdjust)).setProgress(40);
        shown = changed(flare, shown, "the strength");
        // Alpha under the finger is compared with strong, which was read before the seek bar moved
        // to 40.
        assertTrue("a weaker flare", Color.alpha(shown.getPixel(tx, ty)) < strong);
        // two pans, the second begun lower down, move the flare by their own distances
        Bitmap unpanned = shown;
        // Each pan moves both fingers 10 px right with no spread or turn, so only a shift results.
        // The second pan starts 50 px lower, yet the total is 20 px.
        twoFingers(flare, new float[][] {{-60, 0}, {0, 0}}, new float[][] {{-50, 0}, {10, 0}});
        twoFingers(flare, new float[][] {{-60, 50}, {0, 50}}, new float[][] {{-50, 50}, {10, 50}});
        shown = AppDriver.render(flare);
        int seen = 0;
        // Every fourth pixel is sampled, and x stops 20 short of the right edge so that x + 20
        // stays inside the bitmap.
        for (int y = 0; y < shown.getHeight(); y += 4) {
            for (int x = 0; x + 20 < shown.getWidth(); x += 4) {
                int alpha = Color.alpha(unpanned.getPixel(x, y));
                assertTrue("panned 20 px right", Math.abs(alpha - Color.alpha(shown.getPixel(x + 20, y))) <= 8);
                // seen counts samples with clear flare (alpha over 80). Requiring more than 10
                // keeps the shift check from passing on an empty render.
                seen += alpha > 80 ? 1 : 0;
            }
        }
        assertTrue(seen > 10);
        AppDriver.tap(screen, "OK");
        Bitmap after = pictureChangedFrom(editor, shownFirst);
        // the flare view lies over the photo: where it showed the flare the photo has it, elsewhere it is as before
        int flared = 0;
        for (int y = 0; y < shown.getHeight(); y += 4) {
            for (int x = 0; x < shown.getWidth(); x += 4) {
                int alpha = Color.alpha(shown.getPixel(x, y));
                // The view and the photo may differ in size, so each axis is scaled on its own.
                // For example, x 120 in a 480-wide view becomes x 60 in a 240-wide photo.
                int px = x * after.getWidth() / shown.getWidth(), py = y * after.getHeight() / shown.getHeight();
                // Transparent samples must keep the old colour within 8 per channel. Samples with
                // alpha from 1 to 80 are not checked at all.
                if (alpha == 0) {
                    assertClose(before.getPixel(px, py), after.getPixel(px, py));
                } else if (alpha > 80) {
                    assertNotEquals("the flare here", before.getPixel(px, py), after.getPixel(px, py));
                    flared++;
                }
            }
        }
        assertTrue(flared > 10);
    }

    @Test
    public void cancellingTheFlareLeavesTheEditorItsPhoto() throws Exception {
        SquareActivity editor = AppDriver.openEditor(AppDriver.makePicture("keep.png", 240, 180));
        // before is the editor's bitmap object itself, not a copy, because the test checks
        // identity and recycling.
        Bitmap before = AppDriver.picture(editor);
        Fragment flare = open(editor, "Flare");
        AppDriver.tap(flare.getView(), "Cancel");
        // Cancel removes the fragment. getActivity returns null once the fragment is detached, so
        // this waits for it to be fully gone.
        AppDriver.waitUntil(() -> flare.getActivity() == null);
        assertSame(before, AppDriver.picture(editor));
        assertFalse("the editor's photo is not recycled", before.isRecycled());
        View square = editor.findViewById(R.id.squareview);
        // The square view still draws the photo, with AppDriver.RIGHT 3 px in from its right edge
        // at mid height.
        assertEquals(AppDriver.RIGHT, AppDriver.render(square).getPixel(square.getWidth() - 3, square.getHeight() / 2));
    }

    @Test
    public void lightLeakLayerHueAndStrengthAreBlendedIntoThePhoto() throws Exception {
        SquareActivity editor = AppDriver.openEditor(AppDriver.makePicture("leak.png", 240, 180));
        Bitmap shownFirst = AppDriver.picture(editor), before = shownFirst.copy(Bitmap.Config.ARGB_8888, false);
        View screen = open(editor, "Light leak").getView();
        View preview = screen.findViewById(R.id.light_leak_view).findViewById(R.id.gpu_img);
        Bitmap shown = AppDriver.render(preview);
        AdapterView<?> layers = (AdapterView<?>) screen.findViewById(R.id.hrzListView);
        layers.performItemClick(layers.getChildAt(2), 2, 2);
        shown = changed(preview, shown, "a layer");
        // Both drags start at the centre. One moves sideways by a third of the width, the other
        // down by a third of the height, and each must change the preview.
        drag(preview, preview.getWidth() / 3f, 0);
        shown = changed(preview, shown, "a sideways drag (hue)");
        drag(preview, 0, preview.getHeight() / 3f);
        shown = changed(preview, shown, "a downward drag (strength)");
        AppDriver.tap(screen, "OK");
        Bitmap after = pictureChangedFrom(editor, shownFirst);
        // where the leak layer lies (its top left)
        for (float[] at : new float[][] {{0.1f, 0.1f}, {0.3f, 0.5f}, {0.6f, 0.3f}}) {
            assertChangedAsShown(before, after, shown, at[0], at[1]);
        }
    }

    @Test
    public void pastTheLimitAnUnratedAppAsksForARatingAndTheToolStaysShut() throws Exception {
        SquareActivity editor = AppDriver.openEditor(AppDriver.makePicture("gate.png", 120, 90));
        String[] tools = {"Color FX", "Flare", "Light leak"};
        // i runs from 0 to 7 and i % 3 cycles the tools, giving eight opens: Color FX and Flare
        // three times each, Light leak twice.
        for (int i = 0; i < 8; i++) {
            Fragment tool = open(editor, tools[i % 3]);
            AppDriver.tap(tool.getView(), "Cancel");
            // Each tool is closed and waited out before the next opens, so no two opens overlap.
            AppDriver.waitUntil(() -> tool.getActivity() == null);
        }
        // The ninth open is tapped directly rather than through open, because no fragment is
        // expected to appear.
        AppDriver.tap(editor.getWindow().getDecorView(), "Flare");
        AlertDialog rating = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue("the rating dialog shows", rating != null && rating.isShowing());
        assertNull("the tool does not open", tool(editor));
    }

    @Test
    public void flareFactoryReadsLineAndDiscreteGroupsAndGivesNoGroupForABadFile() throws Exception {
        FlareFactory factory = new FlareFactory();
        Context app = RuntimeEnvironment.getApplication();
        for (int n = 1; n <= 4; n++) {
            // Each folder path ends with a slash. Folders 1 and 3 must give line groups, and 2 and
            // 4 discrete ones.
            FlareGroup group = factory.creatFlareGroup(app, "flares/flares_" + n + "/");
            assertEquals(n % 2 == 1 ? LineFlareGroup.class : DiscreteFlareGroup.class, group.getClass());
        }
        LineFlareGroup line = (LineFlareGroup) factory.creatFlareGroup(app, "flares/flares_1/");
        // The line group's getHandFlareElement must come with its image loaded.
        assertNotNull("its headflare with its picture", line.getHandFlareElement().getImage());
        String flare = "<flare type=\"shapeflare\"><location>%s</location></flare>";
        // The ring file has a valid four-number location, so only its group type is wrong. The
        // short file has the known type "line" but only three numbers.
        Context bad = assetsOf("ring/flareinfo.xml", "<flares type=\"ring\">" + String.format(flare, "0,0,80,80") + "</flares>",
                "short/flareinfo.xml", "<flares type=\"line\">" + String.format(flare, "0,0,80") + "</flares>");
        assertNull("an unknown group type", factory.creatFlareGroup(bad, "ring/"));
        assertNull("a location without four numbers", factory.creatFlareGroup(bad, "short/"));
        // "none/" has no file among the packed assets.
        assertNull("no flareinfo.xml", factory.creatFlareGroup(bad, "none/"));
    }

    /** A context whose assets are only these files (path, text, path, text ...), packed as an APK's assets. */
    private static Context assetsOf(String... files) throws Exception {
        // deleteOnExit removes the temporary APK when the JVM ends.
        File apk = File.createTempFile("flares", ".apk");
        apk.deleteOnExit();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            // files is read in pairs: path, then text. An odd count throws
            // ArrayIndexOutOfBoundsException at the last path.
            for (int i = 0; i < files.length; i += 2) {
                // Entries go under assets/ because an APK keeps its assets there, so files[i] is
                // the path as AssetManager sees it.
                zip.putNextEntry(new ZipEntry("assets/" + files[i]));
                zip.write(files[i + 1].getBytes("UTF-8"));
            }
        }
        // The AssetManager is built from this APK alone, so the factory sees none of the app's own
        // assets.
        final AssetManager assets = new AssetManager.Builder().addApkAssets(ApkAssets.loadFromPath(apk.getPath())).build();
        // Only getAssets is replaced. Every other call still goes to the application.
        return new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }
        };
    }

    /** Taps the tab and waits for its screen to lay out in the editor. */
    private static Fragment open(SquareActivity editor, String tab) {
        // Tabs are looked up by text from the decor view, so the whole editor window is searched.
        AppDriver.tap(editor.getWindow().getDecorView(), tab);
        // A fragment alone is not enough: its view must exist and have a width, so later rendering
        // and touch maths see real sizes.
        AppDriver.waitUntil(() -> {
            Fragment tool = tool(editor);
            return tool != null && tool.getView() != null && tool.getView().getWidth() > 0;
        });
        return tool(editor);
    }

    private static Fragment tool(SquareActivity editor) {
        // Returns null when no tool fragment sits in fragment_layout, which the gate test and the
        // close waits rely on.
        return editor.getSupportFragmentManager().findFragmentById(R.id.fragment_layout);
    }

    /** Renders the view again and checks it shows something else now. */
    private static Bitmap changed(View view, Bitmap old, String what) {
        Bitmap now = AppDriver.render(view);
        // sameAs compares size, config and every pixel, so any pixel change counts as a change.
        assertFalse(what + " changes the preview", now.sameAs(old));
        return now;
    }

    private static Bitmap pictureChangedFrom(SquareActivity editor, Bitmap before) {
        // Both conditions must hold, so the result is read only after OK has both replaced the
        // bitmap and closed the tool.
        AppDriver.waitUntil(() -> AppDriver.picture(editor) != before && tool(editor) == null);
        return AppDriver.picture(editor);
    }

    /** At (fx, fy) of the photo the result differs from the photo and is what the preview (photo fitted in it) showed. */
    private static void assertChangedAsShown(Bitmap before, Bitmap after, Bitmap shown, float fx, float fy) {
        int x = (int) (fx * after.getWidth()), y = (int) (fy * after.getHeight());
        assertNotEquals(before.getPixel(x, y), after.getPixel(x, y));
        // The photo is fitted inside the preview and centred. For a 240×180 photo in a 300×300
        // preview, scale is min(1.25, 1.667) = 1.25, left is 0 and top is 37.5, so photo point
        // (120, 90) maps to preview pixel (150, 150).
        float scale = Math.min(shown.getWidth() / (float) after.getWidth(), shown.getHeight() / (float) after.getHeight());
        float left = (shown.getWidth() - after.getWidth() * scale) / 2, top = (shown.getHeight() - after.getHeight() * scale) / 2;
        assertClose(shown.getPixel((int) (left + x * scale), (int) (top + y * scale)), after.getPixel(x, y));
    }

    private static void assertClose(int expected, int actual) {
        // Shifts 0, 8 and 16 compare blue, green and red. Alpha at bit 24 is never compared, and
        // each channel may differ by up to 8.
        for (int shift = 0; shift < 24; shift += 8) {
            assertTrue(String.format("%08x shown, %08x kept", expected, actual),
                    Math.abs((expected >> shift & 0xff) - (actual >> shift & 0xff)) <= 8);
        }
    }

    /** A finger drag from the view's centre by (dx, dy), sent to the window as the screen does. */
    private static void drag(View view, float dx, float dy) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The view's centre is taken in window coordinates because the events go to the root view.
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        // Twelve events: DOWN at i 0, MOVEs at i 1 to 10 with step i/10, and UP at i 11, where
        // step is clamped to 1 so the finger lifts at the end point.
        for (int i = 0; i <= 11; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            float step = Math.min(i, 10) / 10f;
            // Events are 16 ms apart and share one down time, so they form one gesture.
            MotionEvent event = MotionEvent.obtain(down, down + i * 16, action, x + dx * step, y + dy * step, 0);
            view.getRootView().dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /** Two fingers put down at from (offsets from the view's centre), moved together to to, and lifted. */
    private static void twoFingers(View view, float[][] from, float[][] to) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        // This places pointer index 1 into the action bits, so POINTER_DOWN and POINTER_UP refer
        // to the second finger.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        // Fifteen events: DOWN with the first finger, POINTER_DOWN with the second, MOVEs at i 2
        // to 12, POINTER_UP, then UP with the first finger alone.
        for (int i = 0; i <= 14; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 1 ? MotionEvent.ACTION_POINTER_DOWN | second
                    : i == 13 ? MotionEvent.ACTION_POINTER_UP | second : i == 14 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Step is 0 at i 2 and 1 at i 12, so the moves go from the start points to the end
            // points in tenths. For example, i 7 is halfway.
            float step = Math.max(0, Math.min(i - 2, 10)) / 10f;
            // The first and last events carry only the first finger's x and y. All others carry
            // both fingers.
            float[] places = new float[i == 0 || i == 14 ? 2 : 4];
            for (int p = 0; p < places.length; p++) {
                float start = from[p / 2][p % 2];
                // Index p/2 picks the finger and p%2 picks the axis. Each offset is added to the
                // view's centre and moved toward its target by step.
                places[p] = (p % 2 == 0 ? x : y) + start + (to[p / 2][p % 2] - start) * step;
            }
            AppDriver.touch(view.getRootView(), action, places);
        }
    }

    /** Black top third, mid grey middle, white bottom third. */
    private static File bands(String name) throws Exception {
        // A 1×3 bitmap holds one pixel per band.
        Bitmap bands = Bitmap.createBitmap(new int[] {Color.BLACK, Color.GRAY, Color.WHITE}, 1, 3, Bitmap.Config.ARGB_8888);
        // Scaling without filtering gives each colour 60 sharp rows, with no blended rows between
        // bands.
        Bitmap picture = Bitmap.createScaledBitmap(bands, 240, 180, false);
        File file = new File(Environment.getExternalStorageDirectory(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless and ignores the quality value, so the file holds exactly these
            // pixels.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
