/*
 * Screen that saves and shares the image held in SwapBitmap.swapOut. The save button writes it as
 * a JPEG while a progress bar grows. On success it shows the saved path, which can be tapped to
 * open the file, and asks the media scanner to index it. Share buttons come from one of two
 * layouts, picked by whether the device language is Chinese. Each share action, like saving, first
 * checks that swapOut is set and not recycled, and clears it when it is recycled. Banner and
 * interstitial ads are opened through GdtView.
 */
package com.miribex.lidowlib.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miribex.lidowlib.R;
import com.miribex.lidowlib.savekit.ProgressSaveDoneListener;
import com.miribex.lidowlib.savekit.ProgressSaveToSD;
import com.miribex.lisquare.application.LisquareApplication;
import com.kukio.pretty.ad.GdtView;

import java.io.File;
import java.util.Locale;

import org.aurona.lib.bitmap.output.save.SaveDIR;
import org.aurona.lib.bitmap.output.share.ShareToFacebook;
import org.aurona.lib.bitmap.output.share.ShareToInstagram;
import org.aurona.lib.bitmap.output.share.ShareToNoTagApp;
import org.aurona.lib.bitmap.output.share.ShareToWeibo;
import org.aurona.lib.packages.OtherAppPackages;
import org.aurona.lib.swap.SwapBitmap;
import org.aurona.lib.sysutillib.ScreenInfoUtil;
import org.aurona.lib.sysutillib.SysInfoUtil;

public class ShareActivity extends LidowActivityFather {


    int share_gray;
    int share_select_gray;
    TextView tx_save_photo;
    TextView txtSaveSuccess;

    ImageView img_facebook;
    ImageView img_instagram;
    ImageView img_twitter;
    ImageView img_tumblr;
    ImageView progressImage;


    ImageView img_qq;
    ImageView img_qzone;
    ImageView img_line;
    ImageView img_weibo;
    ImageView img_wechat;
    ImageView img_moments;

    ImageView img_more;

    View bt_save;
    View bt_back;

    /**
     * Set by onSaveDone; it stays null until a save succeeds, so tapping the path text does
     * nothing before then.
     */
    Uri shareUri = null;

    int intImageQuality = 960;

    /**
     * Underlined HTML of the saved path, built in updateThread.
     */
    String msgs = null;

    boolean blnShareClicked = false;
    /**
     * Blocks a second save from starting; see clickSave.
     */
    private boolean clickSave = false;
    private RelativeLayout nativeView;
    private FrameLayout native_ad;
    private FrameLayout recommend_ad;
    private ViewGroup facebookNativeView;

    /**
     * 当活动即将可见时调用
     */
    @Override
    public void onResume() {
        super.onResume();
        // The interstitial is requested on every resume, not only the first.
        GdtView.getInstance().openInterstitial(this, GdtView.PositionID_Interstitial_02);
    }

