/*
 * Drives the app under Robolectric the way a user would. A picture with known colours is written
 * to external storage and Home is launched. Home's gallery tap is answered with that file, and the
 * editor it then starts is built and waited on until its picture view shows a bitmap. Later steps
 * find views by the text they show, tap them, draw them to bitmaps or send them multi-finger
 * touches, while waitUntil keeps the main looper turning as background work completes.
 */
package com.miribex.lisquare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miribex.lidowlib.activity.main.SquareActivity;
import com.miribex.lisquare.activity.HomeActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.aurona.lib.swap.SwapBitmap;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Walks the app as its user does: Home, the picker's answer, the editor and its bars. */
public final class AppDriver {
    /** The test picture: left half red, right half blue, a green band across the bottom quarter. */
    public static final int LEFT = Color.RED, RIGHT = Color.BLUE, BOTTOM = Color.GREEN;

    /**
     * Only static helpers; never instantiated.
     */
    private AppDriver() {
    }

    public static File makePicture(String name, int width, int height) throws Exception {
        Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        canvas.drawColor(LEFT);
        android.graphics.Paint paint = new android.graphics.Paint();
        paint.setColor(RIGHT);
        canvas.drawRect(width / 2f, 0, width, height, paint);
        paint.setColor(BOTTOM);
        // Green is drawn last, so it covers both halves: for 400 by 300, x 0 to 199 is red, 200 to
        // 399 is blue, and rows 225 to 299 are green across the whole width.
        canvas.drawRect(0, height * 3 / 4f, width, height, paint);
        File file = new File(Environment.getExternalStorageDirectory(), name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so tests can compare pixels with these exact colours.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Home as the launcher starts it, in a new process: no picture is handed between screens yet. */
    public static HomeActivity startHome() {
        // Static fields outlive a test, so a bitmap left by an earlier test would otherwise show
        // up here.
        SwapBitmap.swapIn = null;
        SwapBitmap.swapOut = null;
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
    }

    /** Gallery tap on Home, the picker answers with the picture, and the editor opens on it. */
    public static SquareActivity openEditor(File picture) {
        HomeActivity home = startHome();
        home.findViewById(R.id.img_gallery).performClick();
        // The gallery tap must have started an activity for a result, and its intent is checked to
        // be a pick.
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Answers as a picker would, with the file's Uri; Home is then expected to start the
        // editor.
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent editor = shadowOf(home).getNextStartedActivity();
        assertNotNull("the editor is started", editor);
        return startEditor(editor);
    }

    public static SquareActivity startEditor(Intent intent) {
        final SquareActivity editor = Robolectric.buildActivity(SquareActivity.class, intent).setup().get();
        // Returns only once the picture view shows a bitmap, so callers can read it at once.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return picture(editor) != null;
            }
        });
        return editor;
    }

    /** The photo the editor's picture view shows. */
    public static Bitmap picture(SquareActivity editor) {
        return imageOf(editor.findViewById(com.miribex.lidowlib.R.id.img_pic));
    }

    static Bitmap imageOf(View imageView) {
        android.graphics.drawable.Drawable d = ((android.widget.ImageView) imageView).getDrawable();
        // Null when nothing is shown or the drawable holds no bitmap.
        return d instanceof android.graphics.drawable.BitmapDrawable
                ? ((android.graphics.drawable.BitmapDrawable) d).getBitmap() : null;
    }

    /** Runs the main looper and lets background work finish until the condition holds (10 s at most). */
    public static void waitUntil(Callable<Boolean> condition) {
        // Each round runs what is queued and checks the condition. It then sleeps 10 ms of real
        // time so background threads progress, and idles the looper 10 ms ahead so delayed posts
        // run.
        long end = SystemClock.uptimeMillis() + 10000;
        try {
            while (true) {
                ShadowLooper.idleMainLooper();
                // A null answer counts as false.
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                if (SystemClock.uptimeMillis() > end) {
                    // fail throws AssertionError, which is an Error, so the catch below lets it
                    // through unwrapped.
                    fail("timed out waiting");
                }
                Thread.sleep(10);
                ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.MILLISECONDS);
            }
        } catch (Exception e) {
            // Exceptions from the condition or an interrupted sleep become test failures.
            throw new AssertionError(e);
        }
    }

    /** Taps the visible view that shows this word (a tab label, a button), as a finger would. */
    public static void tap(View root, String word) {
        View view = find(root, word);
        assertNotNull("no view shows " + word, view);
        // A label often has no click listener itself. The walk climbs to the nearest ancestor that
        // has one, as a finger on the label would reach it.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    static View find(View view, String word) {
        // Hidden and gone subtrees are skipped, so a label on a closed screen is not matched. The
        // search is depth first, and the first match in child order wins.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && word.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), word);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** What the view shows, drawn as on screen. */
    public static Bitmap render(View view) {
        // The view must already be laid out: a zero width or height makes createBitmap throw.
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        return shot;
    }

    /** One touch event of as many fingers as (x, y) pairs, sent to the view. */
    static void touch(View view, int action, float... xy) {
        // Pointer ids run from 0, and an odd last value is dropped by the division.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        view.dispatchTouchEvent(event);
        // Recycled after dispatch, so a view must not keep the event.
        event.recycle();
    }
}
