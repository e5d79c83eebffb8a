/*
 * Draws a chosen flare effect over the bitmap from SwapBitmap.swapIn. The photo is shown in a
 * TagImageView, and a FlareView on top is resized to the rectangle where the photo is actually
 * drawn, so the overlay covers exactly that area. The list sets the flare group and the seek bar
 * sets its alpha. Accept draws the overlay onto a mutable copy of the source, hands the copy back
 * through SwapBitmap.swapOut with RESULT_OK and finishes; Cancel returns RESULT_CANCELED.
 */
package com.miribex.lidowlib.activity.main;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.miribex.lidowlib.R;
import com.miribex.lidowlib.activity.LidowFragmentFather;
import com.miribex.lidowlib.resource.manager.FlareManager;
import com.miribex.lidowlib.resource.res.FlareRes;
import com.miribex.lidowlib.view.FlareView;
import com.miribex.lidowlib.view.TagImageView;
import com.miribex.lisquare.application.LisquareApplication;

import org.aurona.lib.resource.WBRes;
import org.aurona.lib.resource.widget.WBHorizontalListView;
import org.aurona.lib.resource.widget.WBScrollBarArrayAdapter;
import org.aurona.lib.swap.SwapBitmap;

public class FlareFragment extends LidowFragmentFather {
    private FlareView flareView;
    private FlareManager flareManager;
    private WBHorizontalListView listView;
    private WBScrollBarArrayAdapter adapter;
    private Bitmap srcBitmap;
    private TagImageView imageView;
    private SeekBar seekBar;

    @Override
    protected void initIntentParam() {
    	
    }
    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_flare);
        View cancelView = findViewById(R.id.cancel);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Cancel leaves swapOut as it was.
                setResult(Activity.RESULT_CANCELED, null);
                FlareFragment.this.finish();
            }
        });
        View acceptView = findViewById(R.id.accept);
        acceptView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // With no overlay view or no live source there is nothing to combine, so the
                // screen closes as cancelled.
                if (flareView == null || srcBitmap == null || srcBitmap.isRecycled()) {
                    setResult(Activity.RESULT_CANCELED, null);
                    FlareFragment.this.finish();
                } else {
                    // The copy is a mutable ARGB_8888 bitmap, so a Canvas can draw on it while the
                    // source stays untouched.
                    Bitmap bmp = srcBitmap.copy(Bitmap.Config.ARGB_8888, true);
                    if (bmp == null || bmp.isRecycled()) {
                        setResult(Activity.RESULT_CANCELED, null);
                        FlareFragment.this.finish();
                    } else {
                        Canvas canvas = new Canvas(bmp);
                        Bitmap bitmap = flareView.drawInBitmap();
                        if (bitmap != null && !bitmap.isRecycled()) {
                            // The overlay bitmap, whatever its size, is stretched to cover the
                            // whole source. A 720 x 540 overlay on a 2880 x 2160 photo is scaled
                            // 4x on each axis.
                            canvas.drawBitmap(bitmap, null, new Rect(0, 0, srcBitmap.getWidth(), srcBitmap.getHeight()),
                                    null);
                        }
                        // When the overlay bitmap is missing, the unchanged copy is published.
                        if (bmp != srcBitmap && bmp != null && !bmp.isRecycled()) {
                            SwapBitmap.swapOut = bmp;
                        }

                        setResult(Activity.RESULT_OK, null);
                        dismissProcessDialog();
                        FlareFragment.this.finish();
                    }
                }

            }

        });
        imageView = (TagImageView) findViewById(R.id.flare_image);
        flareView = (FlareView) findViewById(R.id.flare_view);
        // Each size change of the overlay schedules a resize 100 ms later. The image view is
        // invalidated first, and then its draw rect is read.
        flareView.setSizeChangedListener(new FlareView.SizeChangedListener() {

            @Override
            public void onSizeChanged(int w, int h,int oldw, int oldh) {
                // Match the flare overlay to the drawn image area once layout has settled
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (flareView != null && imageView != null) {

                            imageView.invalidate();
                            // If the overlay has no layout params yet, it is neither resized nor
                            // shown.
                            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) flareView.getLayoutParams();
                            if (lp != null) {
                                RectF outRect = imageView.getDrawImageRect();
                                // Rounds the draw rect to whole pixels, so 719.6 x 539.5 becomes
                                // 720 x 540, and then makes the overlay visible.
                                lp.height = (int) (outRect.height() + 0.5f);
                                lp.width = (int) (outRect.width() + 0.5f);
                                flareView.setLayoutParams(lp);
                                flareView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }, 100);

            }
        });

        iniListView();

        seekBar = (SeekBar) findViewById(R.id.seekBarAdjust);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (flareView != null) {
                    // The raw progress value is passed on as the group alpha.
                    flareView.setGroupAlpha(progress);
                }
            }
        });

    }

    private void iniListView() {
        listView = (WBHorizontalListView)findViewById(R.id.hrzListView);
        flareManager=new FlareManager(LisquareApplication.getContext());
        // Each flare resource goes into the array at its own index, so a list position maps
        // straight back to flareManager.getRes(position) in the click handler.
        WBRes[] ress = new WBRes[flareManager.getCount()];
        for (int i = 0; i < flareManager.getCount(); i++) {
            ress[i] = flareManager.getRes(i);
        }
        adapter = new WBScrollBarArrayAdapter(LisquareApplication.getContext(), ress);
        adapter.setImageBorderViewLayout(70, 50, 70);
        
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                flareView.setFlareGroup(((FlareRes)flareManager.getRes(position)).getFlarePath());
            }
        });
        listView.setAdapter(adapter);
    }

    @Override
	protected void measureNoAd() {
		
	}
    
    @Override
    public void onResume() {
    	super.onResume();
        Bitmap src=SwapBitmap.swapIn;
        if(src==null||src.isRecycled())
        {
        	// With no usable input the screen returns RESULT_CANCELED and closes with a toast.
        	setResult(Activity.RESULT_CANCELED, null);
        	finish();
        	Toast.makeText(LisquareApplication.getContext(), R.string.no_image, Toast.LENGTH_LONG).show();
        	return;
        }
        // Kept so that Accept can copy it and onDestroy can decide whether to recycle it.
        srcBitmap = src;
        imageView.setImageBitmap(srcBitmap);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (flareView != null) {
            // The flare view releases its own resources before the source is dealt with.
            flareView.destroy();
        }
        // As in the other screens, the source (the editor's own photo) is recycled only when a
        // result was handed back; after Cancel the editor still shows it.
        if (SwapBitmap.swapOut != null) {
            if (srcBitmap != null && !srcBitmap.isRecycled() && srcBitmap != SwapBitmap.swapOut) {
                srcBitmap.recycle();
            }
            SwapBitmap.swapOut = null;
        }
        // The field is cleared in every case, whether the bitmap was recycled or not.
        srcBitmap=null;
    }

}
