/*
 * Lets the user pick a blend layer from a horizontal icon list, previews it on the input image on
 * the GPU, and hands back the blended bitmap. initIntentParam builds the OverlayManager from the
 * intent's "type" extra, and initContentView then fills the list from it, so those two must run in
 * that order. onResume reads the input from SwapBitmap.swapIn. onItemClick loads a layer bitmap
 * and installs a blend filter whose strength the seek bar sets through filterPercent. On accept
 * the same blend is rebuilt at that strength and applied to the full source, and the result is
 * published through SwapBitmap.swapOut before the screen finishes with RESULT_OK.
 */
package com.miribex.lidowlib.activity.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.miribex.lidowlib.R;
import com.miribex.lidowlib.activity.LidowFragmentFather;
import com.miribex.lidowlib.resource.manager.OverlayManager;
import com.miribex.lisquare.application.LisquareApplication;

import org.aurona.instafilter.GPUFilter;
import org.aurona.instafilter.resource.GPUFilterRes;
import org.aurona.lib.filter.gpu.GPUImageView;
import org.aurona.lib.filter.gpu.father.GPUImageFilter;
import org.aurona.lib.filter.listener.OnPostFilteredListener;
import org.aurona.lib.resource.WBRes;
import org.aurona.lib.resource.manager.WBManager;
import org.aurona.lib.resource.widget.WBHorizontalListView;
import org.aurona.lib.resource.widget.WBScrollBarArrayAdapter;
import org.aurona.lib.swap.SwapBitmap;
import org.aurona.lib.sysutillib.ScreenInfoUtil;

public class OverlayActivity extends LidowFragmentFather implements AdapterView.OnItemClickListener {

    private Bitmap src; // 原图片
    /**
     * Preview surface. Its filter stays null until an item is picked, and both onProgressChanged
     * and onOkClick test for that.
     */
    private GPUImageView filtered;
    /**
     * Last picked resource. onOkClick reads its filter type, so it must be set whenever the
     * preview has a filter.
     */
    private GPUFilterRes curFilterRes;
    private WBHorizontalListView layerIconScrollView;
    private WBScrollBarArrayAdapter layerIconAdapter;
    private OverlayManager manager;
    /**
     * Layer bitmap loaded for the picked resource. It is owned here and recycled on the next pick
     * and in onDestroy.
     */
    private Bitmap layer;
    private FrameLayout toolBarLayout;
    private View bt_cancel;
    private View bt_ok;
    /**
     * Blend strength in 0..1, mirrored from the seek bar as progress / 100 and reused when
     * rendering the final image.
     */
    private float filterPercent = 1.0f;
    private SeekBar percentSeekBar;


    /**
     * Lays out the screen for the no-ad case. The toolbar drops to the bottom edge and the image
     * area keeps a 100 dp bottom margin. The banner is hidden with INVISIBLE, so it still takes
     * its space in the layout.
     */
    @Override
    protected void measureNoAd() {
        RelativeLayout.LayoutParams toolbarParams = (RelativeLayout.LayoutParams) toolBarLayout.getLayoutParams();
        toolbarParams.bottomMargin = 0;

        FrameLayout mainContentLayout = (FrameLayout) findViewById(R.id.image);
        RelativeLayout.LayoutParams mainLayoutParams = (RelativeLayout.LayoutParams) mainContentLayout.getLayoutParams();
        mainLayoutParams.bottomMargin = ScreenInfoUtil.dip2px(LisquareApplication.getContext(), 100);

        LinearLayout adLayout = (LinearLayout) findViewById(R.id.ad_banner);
        adLayout.setVisibility(View.INVISIBLE);

    }

