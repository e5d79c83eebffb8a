/*
 * Base activity that, while being created, starts a Feedback helper, works out the screen size in
 * dp and an image area in pixels, and then calls the subclass hooks initIntentParam and
 * initContentView in that order before the ad step. The ad step either flips a stored "fb"
 * preference or, when ads are off, calls the subclass's measureNoAd. Resume and pause report to
 * the Umeng analytics agent. Subclasses can read the protected size fields in either hook because
 * they are set before both.
 */
package com.miribex.lidowlib.activity;

import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;

import org.aurona.lib.activity.FragmentActivityTemplate;
import org.aurona.lib.feedback.Feedback;
import org.aurona.lib.sysutillib.PreferencesUtil;
import org.aurona.lib.sysutillib.ScreenInfoUtil;

public abstract class LidowActivityFather extends FragmentActivityTemplate {


    protected Feedback feedback;
    protected int screenWidthDp;
    protected int screenHeightDp;
    protected int imageContentWidth;
    protected int imageContentHeight;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        feedback = new Feedback(this);
        feedback.getMessage();

        screenWidthDp = ScreenInfoUtil.screenWidthDp(this);
        screenHeightDp = ScreenInfoUtil.screenHeightDp(this);

        imageContentWidth = ScreenInfoUtil.dip2px(this, screenWidthDp);
        // The image area height leaves out 50 and 160 dp, 210 dp in all, of the screen height; a
        // 640 dp tall screen gives 430 dp before dip2px converts it.
        imageContentHeight = ScreenInfoUtil.dip2px(this, screenHeightDp - 50 - 160);

        // Intent parameters are read before the layout is built, so initContentView can already
        // use them.
        initIntentParam();

        this.initContentView();

        // only continue when AsyncTask can be loaded
        try {
            // The catch takes any Throwable, so a failure inside measureAndLoadAd is also printed
            // and swallowed instead of ending onCreate.
            Class.forName("android.os.AsyncTask");
            measureAndLoadAd();
        } catch (Throwable ignore) {
            ignore.printStackTrace();
        }


    }

    /**
     * 初始化传参
     */
    protected abstract void initIntentParam();

    /**
     * 初始化布局
     */
    protected abstract void initContentView();


    @Override
    public void onResume() {
        super.onResume();
        // Paired with the call in onPause so the analytics agent sees each activity session.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    /**
     * Toggles the stored "fb" ad flag, or measures without ad when ads are off
     */
    private void measureAndLoadAd() {
        if (SysConfig.isShowAD()) {
            String fb = PreferencesUtil.get(this, "ad", "fb");
            // A missing value (null) is saved as "no", then "no" becomes "yes" and "yes" becomes
            // "no", so the flag alternates on each creation after the first.
            if (fb != null && !fb.equals("yes")) {
                PreferencesUtil.save(this, "ad", "fb", "yes");
            } else {
                PreferencesUtil.save(this, "ad", "fb", "no");
            }

        } else {
            // Reached only when isShowAD is false, that is below SDK 9.
            measureNoAd();
        }
    }

    /**
     * 不加载广告 但需要量测的
     */
    protected abstract void measureNoAd();

    /**
     * Not called from this class; it does nothing unless a subclass overrides it.
     */
    protected void loadAdView() {
    }
}
