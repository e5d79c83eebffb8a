/*
 * Lets the user crop the bitmap that SwapBitmap.swapIn holds. onResume loads that bitmap into the
 * crop view, and the bottom bar's items change the crop frame's width-to-height ratio. Accept
 * hands the cropped bitmap back through SwapBitmap.swapOut with RESULT_OK. onDestroy then recycles
 * the source only when a different bitmap was handed back, so the two static fields carry the
 * image between this screen and its caller.
 */
package com.miribex.lidowlib.activity.main;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.miribex.lidowlib.R;
import com.miribex.lidowlib.activity.LidowFragmentFather;
import com.miribex.lidowlib.view.crop.CropImageView;
import com.miribex.lidowlib.widget.crop.CropBottomBar;
import com.miribex.lisquare.application.LisquareApplication;

import org.aurona.lib.resource.view.ResImageLayout;
import org.aurona.lib.swap.SwapBitmap;
import org.aurona.lib.sysutillib.ScreenInfoUtil;

public class CropActivity extends LidowFragmentFather implements ResImageLayout.OnItemClickListener {
	private CropImageView img_display;
	private View bt_ok;
	private View bt_cancel;
	private Bitmap src;
    private CropBottomBar cropBottomBar;
	@Override
	protected void initIntentParam() {
		
	}

	@Override
	protected void initContentView() {
		setContentView(R.layout.activity_crop);
		
		img_display=(CropImageView)findViewById(R.id.img_display);
        cropBottomBar = (CropBottomBar) findViewById(R.id.crop_bottom_bar);
        cropBottomBar.loadAdapter();
        cropBottomBar.setItemClickListener(this);

		bt_ok=findViewById(R.id.overlayAccept);
		bt_ok.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
            	// The crop view may return the source itself or null, so only a distinct, live
            	// bitmap is published; onDestroy therefore never recycles the bitmap it hands
            	// back.
            	Bitmap bmp=img_display.getCropImage();
            	if(bmp!=src&&bmp!=null&&!bmp.isRecycled())
            	{
            		SwapBitmap.swapOut=bmp;
            		// Detaching the drawable stops the view from holding the bitmap that now
            		// belongs to the caller.
            		img_display.setDrawable(null, 0, 0);
            	}
            	
                 // RESULT_OK is set even when no bitmap was published.
                 setResult(Activity.RESULT_OK, null);
                 CropActivity.this.finish();
            };
        });
		
		bt_cancel=findViewById(R.id.overlayBack);
		bt_cancel.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
            	
            	// Cancel sets no result and leaves swapOut as it was.
            	CropActivity.this.finish();
            };
        });
	}

	@Override
	protected void measureNoAd() {
    	// Lays out the screen without a banner: the image area keeps a 70 dp bottom margin, the
    	// operation bar sits flush at the bottom, and the banner is INVISIBLE, so it is hidden but
    	// still takes its space.
    	View ly_imgae_area=findViewById(R.id.ly_imgae_area);
    	View  operationBar=findViewById(R.id.operationBar);
    	FrameLayout.LayoutParams lf_ly_imgae_area=(FrameLayout.LayoutParams) ly_imgae_area.getLayoutParams();
    	if(null!=lf_ly_imgae_area){
    		lf_ly_imgae_area.bottomMargin=ScreenInfoUtil.dip2px(LisquareApplication.getContext(), 70);
    	}
    	FrameLayout.LayoutParams lf_oper=(FrameLayout.LayoutParams) operationBar.getLayoutParams();
    	if(null!=lf_oper){
    		lf_oper.bottomMargin=ScreenInfoUtil.dip2px(LisquareApplication.getContext(), 0);
    	}
    	findViewById(R.id.ad_banner).setVisibility(View.INVISIBLE);
	}
	
  @Override
    public void onResume() {
	   super.onResume();
	  src=SwapBitmap.swapIn;
		// With no usable input there is nothing to crop, so the screen closes with a toast.
		if(src==null||src.isRecycled())
		{
            finish();
			Toast.makeText(LisquareApplication.getContext(), R.string.no_image, Toast.LENGTH_LONG).show();
			return;
		}
		img_display.setDrawable(new BitmapDrawable(getResources(), src), 0, 0);
		// Each resume starts again at ratio 0, the same value that item 2 selects.
		img_display.setFloatRationWH(0);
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
        if (cropBottomBar != null) {
        	cropBottomBar.clearAdapter();
        }

	}
	@Override
	public void ItemClick(View vw, int id, String strMessage) {
		// Maps bar item ids to a width-to-height ratio. Item 1 uses the source's own shape: a 4000
		// x 3000 photo gives 4000f / 3000 = 1.333, the same as item 4. Unknown ids leave the frame
		// as it is.
		switch (id) {
		case 1:
			img_display.setFloatRationWH((float) src.getWidth()
					/ src.getHeight());
			break;
		case 2:
			img_display.setFloatRationWH(0);
			break;
		case 3:
			img_display.setFloatRationWH(1);
			break;
		case 4:
			img_display.setFloatRationWH(4.0f / 3.0f);
			break;
		case 5:
			img_display.setFloatRationWH(3.0f / 4.0f);
			break;
		case 6:
			img_display.setFloatRationWH(16.0f / 9.0f);
			break;
		case 7:
			img_display.setFloatRationWH(9.0f / 16.0f);
			break;
		case 8:
			img_display.setFloatRationWH(0.618f);
			break;
		default:
			break;
		}
	}

}
