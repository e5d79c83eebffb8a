/*
 * Blends a generated gradient colour bitmap over an image with a soft-light two-input GPU filter,
 * shown in a GPUImageView. Rotation, move, scale and alpha live in fields, and each change
 * rebuilds the colour bitmap through GradientBitmapCreator and requests a render. Touches arrive
 * from outside through MyTouchEvent, which feeds a GestureDetector, where a vertical drag changes
 * alpha and shows a floating AlphaProgressView, and a ScaleGestureDetector, where a two-finger
 * twist changes rotation. A gesture prompt is shown as background until the first touch, which is
 * recorded in preferences.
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
import com.miribex.lidowlib.resource.res.GradientRes;
import com.miribex.lidowlib.widget.AlphaProgressView;

import org.aurona.lib.bitmap.BitmapUtil;
import org.aurona.lib.filter.gpu.GPUImageView;
import org.aurona.lib.filter.gpu.blend.GPUImageSoftLightBlendFilter;
import org.aurona.lib.filter.gpu.father.GPUImageTwoInputFilter;
import org.aurona.lib.sysutillib.PreferencesUtil;
import org.aurona.lib.sysutillib.ScreenInfoUtil;

public class GradientFilterView extends FrameLayout{
	private ScaleGestureDetector mScaleDetector;
	private GestureDetector touchDetector;
	
	private RelativeLayout topViewLayout;
	
	private int posViewWidth;
	private AlphaProgressView aPosView;
	private Point posViewPoint;
	private GradientBitmapCreator gradientBitmapCreator;
	private GPUImageTwoInputFilter filter;
	private GPUImageView gpuView;
	private Bitmap colorBitmap;
	private Bitmap promptBmp;
	
	/**
	 * Blend mix for the filter, which toAlpha clamps to 0..1; it is also shown as a percentage on
	 * the progress view.
	 */
	private float alphaOffset = 1f;
	private float scaleOffset = 0.5f;
	private float moveOffset = 0.5f;
	private float rotateOffset;
	private float imgWHScale = 1f;
	private GradientRes gradientRes;
	
	/**
	 * Pixel gap kept between the touch point and the right edge of the progress view.
	 */
	private int posViewOffset = 20;
	
	/**
	 * Together with startAngle, this holds the rotation and finger angle at the start of a twist,
	 * so later angles are applied as a difference.
	 */
	private float oriRotateOffset;
	private float startAngle;
	
	/**
	 * Set once the twist baseline is captured and cleared on ACTION_UP, so each new twist starts a
	 * fresh baseline.
	 */
	private boolean iniRotate;
	private boolean scaleFlag;
	private boolean verticalScroll = false;			// true while a vertical drag sets alpha
	/**
	 * Keeps the direction chosen by the first scroll until ACTION_UP.
	 */
	private boolean scrollDriLock = false;
	
	/**
	 * The pinch listener reads both pointer positions from this event, not from the detector.
	 */
	private MotionEvent lastTouchEvent;
	
	public GradientFilterView(Context context, AttributeSet attrs) {
		super(context, attrs);	
		iniView();
	}

	private void iniView() {
		LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		li.inflate(R.layout.view_gradient_filter, this, true);
		filter = new GPUImageSoftLightBlendFilter();	
		gpuView = (GPUImageView)findViewById(R.id.gpu_img);
		
		// The progress view is square, a quarter of the screen width: a 1080 px screen gives 270.
		posViewWidth = ScreenInfoUtil.screenWidth(getContext()) / 4;
		
		topViewLayout = (RelativeLayout)findViewById(R.id.top_view_layout);
		gradientBitmapCreator = new GradientBitmapCreator();
		touchDetector = new GestureDetector(getContext(), new MyGestureDetectorListener());
		mScaleDetector = new ScaleGestureDetector(getContext(), new MyScaleGestureListener());
		
		
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(posViewWidth, posViewWidth);
		aPosView = new AlphaProgressView(getContext());
		topViewLayout.addView(aPosView, lp);
		aPosView.setVisibility(View.INVISIBLE);
		
		posViewPoint = new Point();
		
		// A missing key means the prompt has not yet been dismissed by a touch.
		Object promptSeen = PreferencesUtil.get(getContext(), ".temp", "gradient_color_prompt");
		if(promptSeen == null){
			promptBmp = BitmapUtil.getImageFromAssetsFile(getResources(), "overlay/blur/prompt/gesture.png");
			if(promptBmp != null && !promptBmp.isRecycled()){
				topViewLayout.setBackgroundDrawable(new BitmapDrawable(promptBmp));
			}
		}	
	}
	
	/**
	 * Builds a new GradientRes bound to this view's context from the given fields, so setColor
	 * later changes this instance and not the caller's object. The offsets are then seeded from
	 * the resource.
	 */
	public void setGradientColorRes(GradientRes res){
		gradientRes = new GradientRes();
		gradientRes.setName(res.getName());
		gradientRes.setContext(getContext());
		gradientRes.setAlpha(res.getAlpha());
		gradientRes.setColor1(res.getColor1());
		gradientRes.setColor2(res.getColor2());
		gradientRes.setColor3(res.getColor3());
		gradientRes.setRotate(res.getRotate());
		gradientRes.setMove(res.getMove());
		gradientRes.setScale(res.getScale());
		gradientRes.setLoopFlag(res.isLoopFlag());
		
		rotateOffset = res.getRotate();
		alphaOffset = res.getAlpha();
		scaleOffset = res.getScale();
		moveOffset = res.getMove();
		
		updateColorBitmap();
	}
	
	/**
	 * gradientRes is dereferenced directly, so setGradientColorRes must have run first.
	 */
	public void setColor(int color1, int color2, int color3){
		gradientRes.setColor1(color1);
		gradientRes.setColor2(color2);
		gradientRes.setColor3(color3);
		updateColorBitmap();
		gpuView.requestRender();
	}
	
	public GradientRes getGradientRes(){
		return gradientRes;
	}
	
	/**
	 * Called on every parameter change. Rotation is cut to whole degrees, and the mix is set again
	 * along with the new bitmap.
	 */
	public void updateColorBitmap(){
		colorBitmap = gradientBitmapCreator.createGradientColorBitmap(gradientRes, (int)rotateOffset, 
				moveOffset, 
				scaleOffset, 
				imgWHScale, 
				isLoopFlag());			
		filter.setBitmap(colorBitmap);
		filter.setMix(alphaOffset);		
		
		gpuView.requestRender();
	}
	
	/**
	 * Null or recycled bitmaps are ignored. The aspect ratio, for example 800x600 giving 1.333, is
	 * stored before the rebuild so the creator receives it.
	 */
	public void setImage(Bitmap src) {	
		if (src != null && !src.isRecycled()) {			
			gpuView.setImage(src);
			gpuView.setFilter(filter);
			gpuView.requestRender();
			
			setImgWHScale((float)src.getWidth() / src.getHeight());
			updateColorBitmap();
			toAlpha();
		}
	}
	
	public void toScale(float scale){
		scaleOffset = scale;
		updateColorBitmap();
		gpuView.requestRender();
	}
	
	public void toMove(float move){
		moveOffset = move;
		updateColorBitmap();
		gpuView.requestRender();
	}
	
	public void toRotate(float rotate){
		rotateOffset = rotate;
		updateColorBitmap();
		gpuView.requestRender();
	}
	
	/**
	 * Overrides View.setAlpha without calling super, so the view's own transparency is untouched
	 * and only the blend mix changes.
	 */
	@Override
	public void setAlpha(float alpha) {
		alphaOffset = alpha;
		toAlpha();
	}
	
	/**
	 * Used by vertical drags: the progress view is moved to posViewPoint and shows alpha times
	 * 100, so 0.42 shows 42.
	 */
	private void toTouchAlpha(){
		toAlpha();
		
		if(aPosView.getVisibility() != View.VISIBLE){
			aPosView.setVisibility(View.VISIBLE);
		}
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) aPosView.getLayoutParams();
		lp.leftMargin = posViewPoint.x;
		lp.topMargin = posViewPoint.y;
		aPosView.setLayoutParams(lp);
		aPosView.setProgress((int)(alphaOffset*100));
	}
	
	/**
	 * Clamps first, so drags past either end stop at 0 or 1. The filter check guards calls made
	 * before the filter exists.
	 */
	public void toAlpha(){
		if(alphaOffset < 0){
			alphaOffset = 0;
		}
		if(alphaOffset > 1){
			alphaOffset = 1;
		}
		if(filter != null){
			filter.setMix(alphaOffset);
			gpuView.requestRender();
		}		
	}
	
	public float getAlphaOffset(){
		return alphaOffset;
	}
	
	public boolean isLoopFlag(){
		if(gradientRes != null){
			return gradientRes.isLoopFlag();
		}else{
			return false;
		}
	}
	
	public void onPause(){
		gpuView.onPause();
	}
	
	/**
	 * The angle of the line from pointer 1 to pointer 0 comes from atan2. The first call records
	 * the baseline, and later calls add the change to it: baseline rotation 30 with start angle 10
	 * and current angle 40 gives 60. Any exception, such as when the stored event has one pointer,
	 * skips that step.
	 */
	public class MyScaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			try {
				if(aPosView.getVisibility() == View.VISIBLE){
					aPosView.setVisibility(View.INVISIBLE);
				}								

				double delta_x = lastTouchEvent.getX(0) - lastTouchEvent.getX(1);
				double delta_y = lastTouchEvent.getY(0) - lastTouchEvent.getY(1);
				double radians = Math.atan2(delta_y, delta_x);
				
				scaleFlag = true;
				if(iniRotate){
					rotateOffset =  oriRotateOffset + (float) Math.toDegrees(radians) - startAngle;
					
					updateColorBitmap();
				}else{
					oriRotateOffset = rotateOffset;
					startAngle = (float) Math.toDegrees(radians);
					
					iniRotate = true;
				}				
			} catch (Exception e) {			
			}
			
			return false;
		}
	}
	
	/**
	 * The caller forwards events here. Their x and y are compared with getLocationOnScreen, so
	 * they must be in that same coordinate space; events outside the view's bounds are dropped
	 * entirely.
	 */
	public void MyTouchEvent(MotionEvent e){			
		// On the first touch, the marker is saved, the prompt background is cleared and its bitmap
		// recycled.
		Object promptSeen = PreferencesUtil.get(getContext(), ".temp", "gradient_color_prompt");
		if(promptSeen == null){
			PreferencesUtil.save(getContext(), ".temp", "gradient_color_prompt", "yes");
			
			topViewLayout.setBackgroundColor(Color.TRANSPARENT);
			if(promptBmp != null && !promptBmp.isRecycled()){
				promptBmp.recycle();
				promptBmp = null;
			}				
		}
		
		int[] location = new int[2] ;
		getLocationOnScreen(location);
		RectF rect = new RectF(location[0], location[1], 
				location[0]+getWidth(), location[1]+getHeight());
		if(rect.contains(e.getX(), e.getY())){
			lastTouchEvent = e;
			
			scaleFlag = false;
			
			// Converts to view-local coordinates before placing the progress view.
			setPosLocation(e.getX() - location[0], e.getY() - location[1]);
			
			touchDetector.onTouchEvent(e);
			mScaleDetector.onTouchEvent(e);
			
			// When the gesture ends, the direction lock and rotation baseline are reset and the
			// progress view is hidden.
			if (e.getAction() == MotionEvent.ACTION_UP) {
				scrollDriLock = false;
				iniRotate = false;
				aPosView.setVisibility(View.INVISIBLE);
			}
		}	
	}
	
	public float getImgWHScale() {
		return imgWHScale;
	}

	public void setImgWHScale(float imgWHScale) {
		this.imgWHScale = imgWHScale;
	}

	public float getScaleOffset() {
		return scaleOffset;
	}

	public void setScaleOffset(float scaleOffset) {
		this.scaleOffset = scaleOffset;
	}

	public float getMoveOffset() {
		return moveOffset;
	}

	public void setMoveOffset(float moveOffset) {
		this.moveOffset = moveOffset;
	}

	public float getRotateOffset() {
		return rotateOffset;
	}

	/**
	 * Places the progress view left of the touch and centred on it vertically. Each axis moves
	 * only if the view fits and otherwise keeps its last value: with width 270 and offset 20,
	 * x=500 gives 210, while x=250 leaves x unchanged.
	 */
	private void setPosLocation(float x, float y){
		if(y > (posViewWidth/2) && y < (getHeight()-posViewWidth/2)){
			posViewPoint.y = (int)y - posViewWidth/2;
		}	
		
		if(x > (posViewWidth+posViewOffset)){
			posViewPoint.x = (int)x - posViewWidth - posViewOffset;
		}
	}
	
	public class MyGestureDetectorListener extends GestureDetector.SimpleOnGestureListener
	{
		@Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			if(e1 == null || e2 == null || getContext() == null){
				return false;
			}
			
			// 5 dp dead zone, converted to pixels for this screen.
			int minDistance = ScreenInfoUtil.dip2px(getContext(), 5);
			// until the direction is locked, one axis must have moved at least minDistance
			if(!scrollDriLock){
				if(Math.abs(e2.getX()-e1.getX()) < minDistance 
						&& Math.abs(e2.getY()-e1.getY()) < minDistance){
					return false;
				}
			}			

			// The first movement past the threshold fixes the direction for the rest of the
			// gesture; only a vertical one changes alpha, and the lock is released on
			// ACTION_UP.
			if(!scrollDriLock){
				if(Math.abs(distanceX) > Math.abs(distanceY)) {
					verticalScroll = false;
					scrollDriLock = true;
				} else {
					verticalScroll = true;
					scrollDriLock = true;
				}
			}

			if(verticalScroll){
				// distanceY is the previous y minus the current y, so dragging up raises alpha:
				// 100 px up adds 0.15.
				float offset = distanceY * 0.0015f;
				alphaOffset += offset;
				toTouchAlpha();
			}
            return false;
        }
	}
}