    @Override
    protected void initIntentParam() {
        Intent intent = getIntent();
        // Stays 1 only when there is no intent at all; an intent without a "type" extra yields -1
        // instead.
        int modetype = 1;
        if (intent != null) {
            modetype = intent.getIntExtra("type", -1);
        }
        manager = new OverlayManager(LisquareApplication.getContext(), modetype);
        // Resources must be loaded here because initContentView reads the manager's count and
        // items right after.
        manager.initResource();
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_overlay);
        filtered = (GPUImageView) findViewById(R.id.img_src);
        toolBarLayout = (FrameLayout) findViewById(R.id.toolbar);
        layerIconScrollView = (WBHorizontalListView) findViewById(R.id.hrzListView);
        // Depends on the manager built in initIntentParam; if that has not run, the manager is
        // null and this call throws.
        setAdapter(manager);
        bt_cancel = (ImageView) findViewById(R.id.overlayBack);
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(Activity.RESULT_CANCELED, null);
                finish();
            }
        });
        bt_ok = (ImageView) findViewById(R.id.overlayAccept);
        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOkClick();
            }
        });

        percentSeekBar = (SeekBar) findViewById(R.id.seekBarOverlay);
        // The range 0..100 maps to a mix of 0.0..1.0, and starting at 100 matches the default
        // filterPercent of 1.0.
        percentSeekBar.setMax(100);
        percentSeekBar.setProgress(100);
        percentSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Ignored until an item has installed a filter. Example: progress 40 gives
                // filterPercent 0.4, which is applied as the mix and re-rendered at once.
                if(filtered.getFilter() != null){
                    filterPercent = progress / 100.0f;
                    filtered.getFilter().setMix(filterPercent);
                    filtered.requestRender();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }

    /**
     * Copies the manager's resources into an array in index order, so adapter position i matches
     * manager index i; onItemClick relies on this when it casts getItem(i). The inames array only
     * supplies the length.
     */
    public void setAdapter(WBManager manager) {
        int inames[] = new int[manager.getCount()];
        WBRes[] res = new WBRes[inames.length];
        for (int i = 0; i < inames.length; i++) {
            res[i] = manager.getRes(i);
        }
        layerIconAdapter = new WBScrollBarArrayAdapter(LisquareApplication.getContext(), res);
        layerIconAdapter.setImageBorderViewLayout(70, 57, 70);
        layerIconScrollView.setAdapter(layerIconAdapter);
        layerIconScrollView.setOnItemClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The input is shared through a static slot rather than the intent. If it is missing or
        // recycled, the screen cancels itself and shows a toast.
        src = SwapBitmap.swapIn;
        if (src != null && !src.isRecycled()) {
            filtered.setImage(src);
        } else {
            setResult(Activity.RESULT_CANCELED, null);
            finish();
            Toast.makeText(LisquareApplication.getContext(), R.string.no_image, Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The input is cleaned up only when some output was published. The source is recycled
        // unless it is itself the output, and the slot is cleared afterwards.
        if (SwapBitmap.swapOut != null) {
            if (src != null && !src.isRecycled()
                    && src != SwapBitmap.swapOut) {
                src.recycle();
                src = null;
            }
            SwapBitmap.swapOut = null;
        }
        if (layer != null && !layer.isRecycled()) {
            layer.recycle();
            layer = null;
        }

        if(layerIconAdapter != null){
            layerIconAdapter.dispose() ;
        }
    }

    // 点击确定
    protected void onOkClick() {
        // Disabled before the delayed task, so a second tap cannot queue a second run.
        bt_ok.setEnabled(false);
        // Pausing the preview and waiting 50 ms lets the progress dialog appear before the heavy
        // filtering starts.
        showProcessDialog();
        filtered.onPause();
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {

                // With no item picked, the untouched source is passed on, so filteredToApp
                // publishes no new output.
                if (filtered.getFilter() == null) {
                    filteredToApp(src);
                } else {
                    // A fresh filter is built from the same blend type and layer instead of
                    // reusing the preview's filter. It then gets the slider's strength, so the
                    // saved image matches the preview.
                    GPUImageFilter _toneFilter = GPUFilter.createFilterForBlendType(LisquareApplication.getContext(), curFilterRes.getFilterType(), layer);
                    _toneFilter.setMix(filterPercent);
                    GPUFilter.asyncFilterForFilter(src, _toneFilter, new OnPostFilteredListener() {
                        @Override
                        public void postFiltered(Bitmap item) {
                            filteredToApp(item);
                        }
                    });
                }

            }
        }, 50);

    }

    // 保存应用
    protected void filteredToApp(Bitmap bmp) {
        // Only a new, live bitmap is published; passing src back leaves swapOut unchanged but
        // still reports RESULT_OK. Clearing the preview image releases its reference to the
        // source.
        if (bmp != src && bmp != null && !bmp.isRecycled()) {
            SwapBitmap.swapOut = bmp;
            filtered.setImage((Bitmap) null);
        }
        setResult(Activity.RESULT_OK, null);
        dismissProcessDialog();
        this.finish();
    }

    // 点击item
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Adapter positions follow manager order, so this item is the GPUFilterRes placed there by
        // setAdapter.
        layerIconAdapter.setSelectPosition(i);
        curFilterRes = (GPUFilterRes) layerIconAdapter.getItem(i);
        // The previous layer is recycled before the new one replaces it, because the filter that
        // used it is replaced too.
        if (layer != null && !layer.isRecycled()) {
            layer.recycle();
            layer = null;
        }
        layer = curFilterRes.getLocalImageBitmap();
        filtered.setFilter(GPUFilter.createFilterForBlendType(LisquareApplication.getContext(), curFilterRes.getFilterType(), layer));
        // Resetting to 100 fires onProgressChanged for the new filter whenever the bar was
        // elsewhere. This gives full strength unless a preset below applies.
        percentSeekBar.setProgress(100) ;
        // Names starting with "blur" get a preset strength chosen by their suffix. Setting a
        // different progress runs onProgressChanged, which sets filterPercent and the mix. When
        // the bar already shows that value the listener would not fire, so the else branch applies
        // the same values directly. Example: for blur_5 the bar moves from 100 to 70, and
        // filterPercent becomes 0.7.
        if(curFilterRes.getName().startsWith("blur")){
            if(curFilterRes.getName().endsWith("blur_1")){
                if(percentSeekBar.getProgress() != 40){
                    percentSeekBar.setProgress(40) ;
                }else{
                    filterPercent = 0.4f ;
                    filtered.getFilter().setMix(filterPercent);
                    filtered.requestRender();
                }
            }
            if(curFilterRes.getName().endsWith("blur_2")){
                if(percentSeekBar.getProgress() != 40){
                    percentSeekBar.setProgress(40) ;
                }else{
                    filterPercent = 0.4f ;
                    filtered.getFilter().setMix(filterPercent);
                    filtered.requestRender();
                }
            }
            if(curFilterRes.getName().endsWith("blur_3")){
                if(percentSeekBar.getProgress() != 45){
                    percentSeekBar.setProgress(45) ;
                }else{
                    filterPercent = 0.45f ;
                    filtered.getFilter().setMix(filterPercent);
                    filtered.requestRender();
                }
            }
            if(curFilterRes.getName().endsWith("blur_4")){
                if(percentSeekBar.getProgress() != 40){
                    percentSeekBar.setProgress(40) ;
                }else{
                    filterPercent = 0.4f ;
                    filtered.getFilter().setMix(filterPercent);
                    filtered.requestRender();
                }
            }
            if(curFilterRes.getName().endsWith("blur_5")){
                if(percentSeekBar.getProgress() != 70){
                    percentSeekBar.setProgress(70) ;
                }else{
                    filterPercent = 0.7f ;
                    filtered.getFilter().setMix(filterPercent);
                    filtered.requestRender();
                }
            }
            if(curFilterRes.getName().endsWith("blur_6")){
                if(percentSeekBar.getProgress() != 50){
                    percentSeekBar.setProgress(50) ;
                }else{
                    filterPercent = 0.5f ;
                    filtered.getFilter().setMix(filterPercent);
                    filtered.requestRender();
                }
            }
            if(curFilterRes.getName().endsWith("blur_7")){
                if(percentSeekBar.getProgress() != 45){
                    percentSeekBar.setProgress(45) ;
                }else{
                    filterPercent = 0.45f ;
                    filtered.getFilter().setMix(filterPercent);
                    filtered.requestRender();
                }
            }
            if(curFilterRes.getName().endsWith("blur_8")){
                if(percentSeekBar.getProgress() != 50){
                    percentSeekBar.setProgress(50) ;
                }else{
                    filterPercent = 0.5f ;
                    filtered.getFilter().setMix(filterPercent);
                    filtered.requestRender();
                }
            }
            if(curFilterRes.getName().endsWith("blur_9")){
                if(percentSeekBar.getProgress() != 70){
                    percentSeekBar.setProgress(70) ;
                }else{
                    filterPercent = 0.7f ;
                    filtered.getFilter().setMix(filterPercent);
                    filtered.requestRender();
                }
            }
            if(curFilterRes.getName().endsWith("blur_10")){
                if(percentSeekBar.getProgress() != 70){
                    percentSeekBar.setProgress(70) ;
                }else{
                    filterPercent = 0.7f ;
                    filtered.getFilter().setMix(filterPercent);
                    filtered.requestRender();
                }

            }
            if(curFilterRes.getName().endsWith("blur_11")){
                if(percentSeekBar.getProgress() != 70){
                    percentSeekBar.setProgress(70) ;
                }else{
                    filterPercent = 0.7f ;
                    filtered.getFilter().setMix(filterPercent);
                    filtered.requestRender();
                }
            }
            // Keeps full strength for this item; the bar is already at 100 from the reset above.
            if(curFilterRes.getName().endsWith("blur_12")){
                percentSeekBar.setProgress(100) ;
            }
            if(curFilterRes.getName().endsWith("blur_13")){
                if(percentSeekBar.getProgress() != 60){
                    percentSeekBar.setProgress(60) ;
                }else{
                    filterPercent = 0.6f ;
                    filtered.getFilter().setMix(filterPercent);
                    filtered.requestRender();
                    percentSeekBar.setProgress(60) ;
                }
            }
            if(curFilterRes.getName().endsWith("blur_14")){
                if(percentSeekBar.getProgress() != 70){
                    percentSeekBar.setProgress(70) ;
                }else{
                    filterPercent = 0.7f ;
                    filtered.getFilter().setMix(filterPercent);
                    filtered.requestRender();
                }
            }
            if(curFilterRes.getName().endsWith("blur_15")){
                if(percentSeekBar.getProgress() != 50){
                    percentSeekBar.setProgress(50) ;
                }else{
                    filterPercent = 0.5f ;
                    filtered.getFilter().setMix(filterPercent);
                    filtered.requestRender();
                }
            }

        }else{
            // Any other name keeps full strength.
            percentSeekBar.setProgress(100) ;
        }
    }
}
