/*
 * Composites a photo into a frame shape. The photo is masked by a shape bitmap, and a blurred,
 * horizontally mirrored copy of the photo is masked by a mask bitmap, with a frame bitmap drawn
 * over both. All three shape bitmaps share one placement matrix. setImageBitmap must be called
 * before drawing, since it builds the image and blur matrices. loadFrameShape swaps the three
 * per-mode asset bitmaps and rebuilds the placement. Touch gestures drag, scale and rotate only
 * that placement, and drawImage repeats the same drawing on another canvas by scaling every matrix
 * to its width.
 */
package com.miribex.lidowlib.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import org.aurona.lib.bitmap.BitmapUtil;
import org.aurona.lib.filter.cpu.normal.FastBlurFilter;
import org.aurona.lib.view.redraw.ReDrawView;

/**
 * 图片显示的View
 * 
 */
public class FrameShapeView extends ReDrawView{
	
	/***灰度颜色滤镜*****************************************************/
	private ColorMatrixColorFilter grayColorFilter;
	private Bitmap maskBitmap;//蒙版
	private Bitmap frameBitmap;//边框
	private Bitmap blurBitmap;//模糊
	private Bitmap shapeBitmap;//形状
	private Bitmap mImageBitmap;//原图
	/**
	 * Scales the photo into view space by the volueScale given to setImageBitmap; nothing else
	 * modifies it.
	 */
	private Matrix mImageMatrix;
	/**
	 * Shared placement of the mask, shape and frame bitmaps. resetMaskMatrix builds it and the
	 * gesture methods then move it, so it must exist before any touch is handled.
	 */
	private Matrix mMaskMatrix;
	/**
	 * Maps the downscaled blur bitmap onto the same area the photo covers.
	 */
	private Matrix mBlurMatrix;
	private  StyleMode myStyleMode=StyleMode.B_W;
	private SplashType mSplashType=SplashType.shape;
	private int curShapeMode=0;
	/**
	 * Reapplied as the last step of resetMaskMatrix, so the mask is placed in the same scaled
	 * space as the photo.
	 */
	private float mImageScale=1;
	private boolean mSplashInverse=false;
	//手势
	protected static final int NONE = 0;
	protected static final int DRAG = 1;
	/**
	 * Set when one of several fingers lifts; the next move then only re-anchors mStart, so the
	 * remaining finger does not make the mask jump.
	 */
	protected static final int JUMP=2;
	protected static final int ZOOM = 3;
	/***
	 * 绘图模式
	 * 
	 * */
	private interface DrawHandle{
		