    @Override
    protected void initContentView() {
        // The layout must be set before the findViewById calls below, which would otherwise return
        // null.
        setContentView(R.layout.activity_share);

        share_gray = getResources().getColor(R.color.share_gray);
        share_select_gray = getResources().getColor(R.color.share_item_select);

        View bt_home = findViewById(R.id.btHome);
        bt_home.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Back to the launcher's Home screen; the editor and this screen above it close.
                Intent home = getPackageManager().getLaunchIntentForPackage(getPackageName());
                startActivity(home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
            }
        });
        bt_back = findViewById(R.id.vBack);
        bt_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands back the intent this activity was started with, together with RESULT_OK.
                setResult(RESULT_OK, getIntent());
                finish();
            }
        });

        bt_save = findViewById(R.id.btn_save_layout);
        bt_save.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickSave();
            }
        });

        progressImage = (ImageView) findViewById(R.id.img_save_progress);
        txtSaveSuccess = (TextView) findViewById(R.id.txtSaveSuccess);
        // The path text opens the saved file only once shareUri is set.
        txtSaveSuccess.setOnClickListener(new TxtSaveOnClickListener());
        tx_save_photo = (TextView) findViewById(R.id.img_save_text);

        // Fills either the Chinese or the foreign share area and hides the other one.
        SetShareLayout();
        Handler handler = new Handler();
        if (SysConfig.isShowAD()) {
        }
        // The banner goes into the content_oop container whatever isShowAD returns.
        GdtView.getInstance().openBanner(this, R.id.content_oop, GdtView.PositionID_Banner_02);
    }

    @Override
    protected void initIntentParam() {


    }

    @Override
    protected void measureNoAd() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The flag is set once a save starts and cleared if it fails, so later taps do nothing only
     * while a save runs or after it succeeded.
     */
    private void clickSave() {
        if (!clickSave) {
            saveToSD();
        }
    }

    private void saveToSD() {
        try {
            // A null swapOut makes the tap do nothing; a recycled one is cleared so later taps
            // skip it as well.
            Bitmap src = SwapBitmap.swapOut;
            if (src != null) {
                if (src.isRecycled()) {
                    SwapBitmap.swapOut = null;
                } else {
                    // Set before saving starts, so a second tap during the save is ignored.
                    clickSave = true;
                    ProgressSaveToSD.saveImage(getActivity(), src, SaveDIR.PICTURESAPPDIR,
                            Bitmap.CompressFormat.JPEG, new ProgressSaveDoneListener() {
                                @Override
                                public void onSavingException(Exception e) {
                                    e.printStackTrace();
                                    // Clearing the flag lets the user tap save again after a
                                    // failure.
                                    clickSave = false;
                                    txtSaveSuccess.setText(R.string.data_error);
                                }

                                @Override
                                public void onSaveDone(String filePath, Uri fileUri) {
                                    shareUri = fileUri;
                                    // bt_save becomes selected in updateThread, so the done state
                                    // is applied only once.
                                    if (bt_save != null && !bt_save.isSelected()) {
                                        getActivity().runOnUiThread(updateThread);
                                    }
                                }

                                @Override
                                public void onProgressUpdate(final Integer... values) {

                                    // Progress may arrive off the main thread, so the bar is
                                    // resized through the main looper.
                                    new Handler(getActivity().getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {

                                                // The cast expects the bar to sit in a FrameLayout;
                                                // any failure here is printed and the bar keeps its
                                                // old size.
                                                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) progressImage
                                                        .getLayoutParams();
                                                View view = findViewById(R.id.btn_save_layout);
                                                if (view != null) {

                                                    // The full bar length is the save button width less
                                                    // 60 dp. Multiplying before dividing keeps small
                                                    // percentages from rounding down to 0: with a 600 px
                                                    // button, 60 dp at 120 px and 25% progress, the
                                                    // width is 480 × 25 / 100 = 120 px.
                                                    int maxWidth = view.getWidth() - ScreenInfoUtil.dip2px(getActivity(), 60.0F);
                                                    lp.width = maxWidth * values[0].intValue() / 100;

                                                    progressImage.setLayoutParams(lp);
                                                    progressImage.invalidate();
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });


                                }
                            });
                }
            }
        } catch (Exception e) {

        }
    }

    private void SetShareLayout() {


        // Only the exact code "zh" selects the Chinese buttons; any other language code gets the
        // foreign set.
        String language = Locale.getDefault().getLanguage();
        if (language.compareTo("zh") == 0) {
            iniChinaShareBtn();
        } else {
            iniForeignShareBtn();
        }
    }

    private void iniChinaShareBtn() {
        findViewById(R.id.ly_foreign).setVisibility(View.GONE);
        LayoutInflater li = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the root's layout_ attributes are dropped and the
        // FrameLayout gives it default params when it is added.
        View rootView = li.inflate(R.layout.view_share_china, null, false);
        FrameLayout shareLayout = (FrameLayout) findViewById(R.id.ly_china);
        shareLayout.addView(rootView);
        img_qq = (ImageView) rootView.findViewById(R.id.img_qq);
        img_qq.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same guard as saving: null does nothing, recycled clears swapOut, and otherwise
                // the image goes to the QQ package.
                Bitmap src = SwapBitmap.swapOut;
                if (src != null) {
                    if (src.isRecycled()) {
                        SwapBitmap.swapOut = null;
                    } else {
                        ShareToNoTagApp.shareImage(getActivity(), OtherAppPackages.qqPackage, src);
                    }
                }
            }
        });

        img_weibo = (ImageView) rootView.findViewById(R.id.img_weibo);
        img_weibo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap src = SwapBitmap.swapOut;
                if (src != null) {
                    if (src.isRecycled()) {
                        SwapBitmap.swapOut = null;
                    } else {
                        ShareToWeibo.shareImage(getActivity(), src);
                    }
                }
            }
        });

        img_qzone = (ImageView) rootView.findViewById(R.id.img_qqzone);
        img_qzone.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap src = SwapBitmap.swapOut;
                if (src != null) {
                    if (src.isRecycled()) {
                        SwapBitmap.swapOut = null;
                    } else {
                        // Qzone is reached the same way as QQ, through ShareToNoTagApp with its
                        // package name.
                        ShareToNoTagApp.shareImage(getActivity(), OtherAppPackages.qzonePackage, src);
                    }
                }
            }
        });

        img_more = (ImageView) rootView.findViewById(R.id.img_more);
        img_more.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap src = SwapBitmap.swapOut;
                if (src != null) {
                    if (src.isRecycled()) {
                        SwapBitmap.swapOut = null;
                    } else {
                        // No package name is given here, unlike the QQ and Qzone buttons.
                        ShareToNoTagApp.shareImage(getActivity(), src);
                    }
                }
            }
        });

        img_instagram = (ImageView) rootView.findViewById(R.id.img_instagram);
        img_instagram.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap src = SwapBitmap.swapOut;
                if (src != null) {
                    if (src.isRecycled()) {
                        SwapBitmap.swapOut = null;
                    } else {
                        ShareToInstagram.shareImage(getActivity(), src, true);
                    }
                }
            }
        });
    }

    private void iniForeignShareBtn() {
        findViewById(R.id.ly_china).setVisibility(View.GONE);
        LayoutInflater li = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Same pattern as the Chinese set, here with Facebook, Twitter, Instagram and More
        // buttons.
        View rootView = li.inflate(R.layout.view_share_foreign, null, false);
        FrameLayout shareLayout = (FrameLayout) findViewById(R.id.ly_foreign);
        shareLayout.addView(rootView);

        img_facebook = (ImageView) rootView.findViewById(R.id.img_facebook);
        img_facebook.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap src = SwapBitmap.swapOut;
                if (src != null) {
                    if (src.isRecycled()) {
                        SwapBitmap.swapOut = null;
                    } else {
                        ShareToFacebook.shareImage(getActivity(), src);
                    }
                }
            }
        });

        img_twitter = (ImageView) rootView.findViewById(R.id.img_twitter);
        img_twitter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap src = SwapBitmap.swapOut;
                if (src != null) {
                    if (src.isRecycled()) {
                        SwapBitmap.swapOut = null;
                    } else {

                        // Twitter goes through the general ShareToNoTagApp with its package name,
                        // not through a sharer of its own.
                        ShareToNoTagApp.shareImage(getActivity(), OtherAppPackages.twitterPackage, src);
                    }
                }
            }
        });
        img_instagram = (ImageView) rootView.findViewById(R.id.img_instagram);
        img_instagram.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap src = SwapBitmap.swapOut;
                if (src != null) {
                    if (src.isRecycled()) {
                        SwapBitmap.swapOut = null;
                    } else {
                        ShareToInstagram.shareImage(getActivity(), src, true);
                    }
                }
            }
        });

        img_more = (ImageView) rootView.findViewById(R.id.img_more);
        img_more.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap src = SwapBitmap.swapOut;
                if (src != null) {
                    if (src.isRecycled()) {
                        SwapBitmap.swapOut = null;
                    } else {
                        ShareToNoTagApp.shareImage(getActivity(), src);
                    }
                }
            }
        });
    }

    /**
     * Does nothing until a save has succeeded and set shareUri; after that it asks an image viewer
     * to open the file.
     */
    protected class TxtSaveOnClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            if (shareUri != null) {
                Intent mIntent = new Intent(Intent.ACTION_VIEW);
                mIntent.setDataAndType(shareUri, "image/*");
                startActivity(mIntent);
            }
        }
    }

    /**
     * Runs on the UI thread after a successful save and switches the save area to its done state.
     */
    Runnable updateThread = new Runnable() {

        @Override
        public void run() {
            if (progressImage != null) {
                progressImage.setVisibility(View.INVISIBLE);
            }
            if (shareUri != null)
                msgs = "<u>" + shareUri.getPath() + "</u>";
            if (bt_save != null) {
                // Selecting the button also stops onSaveDone from running this again.
                bt_save.setSelected(true);
            }
            if (msgs != null && txtSaveSuccess != null && tx_save_photo != null) {
                txtSaveSuccess.setText(Html.fromHtml(msgs));
                txtSaveSuccess.setBackgroundResource(R.drawable.img_share_text_bg);
                // Turns the label green, rgb(88, 200, 28).
                tx_save_photo.setTextColor(Color.rgb(88, 200, 28));
                tx_save_photo.setText(R.string.save_to);
            } else if (txtSaveSuccess != null) {
                txtSaveSuccess.setText(getResources().getString(R.string.data_error));
            }
            findViewById(R.id.img_save_ic).setVisibility(View.GONE);
            try {

                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                // The scanner is given a file URI built from the saved path; if shareUri is null
                // the resulting exception is only printed.
                Uri saveuri = Uri.fromFile(new File(shareUri.getPath()));
                intent.setData(saveuri);
                LisquareApplication.getContext().sendBroadcast(intent);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };


    private void loadMopubNativeAd() {
        if (!SysInfoUtil.isWebViewMayNotOpen(this)) {

            if (SysInfoUtil.isConnectingToInternet(this)) {

                if (ScreenInfoUtil.screenHeightDp(this) <= 480) {

                }
            }

        }
    }


    /**
     * Returns this activity, so the getActivity() calls above resolve to it.
     */
    private Activity getActivity() {
        return this;
    }
}
