/*
 * Drives HomeActivity and the editor under Robolectric the way a user would, then checks what was
 * started, shown or toasted. Most tests start Home through AppDriver, press one icon by its id and
 * read the intent Home started from its shadow. Where Home waits for an answer, the test passes
 * that same intent back through receiveResult, which runs Home's result handling. Toast texts are
 * compared with the app's own strings through text. The last test sets the device memory class and
 * static memory flags directly, then reads SysConfig's size for each quality name.
 */
package com.miribex.lisquare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.miribex.lidowlib.activity.SysConfig;
import com.miribex.lidowlib.activity.main.SquareActivity;
import com.miribex.lisquare.activity.HomeActivity;
import com.miribex.lisquare.application.LisquareApplication;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Home's jobs as a user taps them: gallery, camera, a share from another app, rate, follow, the gift badge. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /**
     * Resolves a string id through the test application, so expected toast texts come from the
     * same resources the app reads.
     */
    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void galleryAnswerWithoutUriWarnsAndOpensNothing() {
        HomeActivity home = AppDriver.startHome();
        home.findViewById(R.id.img_gallery).performClick();
        // The picker is the next activity Home started for a result. Keeping that exact intent
        // lets receiveResult answer it as the picker would.
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());
        // the picker answers with extras but neither a uri nor a picture in them
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("other", 1));
        // An OK answer whose intent holds neither data nor a picture extra makes Home show the
        // no-storage warning instead of opening the editor.
        assertEquals(text(R.string.warning_no_sdmemory), ShadowToast.getTextOfLatestToast());
        // Robolectric records plain starts in a queue apart from the for-result one. The picker at
        // the head of that queue shows nothing was started ahead of it.
        assertEquals("the last start is still the picker", Intent.ACTION_PICK,
                shadowOf(home).getNextStartedActivity().getAction());
    }

    @Test
    public void cameraShotOpensTheEditorOnIt() throws Exception {
        // Mounted storage is set before Home starts because the capture file lives under the
        // external storage directory, as the expected uri shows.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        HomeActivity home = AppDriver.startHome();
        home.findViewById(R.id.img_camera).performClick();
        Intent capture = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        File shot = new File(Environment.getExternalStorageDirectory(), ".tmpb/capture.jpg");
        // Home names its own file in EXTRA_OUTPUT, so it must read that file once the camera
        // answers.
        assertEquals(Uri.fromFile(shot), capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // the camera writes its picture there and answers without data, as cameras do with EXTRA_OUTPUT
        AppDriver.makePicture(".tmpb/capture.jpg", 300, 200);
        shadowOf(home).receiveResult(capture, Activity.RESULT_OK, null);
        // The answer leads to a plain start of SquareActivity, so the intent comes from the
        // started queue and is then used to launch the editor.
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(SquareActivity.class.getName(), open.getComponent().getClassName());
        Bitmap shown = AppDriver.picture(AppDriver.startEditor(open));
        // A width of 300 rules out a quarter-turn, which would give 200. AppDriver.RIGHT at x 290
        // rules out a mirror, so the editor holds the shot as written.
        assertEquals(300, shown.getWidth());
        assertEquals(AppDriver.RIGHT, shown.getPixel(290, 10));
    }

    @Test
    public void sharedPictureOpensTheEditorAndAShareWithoutOneCloses() throws Exception {
        // The picture is taller than it is wide (200×240), so the height check shows the editor
        // kept its orientation.
        File picture = AppDriver.makePicture("shared.png", 200, 240);
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/png")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(picture));
        // Android finds the editor for the share through the manifest
        assertEquals(SquareActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(send, 0).activityInfo.name);
        Bitmap shown = AppDriver.picture(AppDriver.startEditor(send));
        assertEquals(240, shown.getHeight());
        // AppDriver.BOTTOM at row 230 of 240 shows the picture is not upside down.
        assertEquals(AppDriver.BOTTOM, shown.getPixel(10, 230));

        send.removeExtra(Intent.EXTRA_STREAM);
        // With EXTRA_STREAM removed, the share carries no picture. setup runs the editor through
        // create and resume, where it toasts no_image and finishes itself.
        SquareActivity editor = Robolectric.buildActivity(SquareActivity.class, send).setup().get();
        assertEquals(text(R.string.no_image), ShadowToast.getTextOfLatestToast());
        assertTrue(editor.isFinishing());
    }

    @Test
    public void rateOpensTheRatingDialog() {
        HomeActivity home = AppDriver.startHome();
        home.findViewById(R.id.img_settings).performClick();
        // The rate job sits on img_settings. Only the showing of the latest dialog is checked, not
        // its contents.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void followSendsAnIntentToInstagram() {
        HomeActivity home = AppDriver.startHome();
        home.findViewById(R.id.img_follow).performClick();
        Intent follow = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, follow.getAction());
        // Only the host is checked, by suffix, so both the bare and the www host pass. The data
        // string serves as the failure message.
        assertTrue(follow.getDataString(), follow.getData().getHost().endsWith("instagram.com"));
    }

    @Test
    public void giftBadgeShowsUntilAllRecommendedAppsAreInstalled() {
        // The controller is kept so the same activity can be paused and resumed after each
        // install.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        View badge = controller.get().findViewById(R.id.img_gift_warn);
        // Robolectric's package manager starts with none of the three recommended packages, so the
        // badge shows.
        assertEquals(View.VISIBLE, badge.getVisibility());
        install("com.miribex.instablend");
        install("com.miribex.styleinstabox");
        // Pausing and resuming lets Home look at the installed packages again. Two of the three
        // are not enough.
        controller.pause().resume();
        assertEquals(View.VISIBLE, badge.getVisibility());
        install("com.miribex.photofeeling");
        controller.pause().resume();
        // With all three installed the badge is INVISIBLE, not GONE, so it keeps its layout space.
        assertEquals(View.INVISIBLE, badge.getVisibility());
    }

    /**
     * Registers a package with the shadow package manager so the app sees it as installed. The
     * name is set on both PackageInfo and its ApplicationInfo.
     */
    private static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void imageQualityFollowsTheMemoryOfTheDevice() {
        ActivityManager manager = (ActivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ACTIVITY_SERVICE);
        // On the newer path the size follows the memory class: 48 gives 800, 64 gives 1264, and
        // 512 is held at 2000.
        shadowOf(manager).setMemoryClass(48);
        assertEquals(800, SysConfig.getImageQuality("high"));
        shadowOf(manager).setMemoryClass(64);
        assertEquals(1264, SysConfig.getImageQuality("high"));
        shadowOf(manager).setMemoryClass(512);
        assertEquals("capped", 2000, SysConfig.getImageQuality("high"));
        // before Android 4.0 the size comes from the quality name and the memory flags
        String sdk = Build.VERSION.SDK;
        // SDK is a string field. Setting it to "13" by reflection sends SysConfig down its older
        // path, and finally restores the real value even if an assertion fails.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK", "13");
        try {
            // With both flags cleared, high gives 960 and lower gives 612. The large flag raises
            // high to 1280, and the low flag drops high to 800 and middle to 600.
            LisquareApplication.isLowMemoryDevice = false;
            LisquareApplication.islargeMemoryDevice = true;
            assertEquals(1280, SysConfig.getImageQuality("high"));
            LisquareApplication.islargeMemoryDevice = false;
            assertEquals(960, SysConfig.getImageQuality("high"));
            assertEquals(612, SysConfig.getImageQuality("lower"));
            LisquareApplication.isLowMemoryDevice = true;
            assertEquals(800, SysConfig.getImageQuality("high"));
            assertEquals(600, SysConfig.getImageQuality("middle"));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK", sdk);
        }
    }
}
