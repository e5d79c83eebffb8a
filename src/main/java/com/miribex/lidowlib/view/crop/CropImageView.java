package com.miribex.lidowlib.view.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a picture fitted and centred, with a crop rectangle over it that the user moves by
 * dragging inside it and resizes by dragging a corner, always within the picture and, when a
 * ratio is set, at that width / height ratio.
 */
public class CropImageView extends View {
	/**
	 * No drag in progress. A touch that starts away from the rectangle and its corners leaves
	 * this.
	 */
	private static final int NONE = -1;
	/** Modes 0 to 3 drag a corner: left-top, right-top, left-bottom, right-bottom. */
	private static final int MOVE = 4;

	private Drawable mDrawable;
	private int mCropWidth;
	private int mCropHeight;
	/**
	 * 0 leaves the rectangle free; otherwise it is width / height.
	 */
	private float mRatio;
	private final RectF mImageRect = new RectF();
	private final RectF mCropRect = new RectF();
	private final Paint mShadePaint = new Paint();
	private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mCornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mDensity;
	private int mMode = NONE;
	private float mLastX;
	private float mLastY;

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDensity = getResources().getDisplayMetrics().density;
		mShadePaint.setColor(0x99000000);
		mLinePaint.setColor(Color.WHITE);
		mLinePaint.setStyle(Paint.Style.STROKE);
		mLinePaint.setStrokeWidth(2 * mDensity);
		mCornerPaint.setColor(Color.WHITE);
	}

	/**
	 * Shows drawable (null shows nothing). cropWidth and cropHeight, in the drawable's units, ask
	 * for the first rectangle's size; 0 asks for the largest.
	 */
	public void setDrawable(Drawable drawable, int cropWidth, int cropHeight) {
		mDrawable = drawable;
		mCropWidth = cropWidth;
		mCropHeight = cropHeight;
		resetCrop();
	}

	/**
	 * Holds the rectangle to width / height = ratio (0 leaves it free) and starts it again as the
	 * largest such rectangle in the middle of the picture.
	 */
	public void setFloatRationWH(float ratio) {
		mRatio = ratio;
		resetCrop();
	}

	/**
	 * The part of the source bitmap under the rectangle, at the source's resolution (the source
	 * itself when the rectangle covers all of it), or null when there is no bitmap.
	 */
	public Bitmap getCropImage() {
		// Also null with no drawable, or before the view has a size.
		if (!(mDrawable instanceof BitmapDrawable) || mImageRect.isEmpty()) {
			return null;
		}
		Bitmap src = ((BitmapDrawable) mDrawable).getBitmap();
		// Converts view pixels to source pixels. For example, a 2000 px wide bitmap shown 1000
		// wide gives 2, so a rectangle 50 px right of the picture's left edge starts at source x
		// 100.
		float scaleX = src.getWidth() / mImageRect.width();
		float scaleY = src.getHeight() / mImageRect.height();
		Rect rect = new Rect(Math.round((mCropRect.left - mImageRect.left) * scaleX),
				Math.round((mCropRect.top - mImageRect.top) * scaleY),
				Math.round((mCropRect.right - mImageRect.left) * scaleX),
				Math.round((mCropRect.bottom - mImageRect.top) * scaleY));
		// Clips rounding overshoot to the bitmap; no overlap at all gives null.
		if (!rect.intersect(0, 0, src.getWidth(), src.getHeight())) {
			return null;
		}
		return Bitmap.createBitmap(src, rect.left, rect.top, rect.width(), rect.height());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// A new size starts the rectangle over, dropping the user's crop.
		resetCrop();
	}

	private void resetCrop() {
		// Empty rectangles mark "nothing to show", and onDraw and onTouchEvent stop on them.
		mImageRect.setEmpty();
		mCropRect.setEmpty();
		if (mDrawable != null && getWidth() > 0 && getHeight() > 0
				&& mDrawable.getIntrinsicWidth() > 0 && mDrawable.getIntrinsicHeight() > 0) {
			// Fit scale. For example, a 2000 by 1000 picture in a 1080 by 1500 view gets 0.54 and
			// is shown 1080 by 540, starting at y 480.
			float scale = Math.min((float) getWidth() / mDrawable.getIntrinsicWidth(),
					(float) getHeight() / mDrawable.getIntrinsicHeight());
			float w = mDrawable.getIntrinsicWidth() * scale;
			float h = mDrawable.getIntrinsicHeight() * scale;
			mImageRect.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
			mDrawable.setBounds(Math.round(mImageRect.left), Math.round(mImageRect.top),
					Math.round(mImageRect.right), Math.round(mImageRect.bottom));
			float cw = mCropWidth > 0 ? Math.min(mCropWidth * scale, w) : w;
			float ch = mCropHeight > 0 ? Math.min(mCropHeight * scale, h) : h;
			// The ratio only shortens the side that is too long. For example, 1080 by 540 at ratio
			// 1 becomes 540 by 540.
			if (mRatio > 0) {
				if (cw / ch > mRatio) {
					cw = ch * mRatio;
				} else {
					ch = cw / mRatio;
				}
			}
			mCropRect.set(mImageRect.centerX() - cw / 2, mImageRect.centerY() - ch / 2,
					mImageRect.centerX() + cw / 2, mImageRect.centerY() + ch / 2);
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mImageRect.isEmpty()) {
			return;
		}
		mDrawable.draw(canvas);
		// Even-odd filling shades the picture outside the rectangle only.
		Path shade = new Path();
		shade.setFillType(Path.FillType.EVEN_ODD);
		shade.addRect(mImageRect, Path.Direction.CW);
		shade.addRect(mCropRect, Path.Direction.CW);
		canvas.drawPath(shade, mShadePaint);
		canvas.drawRect(mCropRect, mLinePaint);
		for (int i = 0; i < 4; i++) {
			canvas.drawCircle(cornerX(i), cornerY(i), 5 * mDensity, mCornerPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mCropRect.isEmpty()) {
			return false;
		}
		float x = event.getX();
		float y = event.getY();
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// When several corners are within 24 dp, the last in loop order wins.
				mMode = NONE;
				for (int i = 0; i < 4; i++) {
					if (Math.hypot(x - cornerX(i), y - cornerY(i)) < 24 * mDensity) {
						mMode = i;
					}
				}
				// Returning false for a touch elsewhere leaves the rest of that gesture to other
				// views.
				if (mMode == NONE && mCropRect.contains(x, y)) {
					mMode = MOVE;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (mMode == MOVE) {
					// Each step is clamped to the room left on each side, so the rectangle never
					// leaves the picture.
					mCropRect.offset(clamp(x - mLastX, mImageRect.left - mCropRect.left, mImageRect.right - mCropRect.right),
							clamp(y - mLastY, mImageRect.top - mCropRect.top, mImageRect.bottom - mCropRect.bottom));
				} else if (mMode != NONE) {
					dragCorner(mMode, x, y);
				}
				invalidate();
				break;
		}
		// Stored on every event, so each move is the step since the last event.
		mLastX = x;
		mLastY = y;
		return mMode != NONE;
	}

	/**
	 * Moves corner to (x, y) with the opposite corner fixed, keeping the ratio, a 32dp least side
	 * (unless the picture is smaller) and the rectangle within the picture.
	 */
	private void dragCorner(int corner, float x, float y) {
		// Even corners are on the left; corners 0 and 1 are on top.
		boolean left = corner % 2 == 0;
		boolean top = corner < 2;
		float fx = left ? mCropRect.right : mCropRect.left;
		float fy = top ? mCropRect.bottom : mCropRect.top;
		float min = 32 * mDensity;
		// Measured from the fixed corner to the finger, at least 32 dp but never past the picture
		// edge. The edge wins when the room is smaller.
		float w = clamp(left ? fx - x : x - fx, min, left ? fx - mImageRect.left : mImageRect.right - fx);
		float h = clamp(top ? fy - y : y - fy, min, top ? fy - mImageRect.top : mImageRect.bottom - fy);
		// The ratio only shrinks a side, so the rectangle stays inside the picture.
		if (mRatio > 0) {
			if (w / h > mRatio) {
				w = h * mRatio;
			} else {
				h = w / mRatio;
			}
		}
		mCropRect.set(left ? fx - w : fx, top ? fy - h : fy, left ? fx : fx + w, top ? fy : fy + h);
	}

	private float cornerX(int corner) {
		return corner % 2 == 0 ? mCropRect.left : mCropRect.right;
	}

	private float cornerY(int corner) {
		return corner < 2 ? mCropRect.top : mCropRect.bottom;
	}

	/** value held to [min, max]; max wins when they cross. */
	private static float clamp(float value, float min, float max) {
		return Math.min(Math.max(value, min), max);
	}
}
