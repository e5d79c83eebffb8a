/*
 * Robolectric tests that drive the photo editor and its Share screen end to end. Each test opens
 * SquareActivity on a generated picture through the AppDriver helpers, acts on it with taps, item
 * clicks and key events, and then checks rendered pixels, started intents, dialogs or written
 * files. The editor-side checks read the exported picture from the static SwapBitmap.swapOut
 * field, which share() expects to be set once ShareActivity has been started. openShare() runs
 * share() first and then builds ShareActivity itself, so the Share-screen tests rely on swapOut
 * still holding that picture. The find and first helpers locate views by class with a depth-first
 * walk of the window's view tree.
 */
package com.miribex.lisquare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.miribex.lidowlib.activity.ShareActivity;
import com.miribex.lidowlib.activity.main.SquareActivity;
import com.miribex.lidowlib.widget.ScrollBarView;
import com.miribex.lisquare.activity.HomeActivity;
import com.miribex.lisquare.resource.border.SquareUiFrameToolBarView;

import java.io.File;

import org.aurona.lib.swap.SwapBitmap;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The editor's Reset, Back and Share, and the Share screen's Save, share buttons and Home (J21 to J25). */
@RunWith(RobolectricTestRunner.class)
public class ShareJobsTest {

    @Test
    public void resetShowsAndExportsThePhotoPlain() throws Exception {
        // The editor is final because the waitUntil lambda below captures it.
        final SquareActivity editor = AppDriver.openEditor(AppDriver.makePicture("reset.png", 200, 100));
        // A copy is taken before any edit, so later changes to the editor's picture cannot alter
        // this baseline of the plain photo.
        Bitmap plain = AppDriver.picture(editor).copy(Bitmap.Config.ARGB_8888, false);
        View square = editor.findViewById(com.miribex.lidowlib.R.id.squareview);
        // Both the on-screen rendering and the export are recorded before any change, as the
        // states Reset must return to.
        Bitmap screen = AppDriver.render(square);
        Bitmap export = share(editor);

        AppDriver.tap(root(editor), "Border");
        AdapterView<?> frames = first(root(editor), SquareUiFrameToolBarView.class, AdapterView.class);
        frames.performItemClick(null, 1, 1); // the shadow entry
        // Applying the frame finishes asynchronously, so the test polls until the picture grows
        // past the photo's own 100 px height.
        AppDriver.waitUntil(() -> AppDriver.picture(editor).getHeight() > 100);
        AppDriver.tap(root(editor), "Edit");
        // The edit items sit in the first child of the first HorizontalScrollView inside the
        // ScrollBarView. Indexes 1 and 4 select the items named in the inline comments.
        ViewGroup items = (ViewGroup) first(root(editor), ScrollBarView.class, HorizontalScrollView.class).getChildAt(0);
        items.getChildAt(1).performClick(); // zoom in
        items.getChildAt(4).performClick(); // turn right
        // These two checks prove that the edits changed both the screen and the export, so the
        // Reset checks below cannot pass trivially.
        assertFalse(screen.sameAs(AppDriver.render(square)));
        assertFalse(export.sameAs(share(editor)));

        AppDriver.tap(root(editor), "Reset");
        Bitmap shown = AppDriver.picture(editor);
        assertTrue("the photo itself, no shadow", plain.sameAs(shown));
        assertTrue("placed as at first", screen.sameAs(AppDriver.render(square)));
        assertTrue("exported plainly", export.sameAs(share(editor)));
    }

    @Test
    public void backAsksBeforeLeaving() throws Exception {
        SquareActivity editor = AppDriver.openEditor(AppDriver.makePicture("back.png", 120, 80));
        AppDriver.tap(root(editor), "Back");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The negative button is the Cancel choice, and pressing it must leave the editor running.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The dismissal is awaited rather than assumed, in case it takes effect after the click
        // returns.
        AppDriver.waitUntil(() -> !dialog.isShowing());
        assertFalse("Cancel stays", editor.isFinishing());

        // A down event followed by an up event makes a complete Back key press.
        editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AlertDialog asked = (AlertDialog) ShadowDialog.getLatestDialog();
        // The reference comparison shows that the key raised a new dialog and did not just leave
        // the cancelled one on screen.
        assertTrue(asked != dialog && asked.isShowing());
        assertFalse("the key alone does not leave", editor.isFinishing());
        asked.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running the main looper lets the work posted by the OK click reach finish() before
        // isFinishing is read.
        ShadowLooper.idleMainLooper();
        assertTrue("OK closes the editor", editor.isFinishing());
    }

