/*
 * Runs the app's home screen, which reaches the square editor from either the gallery or the
 * camera. Each button starts a picker or capture activity for a result. onActivityResult turns
 * that result into a URI string and starts SquareActivity with it as the "uri" extra. A preview
 * image is decoded from assets in onStart and recycled in onStop, so the bitmap is held only while
 * the screen is visible. Ads, a follow action, a rate dialog and a badge for recommended apps that
 * are not installed are also set up here.
 */
package com.miribex.lisquare.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.miribex.lidowlib.activity.main.SquareActivity;
import com.miribex.lisquare.R;
import com.miribex.lisquare.application.LisquareApplication;
import com.kukio.pretty.ad.GdtView;

import java.io.File;
import java.io.InputStream;

import org.aurona.lib.activity.FragmentActivityTemplate;
import org.aurona.lib.checkinstall.CheckInstallApp;
import org.aurona.lib.feedback.Feedback;
import org.aurona.lib.follow.FollowInstagram;
import org.aurona.lib.io.CameraTakenUri;
import org.aurona.lib.rate.RateAgent;
import org.aurona.lib.sysutillib.ScreenInfoUtil;

public class HomeActivity extends FragmentActivityTemplate {

    View btn_gallery;
    View btn_camera;
    View btn_rate;
    View btn_recommend;
    View btn_collage;
    View btn_follow;

    /**
     * Badge shown whenever the recommended packages are not all installed; it is rechecked on each
     * resume.
     */
    View recommend_warn;
    ImageView squareImageView;
    Bitmap squareBitmap;
    Feedback fb;
    /**
     * Filled with three package names in onCreate and checked in onResume.
     */
    String[] recommends = new String[3];

