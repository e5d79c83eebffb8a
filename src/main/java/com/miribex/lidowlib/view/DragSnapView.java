/*
 * Holds movable caption strips as TextView children and lets the user drag them up and down,
 * remove them after a long press, and paint them onto another canvas. addSnapView creates each
 * strip. Every touch goes through one GestureDetector, whose listener remembers the strip under
 * the finger on down, then moves that strip on scroll or asks to remove it on long press.
 * drawSnapInCanvas redraws the strips from their layout margins, sizes and text, scaled to the
 * target canvas, with the same colors and text size the views use.
 */
package com.miribex.lidowlib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miribex.lidowlib.R;

import org.aurona.lib.sysutillib.ScreenInfoUtil;

public class DragSnapView extends RelativeLayout {

    private Context context;

    public DragSnapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The listener consumes every event so that the detector receives the whole gesture from
        // down to up, which it needs in order to recognise scrolls and long presses.
        setOnTouchListener(new MyOnTouchListener());
        this.context = context;
        gestureDetector = new GestureDetector(getContext(), new MySimpleOnGestureListener());
        // Strip height in pixels: 30dp converted for this screen; it is each strip's fixed height
        // and also sets the lowest position a strip can be dragged to.
        snapHeight = ScreenInfoUtil.dip2px(context, 30);
    }

    private class MyOnTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            gestureDetector.onTouchEvent(event);
            return true;
        }
    }

    private class MySimpleOnGestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * Strip picked on the last down event, or null when the touch landed on none; scroll and
         * long press act on it until the next down.
         */
        private TextView textView;

        @Override
        public boolean onDown(MotionEvent e) {
            textView = hitTest(e.getX(), e.getY());
            // Returning false stops no later events, because the touch listener ignores this
            // result and returns true on its own.
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            if(textView != null){
                dialogCancel(textView);
            }
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {


            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if(textView != null){
                RelativeLayout.LayoutParams rp = (LayoutParams) textView.getLayoutParams();
                // distanceY is the previous Y minus the current Y, so subtracting it makes the
                // strip follow the finger; the compound assignment truncates to int, e.g. 100 -
                // (-12.7) gives 112.
                rp.topMargin -= distanceY;
                if(rp.topMargin < 0){
                    rp.topMargin = 0;
                }
                // Keeps the strip inside the view: with a height of 1000 and a snapHeight of 90,
                // the margin stays within 0..910.
                if(rp.topMargin > getHeight() - snapHeight){
                    rp.topMargin = getHeight() - snapHeight;
                }
                // Setting the params again makes the layout apply the new margin.
                textView.setLayoutParams(rp);
                invalidate();
            }

            return false;
        }
    }

    private GestureDetector gestureDetector;

    private int snapHeight;

    public void addSnapView(CharSequence str) {
        final TextView tv = new TextView(context);
        tv.setText(str);
        tv.setTextSize(textSize);
        tv.setTextColor(textColor);
        tv.setBackgroundColor(bgColor);
        tv.setGravity(Gravity.CENTER);
        tv.setSingleLine(true);
        // Full width and fixed height; only topMargin places the strip, and the drag, hit-test and
        // draw code all read it back from these params.
        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, snapHeight);
        // Centers the new strip vertically, e.g. a height of 1000 and a snapHeight of 90 give 455;
        // it uses the current height, so it depends on the view having been laid out.
        rp.topMargin = (getHeight() - snapHeight)/2;
        addView(tv, rp);
    }

    /**
     * Asks for confirmation before deleting; only the positive button removes the strip and
     * notifies removeSnapListener, and the view is then redrawn.
     */
    protected void dialogCancel(final TextView textView){
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getContext());
        builder.setMessage(R.string.dialog_snap_message);
        builder.setTitle(R.string.prompt);
        builder.setPositiveButton(R.string.dialog_ok,
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface dialog, int which) {
                        DragSnapView.this.removeView(textView);
                        if(removeSnapListener != null){
                            removeSnapListener.removeSnap();
                        }
                        dialog.dismiss();
                        DragSnapView.this.invalidate();
                    }
                }
        );
        builder.setNegativeButton(R.string.dialog_cancel,
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }
        );
        builder.create().show();
    }

    private int bgColor = Color.parseColor("#AA000000");
    private int textColor = Color.WHITE;
    /**
     * In sp: TextView.setTextSize reads a plain number as sp, and drawSnapInCanvas converts the
     * same value with sp2px, so both give the same size.
     */
    private int textSize = 19;


    /**
     * Returns the first TextView child, in child order, whose margin-based box holds the point.
     * The box is 10dp narrower on the right and 10dp taller at the bottom than the view.
     * Coordinates are relative to this layout, as MotionEvent.getX/getY report them here.
     */
    public TextView hitTest(float x, float y) {
        for (int i = 0; i < getChildCount(); ++i) {
            View view = getChildAt(i);
            if (view instanceof TextView) {
                final TextView tv = (TextView) view;
                RelativeLayout.LayoutParams rp = (LayoutParams) tv.getLayoutParams();
                int exp = ScreenInfoUtil.dip2px(getContext(),10);
                RectF rect = new RectF(rp.leftMargin, rp.topMargin, rp.leftMargin + tv.getWidth()-exp, rp.topMargin + tv.getHeight()+ exp);
                if (rect.contains(x, y)) {
                    return tv;
                }
            }
        }
        return null;
    }

    public interface RemoveSnapListener {
        void removeSnap();
    }

    private RemoveSnapListener removeSnapListener;

    public RemoveSnapListener getRemoveSnapListener() {
        return removeSnapListener;
    }

    public void setRemoveSnapListener(RemoveSnapListener removeSnapListener) {
        this.removeSnapListener = removeSnapListener;
    }

    //draw
    public void drawSnapInCanvas(Canvas canvas) {


        // Maps view coordinates to canvas coordinates; e.g. a 540x960 view drawn into a 1080x1920
        // canvas scales both axes by 2. getWidth and getHeight must be nonzero here.
        Matrix matrix = new Matrix();
        matrix.setScale(canvas.getWidth() * 1.0f / getWidth(),
                canvas.getHeight() * 1.0f / getHeight());


        Paint paintText = new Paint();
        paintText.setColor(textColor);
        paintText.setAntiAlias(true);
        float txtSize = ScreenInfoUtil.sp2px(getContext(), textSize);
        // Converts the sp size to pixels for this screen, then scales it by the matrix's mean
        // radius so the text grows with the canvas.
        paintText.setTextSize(matrix.mapRadius(txtSize));
        paintText.setTextAlign(Paint.Align.CENTER);

        Paint paintBg = new Paint();
        paintBg.setStyle(Paint.Style.FILL);
        paintBg.setColor(bgColor);
        paintBg.setAntiAlias(true);

        for (int i = 0; i < getChildCount(); ++i) {
            View view = getChildAt(i);

            if (view instanceof TextView) {
                RelativeLayout.LayoutParams rp = (LayoutParams) view.getLayoutParams();
                float[] points = new float[]{rp.leftMargin, rp.topMargin,
                        rp.leftMargin + view.getWidth(), rp.topMargin + view.getHeight()
                };
                // Maps the strip's top-left and bottom-right corners together, giving the
                // background rectangle in canvas space.
                matrix.mapPoints(points);
                Rect rect = new Rect((int)points[0],
                        (int)points[1],
                        (int)points[2],
                        (int)points[3]);
                canvas.drawRect(rect, paintBg);

                Paint.FontMetricsInt fontMetrics = paintText.getFontMetricsInt();
                // Baseline that centers the text box vertically; fontMetrics.top is negative, so
                // with rect top 100, height 60, metrics top -40 and bottom 10, the baseline is 100
                // + 5 + 40 = 145.
                int y = rect.top + (rect.height() + fontMetrics.top - fontMetrics.bottom) / 2
                        - fontMetrics.top;
                String strTxt = "" + ((TextView)view).getText();
                float width = paintText.measureText(strTxt);
                // Text narrower than the canvas is centered on the strip, and wider text starts at
                // the strip's left edge; the alignment is set each time because the paint is
                // shared by all strips.
                if(width < canvas.getWidth()){
                    paintText.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(strTxt, rect.centerX(), y, paintText);
                }
                else{
                    paintText.setTextAlign(Paint.Align.LEFT);
                    canvas.drawText(strTxt, rect.left, y, paintText);
                }
            }
        }
    }
}
