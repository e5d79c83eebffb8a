/*
 * Hosts a GPU preview whose light-leak blend filter is tuned by touch: a pinch changes the leak
 * scale, a horizontal drag shifts the hue and a vertical drag changes the blend mix. The owner
 * forwards touches to MyTouchEvent, which feeds them to the scale detector first and to the
 * gesture detector only when no pinch happened. The listeners update the shared scaleOffset,
 * hueOffset and alphaOffset fields, and the to* methods clamp each field and push it to the
 * filter. Two progress indicators follow the finger during a drag and are hidden on release or
 * pinch. Offsets reach the filter only after setImage with a filter.
 */
package com.miribex.lidowlib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.miribex.lidowlib.R;
import com.miribex.lidowlib.widget.AlphaProgressView;
import com.miribex.lidowlib.widget.HueProgressView;

import org.aurona.lib.bitmap.BitmapUtil;
import org.aurona.lib.filter.gpu.GPUImageView;
import org.aurona.lib.filter.gpu.blend.GPUImageLightLeakBlendFilter;
import org.aurona.lib.sysutillib.PreferencesUtil;
import org.aurona.lib.sysutillib.ScreenInfoUtil;

public class LightLeakView extends FrameLayout{
	private GPUImageView gpuView;
	private GPUImageLightLeakBlendFilter filter;
	private RelativeLayout topViewLayout;
	private AlphaProgressView aPosView;
	private HueProgressView hPosView;
	/**
	 * Chosen once per drag by the first movement past 5dp; false drives hue, true drives alpha.
	 */
	private boolean verticalScroll = false;
	/**
	 * Scale captured when a pinch reports a factor of exactly 1, used as the base that later pinch
	 * factors add to.
	 */
	private float oriScaleOffset;
	private GestureDetector touchDetector;
	private ScaleGestureDetector mScaleDetector;
	private int posViewWidth;
	private Point posViewPoint;
	/**
	 * Reset before each event reaches the scale detector and set by onScale, so MyTouchEvent can
	 * tell whether the event was part of a pinch.
	 */
	private boolean scaleFlag;
	/**
	 * Keeps verticalScroll fixed for the rest of a drag; cleared on ACTION_UP.
	 */
	private boolean scrollDriLock = false;
	/**
	 * Gesture hint shown as the top layout's background until the first touch, then recycled.
	 */
	private Bitmap promptBmp;
	
	private float scaleOffset;
	private float hueOffset;
	private float alphaOffset = 1.0f;
	private int posViewOffset = 20;
	