    @Test
    public void shareComposesTheSquareOrThePhotoShape() throws Exception {
        SquareActivity editor = AppDriver.openEditor(AppDriver.makePicture("compose.png", 200, 100));
        // A 200 by 100 picture is exported as a 200 px square, with the photo centred in rows 50
        // to 149, because (200 - 100) / 2 = 50. Row 20 therefore falls in the white band above the
        // photo, while rows 60 and 145 fall inside the photo.
        Bitmap square = share(editor);
        assertEquals(200, square.getWidth());
        assertEquals(200, square.getHeight());
        assertEquals(Color.WHITE, square.getPixel(100, 20));
        assertEquals(AppDriver.LEFT, square.getPixel(3, 60));
        assertEquals(AppDriver.RIGHT, square.getPixel(196, 60));
        assertEquals(AppDriver.BOTTOM, square.getPixel(100, 145));

        // After the Original tap, the export keeps the photo's own 200 by 100 shape, so the corner
        // points land directly on the photo's colours.
        AppDriver.tap(root(editor), "Original");
        Bitmap own = share(editor);
        assertEquals(200, own.getWidth());
        assertEquals(100, own.getHeight());
        assertEquals(AppDriver.LEFT, own.getPixel(3, 3));
        assertEquals(AppDriver.BOTTOM, own.getPixel(196, 96));
    }

    @Test
    public void saveWritesTheJpegOnceAndOpensIt() throws Exception {
        // The screen is final because the lambdas below capture path and screen.
        final ShareActivity screen = openShare(AppDriver.openEditor(AppDriver.makePicture("save.png", 160, 80)));
        screen.findViewById(R.id.btn_save_layout).performClick();
        final TextView path = (TextView) screen.findViewById(R.id.txtSaveSuccess);
        // The save runs asynchronously, and its completion shows up as the saved file's path
        // written into txtSaveSuccess.
        AppDriver.waitUntil(() -> path.getText().length() > 0);
        File saved = new File(path.getText().toString());
        // The expected folder is the app's name inside the public Pictures directory.
        File folder = new File(android.os.Environment.getExternalStoragePublicDirectory(
                android.os.Environment.DIRECTORY_PICTURES), screen.getString(R.string.app_name));
        assertEquals(folder, saved.getParentFile());
        Bitmap jpeg = decode(saved);
        // A 160 by 80 picture is saved as a 160 px square JPEG.
        assertEquals(160, jpeg.getWidth());
        assertEquals(160, jpeg.getHeight());
        assertEquals(screen.getString(R.string.save_to), ((TextView) screen.findViewById(R.id.img_save_text)).getText().toString());
        View bar = screen.findViewById(R.id.img_save_progress);
        // The progress bar counts as full when its width equals the button's width minus an equal
        // inset of bar.getLeft() on each side.
        assertEquals("the bar filled", screen.findViewById(R.id.btn_save_layout).getWidth() - 2 * bar.getLeft(),
                bar.getLayoutParams().width);
        // The first broadcast sent must be the media-scanner request for the same file path.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(saved.getPath(), scan.getData().getPath());

        // Tapping the shown path must start a VIEW intent on a file URI for the saved JPEG.
        path.performClick();
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.fromFile(saved), view.getData());

