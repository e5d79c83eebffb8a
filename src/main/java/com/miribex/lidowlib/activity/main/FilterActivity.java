/*
 * Shows a GPU preview of the bitmap from SwapBitmap.swapIn, lets the user pick a filter from a
 * thumbnail strip and set its strength, and on Accept renders that filter onto the full source.
 * The result goes back through SwapBitmap.swapOut. Preview and final render are separate:
 * onItemClick puts a filter on the preview view and records its type, the seek bar records the
 * mix, and onOkClick builds a fresh filter from those two saved values for the real pass. Every
 * Accept path ends in filteredToApp, and onDestroy releases what this screen still holds.
 */
package com.miribex.lidowlib.activity.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.miribex.lidowlib.R;
import com.miribex.lidowlib.activity.LidowFragmentFather;
import com.miribex.lidowlib.resource.manager.FilterManager;
import com.miribex.lisquare.application.LisquareApplication;

import java.util.List;

import org.aurona.instafilter.GPUFilter;
import org.aurona.instafilter.resource.GPUFilterRes;
import org.aurona.lib.bitmap.BitmapCrop;
import org.aurona.lib.filter.gpu.GPUFilterType;
import org.aurona.lib.filter.gpu.GPUImageView;
import org.aurona.lib.filter.gpu.blend.GPUImageSoftLightBlendFilter;
import org.aurona.lib.filter.gpu.father.GPUImageFilter;
import org.aurona.lib.filter.gpu.father.GPUImageFilterGroup;
import org.aurona.lib.filter.listener.OnPostFilteredListener;
import org.aurona.lib.resource.widget.WBHorizontalListView;
import org.aurona.lib.resource.widget.WBScrollBarArrayAdapter;
import org.aurona.lib.swap.SwapBitmap;
import org.aurona.lib.sysutillib.ScreenInfoUtil;

public class FilterActivity extends LidowFragmentFather implements AdapterView.OnItemClickListener {
    private WBHorizontalListView filterIconScrollView;
    private GPUImageView filtered;
    private Bitmap src;
    private View bt_cancel;
    private View bt_ok;
    private FilterManager filterManager;
    private WBScrollBarArrayAdapter filterIconAdapter;
    private FrameLayout toolBarLayout;
    private SeekBar percentSeekBar;
    /**
     * Overlay for the soft-light blend, held by this screen; it is recycled on the next selection
     * and in onDestroy.
     */
    private Bitmap blendBitmap;
    /**
     * The last selected filter type and its mix; onOkClick rebuilds the final filter from these
     * instead of reusing the preview filter.
     */
    private GPUFilterType filterType = GPUFilterType.NOFILTER;
    private float filterPercent = 1.0f;

    @Override
	protected void initIntentParam() {
        Intent it = getIntent();
        int filteredMode=1;
        if(null!=it){
        	// A missing "filterMode" extra yields 0, and that value is passed to FilterManager as
        	// the mode.
        	filteredMode=it.getIntExtra("filterMode", 0);
        }
        filterManager = new FilterManager(LisquareApplication.getContext(), filteredMode);
		
	}

