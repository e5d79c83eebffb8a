/*
 * Builds a small tag view inside a given root layout. Each tag is a horizontal row made of an 8dp
 * dot image and a white 15sp text label on a background drawable. The right variant puts the dot
 * first, and the left variant puts the label first, with a mirrored background. The row is built
 * on the handler and stored in the shared linearLayout field. About 200 ms later a second posted
 * task passes that field to the listener.
 */
package com.miribex.lidowlib.tagcore;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miribex.lidowlib.R;

import org.aurona.lib.sysutillib.ScreenInfoUtil;

public class TagDrawViewFactory {
    /**
     * Holds the row built most recently. The delayed listener task reads it at the moment it runs,
     * not at the moment it was posted.
     */
    LinearLayout linearLayout;
    private LinearLayout  rootLayout;
    private Context context;
    private Handler handler;

    public TagDrawViewFactory(final LinearLayout layout) {
        rootLayout = layout;
        context = rootLayout.getContext();
        // new Handler() binds to the Looper of the thread running the constructor. That thread
        // must have one, and both build and callback tasks run on it.
        handler = new Handler();
    }

    public void createRightTextView(final CharSequence charSequence, final ResultViewListener listener) {

        // The build task is queued without delay and the callback 200 ms later, so on the same
        // handler the row normally exists before the listener reads the field.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (rootLayout != null) {
                    // Clearing the root first means it only ever shows the latest tag.
                    rootLayout.removeAllViews();
                    linearLayout = new LinearLayout(rootLayout.getContext());
                    linearLayout.setGravity(Gravity.CENTER_VERTICAL);
                    linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                    rootLayout.addView(linearLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                    ImageView dotImageView = new ImageView(rootLayout.getContext());
                    dotImageView.setImageDrawable(rootLayout.getContext().getResources().getDrawable(R.drawable.img_tag_dot));
                    // The dot is a fixed 8dp square, converted to pixels for this context's
                    // screen.
                    linearLayout.addView(dotImageView, new LinearLayout.LayoutParams(ScreenInfoUtil.dip2px(context, 8), ScreenInfoUtil.dip2px(context, 8)));
                    TextView textView = new TextView(context);
                    textView.setText(charSequence);
                    textView.setTextSize(15);
                    textView.setTextColor(Color.WHITE);
                    textView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.img_tag_bg));
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // A 5dp left margin separates the label from the dot placed before it.
                    lp.setMargins(ScreenInfoUtil.dip2px(context, 5), 0, 0, 0);
                    linearLayout.addView(textView, lp);

                }


            }
        });
        // If rootLayout was null, no row is built, and the listener gets whatever the field
        // already held, which may be null.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    // When two create calls run within 200 ms, both callbacks can receive the
                    // newer row, because the field is overwritten.
                    listener.resultView(linearLayout);
                }
            }
        }, 200);

    }

    public void createLeftTextView(final CharSequence charSequence, final ResultViewListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                rootLayout.removeAllViews();
                linearLayout = new LinearLayout(rootLayout.getContext());
                linearLayout.setGravity(Gravity.CENTER_VERTICAL);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                rootLayout.addView(linearLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                TextView textView = new TextView(context);
                textView.setText(charSequence);
                textView.setTextSize(15);
                textView.setTextColor(Color.WHITE);
                // The mirrored background is used because the label sits to the left of the dot in
                // this variant.
                textView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.img_tag_bg_mirror));
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Here the 5dp margin goes on the right, between the label and the dot that
                // follows it.
                lp.setMargins(0, 0, ScreenInfoUtil.dip2px(context, 5), 0);
                linearLayout.addView(textView, lp);
                ImageView dotImageView = new ImageView(rootLayout.getContext());
                dotImageView.setImageDrawable(rootLayout.getContext().getResources().getDrawable(R.drawable.img_tag_dot));
                linearLayout.addView(dotImageView, new LinearLayout.LayoutParams(ScreenInfoUtil.dip2px(context, 8), ScreenInfoUtil.dip2px(context, 8)));

            }
        });
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.resultView(linearLayout);
                }
            }
        }, 200);

    }

    /**
     * Callback that receives the built tag row once the delay has passed.
     */
    public interface ResultViewListener {
        void resultView(View v);
    }
}