        // A second Save tap is given time to run: the sleep covers background work and waitUntil
        // covers the looper. The folder must still hold a single file afterwards.
        screen.findViewById(R.id.btn_save_layout).performClick();
        Thread.sleep(300);
        AppDriver.waitUntil(() -> true);
        assertEquals("saved once", 1, folder.list().length);
    }

    @Test
    public void shareButtonsSendThePictureToEachApp() throws Exception {
        ShareActivity screen = openShare(AppDriver.openEditor(AppDriver.makePicture("send.png", 100, 100)));
        // In the default locale, the foreign row of share buttons is used and the ly_china row
        // stays gone.
        assertEquals(View.GONE, screen.findViewById(R.id.ly_china).getVisibility());
        sends(screen, R.id.img_facebook, "com.facebook.katana");
        sends(screen, R.id.img_twitter, "com.twitter.android");
        sends(screen, R.id.img_instagram, "com.instagram.android");
        sends(screen, R.id.img_more, null);
    }

    /**
     * The zh resource qualifier switches the screen to the other row, with ly_foreign gone and a
     * different set of target packages.
     */
    @Test
    @Config(qualifiers = "zh")
    public void chinaShareButtonsSendThePictureToEachApp() throws Exception {
        ShareActivity screen = openShare(AppDriver.openEditor(AppDriver.makePicture("send-zh.png", 100, 100)));
        assertEquals(View.GONE, screen.findViewById(R.id.ly_foreign).getVisibility());
        sends(screen, R.id.img_qq, "com.tencent.mobileqq");
        sends(screen, R.id.img_weibo, "com.sina.weibo");
        sends(screen, R.id.img_qqzone, "com.qzone");
        sends(screen, R.id.img_instagram, "com.instagram.android");
        sends(screen, R.id.img_more, null);
    }

    @Test
    public void homeGoesBackToHome() throws Exception {
        ShareActivity screen = openShare(AppDriver.openEditor(AppDriver.makePicture("home.png", 100, 100)));
        AppDriver.tap(screen.getWindow().getDecorView(), "Home");
        Intent home = shadowOf(screen).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // The flags are masked, so extra flags are allowed, but both CLEAR_TOP and SINGLE_TOP must
        // be set.
        int flags = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP;
        assertEquals(flags, home.getFlags() & flags);
    }

    /** A share button sends the composed picture, as a file, to its app (or a chooser when none is named). */
    private static void sends(ShareActivity screen, int button, String app) throws Exception {
        screen.findViewById(button).performClick();
        Intent sent = shadowOf(screen).getNextStartedActivity();
        // A null app means the button opens a chooser, whose wrapped SEND intent sits in
        // EXTRA_INTENT and is checked in place of the outer intent.
        if (app == null) {
            assertEquals(Intent.ACTION_CHOOSER, sent.getAction());
            sent = sent.getParcelableExtra(Intent.EXTRA_INTENT);
        }
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        // For the chooser case, this also requires the inner SEND intent to name no package.
        assertEquals(app, sent.getPackage());
        Uri file = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream extra is a file URI, so its path opens the written file directly.
        Bitmap picture = decode(new File(file.getPath()));
        // The sent file must have the same width as the picture the editor composed into swapOut.
        assertEquals(SwapBitmap.swapOut.getWidth(), picture.getWidth());
        int corner = picture.getPixel(5, 5); // JPEG: near the picture's red
        // The colour is checked with a tolerance, because JPEG compression shifts pure channel
        // values slightly.
        assertTrue(Color.red(corner) > 240 && Color.green(corner) < 16 && Color.blue(corner) < 16);
    }

    /** Taps Share in the editor and returns the composed picture ShareActivity was opened with. */
    private static Bitmap share(SquareActivity editor) {
        AppDriver.tap(root(editor), "Share");
        Intent next = shadowOf(editor).getNextStartedActivity();
        // The intent is only checked here, not launched. The picture handed over is read from the
        // static SwapBitmap.swapOut.
        assertEquals(ShareActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(SwapBitmap.swapOut);
        return SwapBitmap.swapOut;
    }

    private static ShareActivity openShare(SquareActivity editor) {
        share(editor);
        // setup() drives the new activity through create, start and resume.
        ShareActivity screen = Robolectric.buildActivity(ShareActivity.class).setup().get();
        // waitUntil is called with a condition that already holds, so the call is made only for
        // the waiting step it performs.
        AppDriver.waitUntil(() -> true);
        return screen;
    }

    /** BitmapFactory.decodeFile fails on this host (Java 17 modules), so the file is read as a stream. */
    private static Bitmap decode(File file) throws Exception {
        // try-with-resources closes the stream even when decoding throws. decodeStream returns
        // null for data it cannot decode.
        try (java.io.InputStream in = new java.io.FileInputStream(file)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    private static View root(android.app.Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** The first view of type kind inside the first view of type holder. */
    private static <T> T first(View root, Class<?> holder, Class<T> kind) {
        // Only the holder is asserted present. If the inner view is missing, Class.cast(null)
        // returns null instead of failing here.
        View inside = find(root, holder);
        assertNotNull("no " + holder.getSimpleName() + " shown", inside);
        return kind.cast(find(inside, kind));
    }

    /**
     * The search is depth-first and pre-order: the view itself is tested first, then each child in
     * index order, and the first match wins. It returns null when nothing in the subtree matches.
     */
    private static View find(View view, Class<?> kind) {
        if (kind.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), kind);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