		/**
		 * drawView renders at view size; drawImage renders at the size of whatever canvas it is
		 * given.
		 */
		public void drawView(Canvas canvas);
		public void drawImage(Canvas canvas);

	}
	public enum StyleMode{
		B_W, MOSAIC, POLKA_DOT
	}
	public enum SplashType{
		shape,touch
	}
	public FrameShapeView(Context context) {
		this(context, null);
	}
	public FrameShapeView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FrameShapeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initColorMatrix();
	}
	
	private void initColorMatrix(){
		//设置颜色过滤
		ColorMatrix grayColorMatrix = new ColorMatrix();
		grayColorMatrix.setSaturation(0);
		grayColorFilter = new ColorMatrixColorFilter(grayColorMatrix);
	}
	/**
	 * Touch mode turns the paint into 12-pixel round strokes; choosing shape leaves the paint as
	 * it is.
	 */
	public void setSplashType(SplashType type){
		mSplashType=type;
		if(mSplashType==SplashType.touch){
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setStrokeJoin(Paint.Join.ROUND);
			mPaint.setStrokeCap(Paint.Cap.ROUND);
			mPaint.setStrokeWidth(12);
		}
	}
	/**
	 * Assets are read by mode number, so mode 3 loads frame_shape/3_mask.png, 3_frame.png and
	 * 3_shape.png; the old bitmaps are recycled before being replaced.
	 */
	public void loadFrameShape(int mode){
		// Returns early for the current mode once its assets are loaded, so they are not reloaded.
		if(curShapeMode==mode&&maskBitmap!=null)
			return;
		curShapeMode=mode;
		if(maskBitmap!=null&&!maskBitmap.isRecycled())
			maskBitmap.recycle();
		maskBitmap=null;
		if(frameBitmap!=null&&!frameBitmap.isRecycled())
			frameBitmap.recycle();
		frameBitmap=null;
		if(shapeBitmap!=null&&!shapeBitmap.isRecycled())
			shapeBitmap.recycle();
		shapeBitmap=null;
		if(shapeBitmap!=null&&!shapeBitmap.isRecycled())
			shapeBitmap.recycle();
		shapeBitmap=null;
		
		maskBitmap=BitmapUtil.getImageFromAssetsFile(getResources(), "frame_shape/"+mode+"_mask.png");
		frameBitmap=BitmapUtil.getImageFromAssetsFile(getResources(), "frame_shape/"+mode+"_frame.png");
		shapeBitmap=BitmapUtil.getImageFromAssetsFile(getResources(), "frame_shape/"+mode+"_shape.png");
		curShapeMode=mode;
		// Placement depends on both the mode and the new mask size, so it has to be recomputed
		// here.
		resetMaskMatrix();
		invalidate();
	}
	private void resetMaskMatrix(){
		mMaskMatrix=new Matrix();		
		if(mImageBitmap!=null&&!mImageBitmap.isRecycled()&&maskBitmap!=null&&!maskBitmap.isRecycled()){
			int width=mImageBitmap.getWidth();
			int height=mImageBitmap.getHeight();
			// Default fit uses half the image width over the mask width, or half the height when
			// the image is wider; for a 1000x800 image and a 500x500 mask, this gives 800/1000 =
			// 0.8.
			float scale=width/(maskBitmap.getWidth()*2f);
			if(width>height){
				scale=height/(maskBitmap.getHeight()*2f);
			}
			// Mode 2 fits the mask across the short side and centres it along the long side; a
			// 600x900 image with a 300-wide mask gets scale 2 and is shifted down by 150.
			if(curShapeMode==2){
				if(width<height){
					scale=width/(float)maskBitmap.getWidth();
					mMaskMatrix.postScale(scale, scale);
					mMaskMatrix.postTranslate(0, (height-width)/2f);
				}else{
					scale=height/(float)maskBitmap.getWidth();
					mMaskMatrix.postScale(scale, scale);
					mMaskMatrix.postTranslate((width-height)/2f, 0);
				}
			}else if(curShapeMode==4||curShapeMode ==5||curShapeMode==6){
				if(width<height){
					scale=width/1.3f/maskBitmap.getWidth();
					mMaskMatrix.postScale(scale, scale);
					float[] whpoint=new float[]{maskBitmap.getWidth(),maskBitmap.getHeight()};
					mMaskMatrix.mapPoints(whpoint);
					mMaskMatrix.postTranslate((width-whpoint[0])/2f, (height-whpoint[1])/2f);
				}else{
					scale=height/1.3f/maskBitmap.getHeight();
					mMaskMatrix.postScale(scale, scale);
					float[] whpoint=new float[]{maskBitmap.getWidth(),maskBitmap.getHeight()};
					mMaskMatrix.mapPoints(whpoint);
					mMaskMatrix.postTranslate((width-whpoint[0])/2f, (height-whpoint[1])/2f);
				}
			}else{
				// In the default case, the 0.8 scale from above is placed at (200, 200) for a
				// 1000x800 image and then rotated by -15 degrees about the origin.
				mMaskMatrix.postScale(scale, scale);
				mMaskMatrix.postTranslate(width/5f, height/4f);
				mMaskMatrix.postRotate(-15);
			}
			
		}
		mMaskMatrix.postScale(mImageScale, mImageScale);
	}
	/**
	 * The bitmap must not be null, because its size is read; the mask placement is rebuilt because
	 * it depends on the image size and scale.
	 */
	public void setImageBitmap(Bitmap bitmap,float volueScale){
		//原图
		mImageBitmap=bitmap;
		mImageMatrix=new Matrix();
		mImageMatrix.postScale(volueScale, volueScale);
		mImageScale=volueScale;
		resetMaskMatrix();
		blurBitmap=null;
		//高斯模糊
		int width=bitmap.getWidth();
		int height=bitmap.getHeight();
		float min=400f;
		// The blur is computed on a copy reduced to 400 pixels high with the aspect ratio kept, so
		// a 1200x800 photo is blurred at 600x400.
		blurBitmap=FastBlurFilter.blur(Bitmap.createScaledBitmap(bitmap, (int)(width*(min/height)), (int)(min), true), 2, true);
		mBlurMatrix=new Matrix(mImageMatrix);
		// Scales the blur back up by the reduction ratio (2 and 2 in that example), so it covers
		// exactly the area the photo covers.
		mBlurMatrix.postScale(width/(float)blurBitmap.getWidth(), height/(float)blurBitmap.getHeight());
	}
	/**
	 * Recycles only the bitmaps this view created or loaded; mImageBitmap is left to whoever
	 * supplied it.
	 */
	public void destroy(){
		if(maskBitmap!=null&&!maskBitmap.isRecycled())
			maskBitmap.recycle();
		maskBitmap=null;
		if(frameBitmap!=null&&!frameBitmap.isRecycled())
			frameBitmap.recycle();
		frameBitmap=null;
		if(blurBitmap!=null&&!blurBitmap.isRecycled())
			blurBitmap.recycle();
		blurBitmap=null;
		if(shapeBitmap!=null&&!shapeBitmap.isRecycled())
			shapeBitmap.recycle();
		shapeBitmap=null;
		
		if(shapeBitmap!=null&&!shapeBitmap.isRecycled())
			shapeBitmap.recycle();
		shapeBitmap=null;
	}

	
	/**
	 * Each call flips the flag and requests a redraw.
	 */
	public void setSplashInverse(){
		mSplashInverse=!mSplashInverse;
		invalidate();
	}
	/**
	 * Draws in a fixed order: full blurred background, the photo cut to the shape, the mirrored
	 * blur cut to the mask, then the frame on top.
	 */
	private DrawHandle bwDrawHandle=new DrawHandle() {

		@Override
		public void drawView(Canvas canvas) {
			if(blurBitmap!=null&&!blurBitmap.isRecycled()){
				canvas.drawBitmap(blurBitmap, mBlurMatrix, mPaint);
				mPaint.setColorFilter(null);
			}
				//1.绘制蒙板底色
				int count = canvas.saveLayer(0, 0, canvasWidth, canvasHeight, null,
			              Canvas.MATRIX_SAVE_FLAG |
			              Canvas.CLIP_SAVE_FLAG |
			              Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
			              Canvas.FULL_COLOR_LAYER_SAVE_FLAG |
			              Canvas.CLIP_TO_LAYER_SAVE_FLAG);
				// The shape and photo go in their own layer, so srcInXfermode combines the photo
				// only with the shape and not with the blurred background already on the canvas.
				if(shapeBitmap!=null&&!shapeBitmap.isRecycled()){
					canvas.drawBitmap(shapeBitmap, mMaskMatrix, mPaint);
				}
				mPaint.setXfermode(srcInXfermode);
				if(mImageBitmap!=null&&!mImageBitmap.isRecycled()){
					canvas.drawBitmap(mImageBitmap, mImageMatrix, mPaint);
				}
				mPaint.setColorFilter(null);
				mPaint.setXfermode(null);
				canvas.restoreToCount(count);
				//2.绘制模糊
				int count1 = canvas.saveLayer(0, 0, canvasWidth, canvasHeight, null,
			              Canvas.MATRIX_SAVE_FLAG |
			              Canvas.CLIP_SAVE_FLAG |
			              Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
			              Canvas.FULL_COLOR_LAYER_SAVE_FLAG |
			              Canvas.CLIP_TO_LAYER_SAVE_FLAG);
				if(maskBitmap!=null&&!maskBitmap.isRecycled()){
					canvas.drawBitmap(maskBitmap, mMaskMatrix, mPaint);
				}
				mPaint.setXfermode(srcInXfermode);
				 Matrix blurMatrix=new Matrix(mBlurMatrix);
				 // Mirrors the blur left to right about the view centre before it is cut to the
				 // mask.
				 blurMatrix.postScale(-1, 1, getWidth()/2, getHeight()/2);
				if(blurBitmap!=null&&!blurBitmap.isRecycled()){
					canvas.drawBitmap(blurBitmap, blurMatrix, mPaint);
				}
				mPaint.setXfermode(null);
				canvas.restoreToCount(count1);
				// The frame is drawn after both layers are restored, so no mask clips it.
				if(frameBitmap!=null&&!frameBitmap.isRecycled()){
					canvas.drawBitmap(frameBitmap, mMaskMatrix, mPaint);
				}
		}

		@Override
		public void drawImage(Canvas canvas) {
			int width=canvas.getWidth();
			int height=canvas.getHeight();
			// One factor serves both axes, taken from the width ratio; a 2000-wide output for a
			// 1000-wide view doubles every matrix.
			float volueScale=width/(float)canvasWidth;
			Matrix mSplashMatrix=new Matrix();
			mSplashMatrix.set(mImageMatrix);
			Matrix mSplashMaskMatrix=new Matrix();
			mSplashMaskMatrix.set(mMaskMatrix);
			Matrix mSplashBlurMatrix=new Matrix();
			mSplashBlurMatrix.set(mBlurMatrix);
			mSplashMatrix.postScale(volueScale, volueScale);
			mSplashMaskMatrix.postScale(volueScale, volueScale);
			mSplashBlurMatrix.postScale(volueScale, volueScale);
			
				if(blurBitmap!=null&&!blurBitmap.isRecycled()){
					canvas.drawBitmap(blurBitmap, mSplashBlurMatrix, mPaint);
				}
				mPaint.setColorFilter(null);
					//1.绘制蒙板底色
					int count = canvas.saveLayer(0, 0, width, height, null,
				              Canvas.MATRIX_SAVE_FLAG |
				              Canvas.CLIP_SAVE_FLAG |
				              Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
				              Canvas.FULL_COLOR_LAYER_SAVE_FLAG |
				              Canvas.CLIP_TO_LAYER_SAVE_FLAG);
					if(shapeBitmap!=null&&!shapeBitmap.isRecycled()){
						canvas.drawBitmap(shapeBitmap, mSplashMaskMatrix, mPaint);
					}
					mPaint.setXfermode(srcInXfermode);
					if(mImageBitmap!=null&&!mImageBitmap.isRecycled()){
						canvas.drawBitmap(mImageBitmap, mSplashMatrix, mPaint);
					}
					mPaint.setColorFilter(null);
					mPaint.setXfermode(null);
					canvas.restoreToCount(count);
					//2.绘制模糊
					int count1 = canvas.saveLayer(0, 0, width, height, null,
				              Canvas.MATRIX_SAVE_FLAG |
				              Canvas.CLIP_SAVE_FLAG |
				              Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
				              Canvas.FULL_COLOR_LAYER_SAVE_FLAG |
				              Canvas.CLIP_TO_LAYER_SAVE_FLAG);
					if(maskBitmap!=null&&!maskBitmap.isRecycled()){
						canvas.drawBitmap(maskBitmap, mSplashMaskMatrix, mPaint);
					}
					mPaint.setXfermode(srcInXfermode);
					Matrix blurMatrix=new Matrix(mSplashBlurMatrix);
					// The mirror axis is the output canvas centre, matching the view-size drawing
					// after scaling.
					blurMatrix.postScale(-1, 1, canvas.getWidth()/2, canvas.getHeight()/2);
					if(blurBitmap!=null&&!blurBitmap.isRecycled()){
						canvas.drawBitmap(blurBitmap, blurMatrix, mPaint);
					}
					mPaint.setXfermode(null);
					canvas.restoreToCount(count1);
					if(frameBitmap!=null&&!frameBitmap.isRecycled()){
						canvas.drawBitmap(frameBitmap, mSplashMaskMatrix, mPaint);
					}
		}
		
	};
	@SuppressLint("DrawAllocation")
	@Override
	public void drawView(Canvas canvas) {
		bwDrawHandle.drawView(canvas);
	}
	
	/*********private surface*******************************************/
	
	protected int mode = NONE;
	protected float oldDist;
	protected float oldDegree;
	protected PointF mStart = new PointF();// pre point
	protected PointF mMid = new PointF();
	protected PointF mCurPoint = new PointF();
	private static final float TOUCH_TOLERANCE = 4;
	private float mX, mY;
	private Path mPath = new Path();
	
	public void drawImage(Canvas canvas){
		bwDrawHandle.drawImage(canvas);
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mCurPoint.set(event.getX(), event.getY());
		try{
			// Masking strips the pointer index bits, so second-finger down and up events reach
			// their own cases.
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			// Set the mode to drag
			case MotionEvent.ACTION_DOWN:
				touch_start(mCurPoint);
				mode = DRAG;
				mStart.set(mCurPoint.x, mCurPoint.y);
				break;
			// Set the mode to none
			case MotionEvent.ACTION_UP:
				touch_up();
				mode = NONE;
				break;
			// One finger move or two finger move
			case MotionEvent.ACTION_MOVE:
				touch_move(mCurPoint);
				// The delta is measured from the previous event, because mStart is moved after
				// each translation.
				float dx = mCurPoint.x - mStart.x;
				float dy = mCurPoint.y - mStart.y;
				if (mode == DRAG) {
					// Translate
					postTranslate(dx, dy);
					mStart.set(mCurPoint.x, mCurPoint.y);
				}
				if (mode == JUMP) {
					mode = DRAG;
					mStart.set(mCurPoint.x, mCurPoint.y);
				}
				if (mode == ZOOM) {
					// Scale by two fingers
					float newDist = (float) spacing(event);
					midPoint(mMid, event);
					float scale = newDist / oldDist;
					postScale(scale);
					oldDist = newDist;
					
					// Rotate
					float newDegree = rotation(event);
					// The rotation step is the change in the angle of the line between the two
					// fingers since the last move.
					float degree = newDegree - oldDegree;
					postRotation(degree);
					oldDegree = newDegree;
				}
				break;

			case MotionEvent.ACTION_POINTER_DOWN: {
				int idx = event.getActionIndex();
				// Only a new pointer at index 0 resets the drag anchor.
				if( idx < 1 ) {
					mStart.set(mCurPoint.x, mCurPoint.y);
				}
				oldDist = (float) spacing(event);
				oldDegree = rotation(event);
				mode = ZOOM;
				midPoint(mMid, event);
				break;
			}
			case MotionEvent.ACTION_POINTER_UP:
				mode=JUMP;
				break;
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		// Every event is consumed, including ones whose handling threw and was only logged.
		return true;
	}
	// Calculate the distance between two points
	private double spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return Math.sqrt(x * x + y * y);
	}

	// The mid point between two fingers
	private void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	// Calculate the degree
	private float rotation(MotionEvent event) {
		double delta_x = (event.getX(0) - event.getX(1));
		double delta_y = (event.getY(0) - event.getY(1));
		double radians = Math.atan2(delta_y, delta_x);
		double degree=Math.toDegrees(radians);
		return (float) degree;
	}
	
	/**
	 * Gestures move only the mask placement; the photo and blur matrices stay fixed.
	 */
	public void postTranslate(float dx, float dy) {
		mMaskMatrix.postTranslate(dx, dy);
		invalidate();
	}
	
	public void postScale(float scale) {
		mMaskMatrix.postScale(scale, scale, mMid.x, mMid.y);
		invalidate();
	}
	
	public void postRotation(float degrees) {
		mMaskMatrix.postRotate(degrees, mMid.x, mMid.y);
		invalidate();
	}
	private void touch_start(PointF pointF) {
		mPath.reset();
		mPath.moveTo(pointF.x, pointF.y);
		mX = pointF.x;
		mY = pointF.y;
	}

	/**
	 * Moves under 4 pixels on both axes are ignored; larger ones add a curve to the midpoint,
	 * which smooths the path.
	 */
	private void touch_move(PointF pointF) {
		float dx = Math.abs(pointF.x - mX);
		float dy = Math.abs(pointF.y - mY);
		if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
			mPath.quadTo(mX, mY, (pointF.x + mX) / 2, (pointF.y + mY) / 2);
			mX = pointF.x;
			mY = pointF.y;
		}
	}

	/**
	 * The path is cleared when the finger lifts, so each stroke begins from an empty path.
	 */
	private void touch_up() {
		mPath.lineTo(mX, mY);
		mPath.reset();
	}
	
}
