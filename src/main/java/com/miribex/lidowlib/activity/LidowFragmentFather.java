/*
 * Base fragment that mirrors the activity base: onCreateView copies screen and image sizes from a
 * SquareActivity host, calls initIntentParam, initContentView and measureNoAd, and returns the
 * view that setContentView inflated. It also keeps an activity-like result: setIntentAndResult or
 * setIntent supply the intent and request code, setResult sets the code, and finish hands them to
 * the host and then removes the fragment 200 ms later. Dialog calls and result delivery reach the
 * host only when it is a SquareActivity.
 */
package com.miribex.lidowlib.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.miribex.lidowlib.activity.main.SquareActivity;
import com.umeng.analytics.MobclickAgent;

public abstract class LidowFragmentFather extends Fragment {

    private Intent intent;
    /**
     * resultCode starts at -1, the value of Activity.RESULT_OK, so finish reports OK to the host
     * even if setResult was never called.
     */
    private int requestCode = -1;
    private int resultCode = -1;
    /**
     * Created when the fragment is constructed, so its posts run on that thread's looper.
     */
    private Handler handler = new Handler();
    private LayoutInflater inflater;
    private ViewGroup container;
    protected View rootView;

    protected int screenWidthDp;
    protected int screenHeightDp;

    protected int imageContentWidth;
    protected int imageContentHeight;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.container = container;
        this.inflater = inflater;
        FragmentActivity activity = getActivity();
        // With any other host the four size fields stay 0.
        if (activity instanceof SquareActivity) {
            SquareActivity mainActivity = (SquareActivity) activity;
            screenWidthDp = mainActivity.getScreenWidthDp();
            screenHeightDp = mainActivity.getScreenHeightDp();
            imageContentWidth = mainActivity.getImageContentWidth();
            imageContentHeight = mainActivity.getImageContentHeight();
        }

        this.initIntentParam();
        this.initContentView();

        // Unlike the activity base, measureNoAd always runs here, with no ad check.
        measureNoAd();
        // rootView is null unless initContentView called setContentView.
        return rootView;
    }

    /**
     * 初始化传参
     */
    protected abstract void initIntentParam();

    /**
     * 初始化布局
     */
    protected abstract void initContentView();

    /**
     * 不加载广告 但需要量测的
     */
    protected abstract void measureNoAd();

    @Override
    public void onResume() {
        super.onResume();
        // Every subclass reports under the same page name.
        MobclickAgent.onPageStart("MainScreen"); //统计页面，"MainScreen"为页面名称
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainScreen");
    }


    /**
     * Works only during or after onCreateView, which stores the inflater and container; before
     * that the inflater is null. The container only supplies layout params, because the view is
     * not attached to it.
     */
    protected void setContentView(int layoutId) {
        rootView = inflater.inflate(layoutId, container, false);
    }


    protected Intent getIntent() {
        return intent;
    }

    public void setIntentAndResult(Intent data, int requestCode) {
        intent = data;
        this.requestCode = requestCode;
    }

    public void setIntent(Intent data) {
        intent = data;
    }


    /**
     * Returns null before setContentView has run.
     */
    protected View findViewById(int containId) {
        if (rootView != null) {
            return rootView.findViewById(containId);
        } else {
            return null;
        }
    }

    /**
     * The result code and intent are what finish hands to the host.
     */
    protected void setResult(int resultCode, Intent intent) {
        this.resultCode = resultCode;
        this.intent = intent;
    }

    /**
     * The host's onActivityResult and resumeHandle run right away, before the delayed removal.
     */
    protected void finish() {
        final FragmentActivity activity = getActivity();

        // The host is told of the result only for RESULT_OK and RESULT_CANCELED.
        if ((resultCode == Activity.RESULT_OK || resultCode == Activity.RESULT_CANCELED) && activity instanceof SquareActivity) {
            ((SquareActivity) activity).onActivityResult(requestCode, resultCode, intent);
            ((SquareActivity)activity).resumeHandle();
        }
        // The removal is posted 200 ms later; if the fragment had no activity, the null host
        // throws inside run and the exception is only printed.
        if (handler != null) {
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    try {
                        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
                        ft.remove(LidowFragmentFather.this);
                        ft.commit();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }, 200);
        }
    }

    /**
     * Does nothing unless the host is a SquareActivity, and the same holds for
     * dismissProcessDialog.
     */
    protected void showProcessDialog() {
        FragmentActivity activity = getActivity();
        if (activity instanceof SquareActivity) {
            ((SquareActivity) activity).showProcessDialog();
        }

    }

    protected void dismissProcessDialog() {
        FragmentActivity activity = getActivity();
        if (activity instanceof SquareActivity) {
            ((SquareActivity) activity).dismissProcessDialog();
        }
    }

}