	@Override
    protected void initContentView() {
        setContentView(R.layout.activity_filter);
        filtered = (GPUImageView) findViewById(R.id.filtered);
        toolBarLayout = (FrameLayout) findViewById(R.id.toolbar);
        filterIconScrollView = (WBHorizontalListView) findViewById(R.id.filterList);
        bt_cancel = findViewById(R.id.adjustBack);
        bt_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                FilterActivity.this.finish();
            }

        });
        bt_ok = findViewById(R.id.adjustAccept);
        bt_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onOkClick();
            }

        });
        percentSeekBar = (SeekBar) findViewById(R.id.seekBarAdjust);
        percentSeekBar.setMax(100);
        percentSeekBar.setProgress(100);
        percentSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (filtered.getFilter() == null) {
                } else {
                    // The 0..100 progress becomes a 0..1 mix, so 35 gives 0.35. It is applied to
                    // the preview filter and also kept for the final render.
                    filterPercent = progress / 100f;
                    filtered.getFilter().setMix(filterPercent);
                    GPUImageFilter filter = filtered.getFilter();
                    if (filter instanceof GPUImageFilterGroup) {
                        GPUImageFilterGroup filterGroup = (GPUImageFilterGroup) filter;
                        List<GPUImageFilter> filters = filterGroup.getFilters();
                        for (GPUImageFilter gpuImageFilter : filters) {
                        }
                    }
                    filtered.requestRender();
                }
            }
        });
    }

	@Override
	protected void measureNoAd() {
	    // Layout without a banner: the toolbar sits flush at the bottom, the image area keeps 100
	    // dp free below it, and the banner is INVISIBLE, so it still holds its space.
	    RelativeLayout.LayoutParams lf=(RelativeLayout.LayoutParams) toolBarLayout.getLayoutParams();
	    lf.bottomMargin=0;
	    FrameLayout mainContentLayout=(FrameLayout) findViewById(R.id.image);
	    RelativeLayout.LayoutParams mainLayoutParams=(RelativeLayout.LayoutParams) mainContentLayout.getLayoutParams();
	       mainLayoutParams.bottomMargin=ScreenInfoUtil.dip2px(LisquareApplication.getContext(), 100);
	       LinearLayout ad = (LinearLayout) findViewById(R.id.ad_banner);
	    ad.setVisibility(View.INVISIBLE);
	}
    
    

    public void setDataAdapter(final Bitmap src) {
        // Built only once. Every item shares one center-cropped, scaled 110 x 136 thumbnail of the
        // source as its source image.
        if (filterIconAdapter == null) {
            int count = filterManager.getCount();
            GPUFilterRes[] resArray = new GPUFilterRes[count];
            Bitmap cropScale = BitmapCrop.cropCenterScaleBitmap(src, 110, 136);
            for (int i = 0; i < count; i++) {
                resArray[i] = (GPUFilterRes) filterManager.getRes(i);
                resArray[i].setSRC(cropScale);
            }
            filterIconAdapter = new WBScrollBarArrayAdapter(LisquareApplication.getContext(), resArray);
            filterIconAdapter.setImageBorderViewLayout(70, 57, 70);
            filterIconScrollView.setAdapter(filterIconAdapter);
            filterIconScrollView.setOnItemClickListener(this);
        }
    }


    @Override
    public void onResume() {
    	super.onResume();
       src=SwapBitmap.swapIn;
    if(src==null||src.isRecycled())
    {
        finish();
    	Toast.makeText(LisquareApplication.getContext(), R.string.no_image, Toast.LENGTH_LONG).show();
    	return;
    }
    filtered.setImage(src);
    // onResume runs on every return to the screen, and this guard keeps the thumbnails from being
    // built again.
    if (filterIconAdapter == null) {
        setDataAdapter(src);
    }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(SwapBitmap.swapOut!=null)
        {
        	if(src!=null&&!src.isRecycled()&&src!=SwapBitmap.swapOut)
        	{
        		src.recycle();
        		src=null;
        	}
        	SwapBitmap.swapOut=null;
        }
        // The blend overlay and the adapter are released whether or not a result was published.
        if (blendBitmap != null && !blendBitmap.isRecycled()) {
            blendBitmap.recycle();
        }
        if (filterIconAdapter != null) {
            filterIconAdapter.dispose();
        }
    }

    protected void onOkClick() {
        // Disabled before the delayed task, so a second tap cannot schedule a second pass.
        bt_ok.setEnabled(false);
        showProcessDialog();
        // The GL preview is paused before the off-screen pass and is not resumed, because every
        // path that follows ends in finish.
        filtered.onPause();
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // No filter was ever chosen, so the untouched source goes back, and filteredToApp
                // does not publish it.
                if (filtered.getFilter() == null) {
                    filteredToApp(src);
                } else {
                    if (filterType == GPUFilterType.BLEND_SOFT_LIGHT) {
                        // With no live blend bitmap the unchanged source is passed on.
                        if (blendBitmap == null || blendBitmap.isRecycled()) {
                            filteredToApp(src);
                            return;
                        }
                        // The blend filter needs the overlay bitmap, so the blend factory builds
                        // it. Both branches apply the saved mix and finish in the async callback.
                        GPUImageFilter filter = GPUFilter.createFilterForBlendType(LisquareApplication.getContext(), filterType, blendBitmap);
                        filter.setMix(filterPercent);
                        GPUFilter.asyncFilterForFilter(src, filter, new OnPostFilteredListener() {
                            @Override
                            public void postFiltered(Bitmap item) {
                                filteredToApp(item);
                            }
                        });

                    } else {
                        GPUImageFilter filter = GPUFilter.createFilterForType(LisquareApplication.getContext(), filterType);
                        filter.setMix(filterPercent);
                        GPUFilter.asyncFilterForFilter(src, filter, new OnPostFilteredListener() {
                            @Override
                            public void postFiltered(Bitmap item) {
                                filteredToApp(item);
                            }
                        });
                    }
                }
            }
        }, 50);
    }

    protected void filteredToApp(Bitmap bmp) {

        // Only a new, live bitmap is published. When the source itself comes back, swapOut is not
        // set here, so the source is never published as a result.
        if (bmp != src && bmp != null && !bmp.isRecycled()) {
            SwapBitmap.swapOut = bmp;
            // The view drops its reference to the published bitmap.
            filtered.setImage((Bitmap) null);
        }

        // RESULT_OK is set on every path, including the one that returns the unchanged source.
        setResult(Activity.RESULT_OK, null);

        dismissProcessDialog();
        finish();
    }


    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
        filterIconAdapter.setSelectPosition(pos);
        GPUFilterRes res = (GPUFilterRes) filterIconAdapter.getItem(pos);

        // A new selection starts at full strength, and the seek bar is moved to match.
        filterPercent = 1f;
        percentSeekBar.setProgress(100);
        filterType = res.getFilterType();

        // The previous overlay is recycled before another is loaded; the field keeps the recycled
        // reference until it is replaced.
        if (blendBitmap != null && !blendBitmap.isRecycled()) {
            blendBitmap.recycle();
        }

        if (filterType == GPUFilterType.BLEND_SOFT_LIGHT) {
            // Soft light takes its overlay image from the resource, and it is set on the filter
            // before the filter reaches the preview.
            GPUImageSoftLightBlendFilter filter = (GPUImageSoftLightBlendFilter) GPUFilter.createFilterForType(LisquareApplication.getContext(), filterType);
            blendBitmap = res.getLocalImageBitmap();
            filter.setBitmap(blendBitmap);
            filtered.setFilter(filter);
        } else {
            GPUImageFilter filter = GPUFilter.createFilterForType(LisquareApplication.getContext(), filterType);
            filtered.setFilter(filter);
        }

    }
}