	public LightLeakView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		iniView();
	}

	private void iniView()
	{
		LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		li.inflate(R.layout.view_light_leak, this, true);
		
		gpuView = (GPUImageView) findViewById(R.id.gpu_img);
		topViewLayout = (RelativeLayout) findViewById(R.id.top_view_layout);
		
		// Indicators are square, a quarter of the screen width, e.g. 270px on a 1080px screen.
		posViewWidth = ScreenInfoUtil.screenWidth(getContext());
		posViewWidth = posViewWidth / 4;
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(posViewWidth, posViewWidth);
		posViewPoint = new Point();
		
		aPosView = new AlphaProgressView(getContext());
		topViewLayout.addView(aPosView, lp);
		aPosView.setVisibility(View.INVISIBLE);
		hPosView = new HueProgressView(getContext());
		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(posViewWidth, posViewWidth);
		topViewLayout.addView(hPosView, lp2);
		hPosView.setVisibility(View.INVISIBLE);
		
		touchDetector = new GestureDetector(getContext(), new MyGestureDetectorListener());
		mScaleDetector = new ScaleGestureDetector(getContext(), new MyScaleGestureListener());
		
		// Converted from 20dp to pixels; the gap kept between the finger and the indicator.
		posViewOffset = ScreenInfoUtil.dip2px(getContext(), posViewOffset);
		
		// The hint shows only while no value is stored under this key; MyTouchEvent stores one on
		// the first touch.
		if(PreferencesUtil.get(getContext(), ".temp", "light_leak_prompt") == null)
		{
			promptBmp = BitmapUtil.getImageFromAssetsFile(getResources(), "lightleaks/prompt/gesture.png");
			if(promptBmp != null && !promptBmp.isRecycled())
			{
				topViewLayout.setBackgroundDrawable(new BitmapDrawable(promptBmp));
			}
		}
	}
	
	
	
	/**
	 * Installs the leak layer and filter, then reapplies the current offsets so the new filter
	 * starts from the stored values.
	 */
	public void setImage(Bitmap src, Bitmap layer, GPUImageLightLeakBlendFilter filter)
	{
		this.filter = filter;
		filter.setBitmap(layer);
		gpuView.setImage(src);
		gpuView.setFilter(filter);
		gpuView.requestRender();
		
		toScale();
		toAlpha();
		toHue();
	}
	
	/**
	 * Resets fields only; the filter keeps its old values until a to* method or setImage pushes
	 * them.
	 */
	public void iniData()
	{
		scaleOffset = 0;
		hueOffset = 0;
		alphaOffset = 1.0f;
	}
	
	public void setImage(Bitmap src)
	{
		gpuView.setImage(src);
	}
	
	public void setScale(float scale)
	{
		scaleOffset = scale;
		toScale();
	}
	
	/**
	 * Clamps to 0..0.5 even when no filter is set, so getScaleOffset reports the range in use.
	 */
	public void toScale()
	{
		if(scaleOffset < 0.0f)
			scaleOffset = 0.0f;
		if(scaleOffset > 0.5f)
			scaleOffset = 0.5f;
		if(filter != null)
		{
			filter.setLightLeakScale(scaleOffset);
			gpuView.requestRender();
		}
	}
	
	public void setHue(float hue)
	{
		hueOffset = hue;
		toHue();
	}
	
	/**
	 * Moves the hue indicator to posViewPoint and maps 0..360 degrees to 0..100, e.g. 180 becomes
	 * 50.
	 */
	private void toTouchHue()
	{
		toHue();
		if(hPosView.getVisibility() != View.VISIBLE)
			hPosView.setVisibility(View.VISIBLE);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) hPosView.getLayoutParams();
		lp.leftMargin = posViewPoint.x;
		lp.topMargin = posViewPoint.y;
		hPosView.setLayoutParams(lp);
		
		hPosView.setProgress((int) (hueOffset * 100 / 360));
	}
	
	public void toHue()
	{
		if(hueOffset < 0.0f)
			hueOffset = 0;
		if(hueOffset > 360.0f)
			hueOffset = 360.0f;
		if(filter != null)
		{
			filter.setHue(hueOffset);
			gpuView.requestRender();
		}
	}
	
	/**
	 * Overrides View.setAlpha without calling super, so the view's own opacity is untouched and
	 * the value sets the blend mix instead.
	 */
	@Override
	public void setAlpha(float alpha)
	{
		alphaOffset = alpha;
		toAlpha();
	}
	
	private void toTouchAlpha()
	{
		toAlpha();
		if(aPosView.getVisibility() != View.VISIBLE)
			aPosView.setVisibility(View.VISIBLE);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) aPosView.getLayoutParams();
		lp.leftMargin = posViewPoint.x;
		lp.topMargin = posViewPoint.y;
		aPosView.setLayoutParams(lp);
		
		// Mix 0..1 shown as 0..100, e.g. 0.75 shows 75.
		aPosView.setProgress((int) (alphaOffset * 100));
	}
	
	public void toAlpha()
	{
		if(alphaOffset < 0.0f)
			alphaOffset = 0.0f;
		if(alphaOffset > 1.0f)
			alphaOffset = 1.0f;
		if(filter != null)
		{
			filter.setMix(alphaOffset);
			gpuView.requestRender();
		}
	}
	
	/**
	 * Treats the event's coordinates as screen coordinates: they are tested against this view's
	 * on-screen rectangle and shifted by its screen location before positioning the indicators.
	 */
	public void MyTouchEvent(MotionEvent e)
	{
		if(PreferencesUtil.get(getContext(), ".temp", "light_leak_prompt") == null)
		{
			PreferencesUtil.save(getContext(), ".temp", "light_leak_prompt", "yes");
			topViewLayout.setBackgroundColor(Color.TRANSPARENT);
			if(promptBmp != null && !promptBmp.isRecycled())
			{
				promptBmp.recycle();
				promptBmp = null;
			}
		}
		
		int[] location = new int[2];
		getLocationOnScreen(location);
		RectF rect = new RectF(location[0], location[1], location[0] + getWidth(), location[1] + getHeight());
		if(rect.contains(e.getX(), e.getY()))
		{
			scaleFlag = false;
			// A pinch sets scaleFlag, which keeps the same event away from the scroll detector so
			// two fingers do not also shift hue or alpha.
			mScaleDetector.onTouchEvent(e);
			if(!scaleFlag)
			{
				setPosLocation(e.getX() - location[0], e.getY() - location[1]);
				touchDetector.onTouchEvent(e);
			}
			if(e.getAction() == MotionEvent.ACTION_UP)
			{
				scrollDriLock = false;
				aPosView.setVisibility(View.INVISIBLE);
				hPosView.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	/**
	 * Places the indicator left of the finger and vertically centred on it; a coordinate that
	 * would push it past an edge keeps the previous value. With posViewWidth 270 and posViewOffset
	 * 60, a touch at x 400 gives x 70, while x 300 keeps the old x.
	 */
	private void setPosLocation(float x, float y)
	{
		if(y > posViewWidth / 2 && y < getHeight() - posViewWidth / 2)
			posViewPoint.y = (int) y - posViewWidth / 2;
		if(x > posViewWidth + posViewOffset)
			posViewPoint.x = (int) x - posViewWidth - posViewOffset;
	}
	
	public class MyGestureDetectorListener extends  GestureDetector.SimpleOnGestureListener{
		@Override
		public boolean onScroll(MotionEvent e1,
				MotionEvent e2,
				float distanceX,
				float distanceY)
		{
			if(e1 != null && e2 != null && getContext() != null)
			{
				int minDistance = ScreenInfoUtil.dip2px(getContext(), 5);
				// Until the first drag moves at least 5dp on one axis no axis is chosen; once
				// locked the threshold no longer applies.
				if(!scrollDriLock && (Math.abs(e2.getX() - e1.getX()) < minDistance && Math.abs(e2.getY() - e1.getY()) < minDistance))
				{
					// movement too small to pick a direction yet
				}else
				{
					if(!scrollDriLock)
					{
						if(Math.abs(distanceX) > Math.abs(distanceY))
						{
							verticalScroll = false;
							scrollDriLock = true;
							//X轴调节Hue
						}else{
							verticalScroll = true;
							scrollDriLock = true;
							//Y轴调节 alpha
						}
					}
					
					if(!verticalScroll)
					{
						// distanceX is the previous position minus the current, so dragging right
						// by 30px raises hue by 30 degrees.
						float offset = -distanceX;
						hueOffset += offset;
						toTouchHue();
					}else{
						// Dragging up gives a positive distanceY; 100px up raises the mix by 0.15.
						float offset = distanceY * 0.0015f;
						alphaOffset += offset;
						toTouchAlpha();
					}
				}
			}
			return false;
		}
		
	}
	
	public class MyScaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener{
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			if(aPosView.getVisibility() == View.VISIBLE)
				aPosView.setVisibility(View.INVISIBLE);
			if(hPosView.getVisibility() == View.VISIBLE)
				hPosView.setVisibility(View.INVISIBLE);
			// A factor of 1.2 on a base of 0.1 gives 0.3 before clamping; a factor of exactly 1
			// instead rebases to the current scale.
			float scaleOffset = detector.getScaleFactor() - 1;
			if(scaleOffset != 0)
			{
				LightLeakView.this.scaleOffset = oriScaleOffset + scaleOffset;
				toScale();
			}
			else {
				oriScaleOffset = LightLeakView.this.scaleOffset;
			}
			scaleFlag = true;
			return false;
		}
		
	}
	
	public float getScaleOffset()
	{
		return scaleOffset;
	}
	
	public float getAlphaOffset()
	{
		return alphaOffset;
	}
	
	public float getHueOffset()
	{
		return hueOffset;
	}
	
	public void onPause()
	{
		gpuView.onPause();
	}
	
	public GPUImageLightLeakBlendFilter getFilter()
	{
		return filter;
	}
	
	
}