    @Override
    protected void onResume() {
        super.onResume();

        // Requested on every resume, so returning to this screen from another activity asks for an
        // interstitial again.
        GdtView.getInstance().openInterstitial(this, GdtView.PositionID_Interstitial_03);

        // onCreate always runs before onResume, so recommends is filled and recommend_warn has
        // been found by initView by the time this check runs.
        Boolean allInstalled = CheckInstallApp.appsInstalled(this, recommends);
        if (allInstalled) {
            recommend_warn.setVisibility(View.INVISIBLE);
        } else {
            recommend_warn.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Force AsyncTask class initialization on the main thread
        try {
            Class.forName("android.os.AsyncTask");
        } catch (Throwable ignore) {
        }
        // Must run before onResume, which uses recommend_warn.
        initView();
        recommends[0] = "com.miribex.instablend";
        recommends[1] = "com.miribex.styleinstabox";
        recommends[2] = "com.miribex.photofeeling";

        fb = new Feedback(this);
        // fb is kept on the activity because the rate dialog reuses it.
        fb.getMessage();
        GdtView.getInstance().openBanner(this, com.miribex.lidowlib.R.id.content_oop, GdtView.PositionID_Banner_01);
    }

    public void initView(){

        btn_gallery=findViewById(R.id.img_gallery);
        btn_gallery.setOnClickListener(new BtnGellaryOnClickListener());

        btn_camera = findViewById(R.id.img_camera);
        btn_camera.setOnClickListener(new BtnCameraOnClickListener());

       btn_recommend = findViewById(R.id.img_gift);
        btn_recommend.setOnClickListener(new BtnRecommendOnClickListener());

        btn_follow = findViewById(R.id.img_follow);
        btn_follow.setOnClickListener(new BtnFollowOnClickListener());

        btn_rate = findViewById(R.id.img_settings);
        btn_rate.setOnClickListener(new BtnRateOnClickListener());

        View rl = findViewById(R.id.showimagelayout);
        // Makes the preview area as tall as the screen is wide.
        rl.getLayoutParams().height = ScreenInfoUtil.screenWidth(this);

        recommend_warn = findViewById(R.id.img_gift_warn);
    }

    /**
     * Picks a sample size and decodes the asset, retrying on OutOfMemoryError. The default factor
     * is 2, and large-memory devices get 1. The low-memory check comes last, so it wins if both
     * flags are set. Each retry doubles the size, making at most three tries: for example 1, then
     * 2, then 4, or 2, then 4, then 8. Any Exception returns without assigning, leaving
     * squareBitmap as it was, which is null after onStop.
     */
    protected void initSquareImage() {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        int factor = 2;
        if (LisquareApplication.islargeMemoryDevice) {
            factor = 1;
        }
        if (LisquareApplication.isLowMemoryDevice) {
            factor = 2;
        }
        options.inSampleSize = factor;
        options.inJustDecodeBounds = false;
        try {
            InputStream is = null;
            try {
                is = getResources().getAssets().open("ui/square.jpg");
                squareBitmap = BitmapFactory.decodeStream(is, null, options);
                is.close();
            } catch (final OutOfMemoryError e) {
                // Closes the partly read stream so the retry can reopen the asset from its start.
                is.close();
                try {
                    options.inSampleSize *= 2;
                    is = getResources().getAssets().open("ui/square.jpg");
                    squareBitmap = BitmapFactory.decodeStream(is, null, options);
                    is.close();
                } catch (final OutOfMemoryError ex) {
                    is.close();
                    options.inSampleSize *= 2;
                    is = getResources().getAssets().open("ui/square.jpg");
                    squareBitmap = BitmapFactory.decodeStream(is, null, options);
                    is.close();
                }
            }
        } catch (final Exception e) {
            return;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Decoded again on every start, because onStop recycles the previous bitmap.
        initSquareImage();

        squareImageView = ((ImageView)findViewById(R.id.showimage));
        squareImageView.setImageBitmap(squareBitmap);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Detaches the bitmap from the view before recycling it, so the view never draws a
        // recycled bitmap.
        squareImageView.setImageBitmap(null);
        if ((squareBitmap != null) && (!squareBitmap.isRecycled())) {
            squareBitmap.recycle();
            squareBitmap = null;
        }
    }

    @Override
    public void onDestroy() {
        // Covers a destroy without a prior onStop; after onStop the field is already null, so the
        // bitmap is not recycled twice.
        if ((squareBitmap != null) && (!squareBitmap.isRecycled())) {
            squareBitmap.recycle();
            squareBitmap = null;
        }
        super.onDestroy();
    }

    /**
     * Request codes that route results in onActivityResult; each button listener uses its own
     * code.
     */
    private static final int SIZE_PICK_IMAGE = 1;
    private static final int CAMERA_WITH_DATA = 2;


    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
                                    final Intent data) {
        // Cancelled or failed results are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case SIZE_PICK_IMAGE:
                    // Gallery apps normally return the image in getData. Otherwise, if extras are
                    // present, CameraTakenUri is tried. If both give null, a warning toast is
                    // shown instead of opening the editor.
                    Uri uri = data.getData();
                    if (uri == null) {
                        if (data.getExtras() != null) {
                            uri = CameraTakenUri.uriFromCamera(data);
                        }
                    }
                    if (uri == null) {
                        Toast.makeText(this, R.string.warning_no_sdmemory, Toast.LENGTH_LONG).show();
                    } else {
                        Intent intent = new Intent(HomeActivity.this, SquareActivity.class);
                        intent.putExtra("uri", uri.toString());
                        startActivity(intent);
                    }
                    break;
                case CAMERA_WITH_DATA:
                    // Rebuilds the same path that BtnCameraOnClickListener passed as EXTRA_OUTPUT,
                    // so the two paths must stay identical.
                    File f = new File(Environment.getExternalStorageDirectory().getPath() + "/.tmpb/" + "capture.jpg");
                    Uri newImageUri = Uri.fromFile(f);

                    if (newImageUri == null) {
                        if (data.getExtras() != null) {
                            newImageUri = CameraTakenUri.uriFromCamera(data);
                        }
                    }

                    if (newImageUri != null) {
                        Intent intent = new Intent(HomeActivity.this, SquareActivity.class);
                        intent.putExtra("uri", newImageUri.toString());
                        startActivity(intent);
                    }
                default:
                    break;
            }
        }
    }


    private class BtnGellaryOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            try {
                // Restricted to images on external storage; if no app can handle the intent, the
                // exception shows a toast.
                final Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                startActivityForResult(intent, SIZE_PICK_IMAGE);
            } catch (final Exception e) {
                Toast.makeText(HomeActivity.this, R.string.no_gallery, Toast.LENGTH_LONG).show();
            }
        }
    }


    private class BtnCameraOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            String status = Environment.getExternalStorageState();
            // If external storage is not mounted, the click does nothing and shows no message.
            if (status.equals(Environment.MEDIA_MOUNTED)) {
                File path = new File(Environment.getExternalStorageDirectory().getPath() + "/.tmpb/");
                // Creates the hidden folder if needed; an existing folder is fine, and the result
                // is not checked.
                path.mkdirs();
                File mCurrentPhotoFile = new File(path, "capture.jpg");
                Uri newImageUri = Uri.fromFile(mCurrentPhotoFile);
                try {
                    Intent i = new Intent("android.media.action.IMAGE_CAPTURE");
                    // The camera app writes the photo to this file, which onActivityResult later
                    // reads by path.
                    i.putExtra(MediaStore.EXTRA_OUTPUT, newImageUri);
                    startActivityForResult(i, CAMERA_WITH_DATA);
                } catch (Exception e) {
                    // Uses the application context for the toast when no camera app can take the
                    // intent.
                    Toast.makeText(LisquareApplication.getContext(), R.string.warning_no_camera, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    private class BtnFollowOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            FollowInstagram.follow(HomeActivity.this);
        }
    }


    private class BtnRecommendOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            int color = getResources().getColor(R.color.home);
        }
    }

    private class BtnRateOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            try {
                // Reuses the Feedback built in onCreate; any failure is only printed.
                RateAgent.showDialog(HomeActivity.this, fb);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
