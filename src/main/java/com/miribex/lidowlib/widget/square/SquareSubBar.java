/*
 * Inflates the square sub bar layout, stretches its tool bar to the screen width, and on a tap of
 * the shadow area slides the tool bar off to the left while sliding the blur panel in from the
 * right. All setup happens in init, which both constructors call.
 */
package com.miribex.lidowlib.widget.square;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.miribex.lidowlib.R;

import org.aurona.lib.sysutillib.ScreenInfoUtil;

public class SquareSubBar extends RelativeLayout{
	
	/**
	 * Panel slid into view by the shadow click.
	 */
	private FrameLayout ly_sub_blur;
	/**
	 * Tap target that starts the swap between the tool bar and the blur panel.
	 */
	private FrameLayout ly_shadow;
	
	public SquareSubBar(Context context) {
		super(context);
		init(context);
	}

	public SquareSubBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	/**
	 * Inflating with attachToRoot true places the layout inside this view, so the findViewById
	 * calls that follow can find its children.
	 */
	private void init(Context context){
		LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		li.inflate(R.layout.lidowlib_view_square_sub, this, true);
		
		LinearLayout ly_tool_bar = (LinearLayout) findViewById(R.id.ly_tool_bar);
		// A minimum width of one screen width means a shift of one screen width moves the bar
		// fully out of sight.
		ly_tool_bar.setMinimumWidth(ScreenInfoUtil.screenWidth(getContext()));
		
		ly_sub_blur = (FrameLayout) findViewById(R.id.ly_sub_blur);
		ly_shadow = (FrameLayout) findViewById(R.id.ly_shadow);
		ly_shadow.setOnClickListener(new OnClickListener() {
			// slide the tool bar out and the blur panel in
			@Override
			public void onClick(View v) {
				// Moves from x 0 to x minus screen width over 2000 ms; e.g. on a 1080 px screen it
				// ends 1080 px to the left.
				TranslateAnimation trans1 = new TranslateAnimation(0, 0 - ScreenInfoUtil.screenWidth(getContext()),0,0);
				trans1.setDuration(2000);
				ly_tool_bar.startAnimation(trans1);
				ly_tool_bar.setVisibility(View.INVISIBLE);
				
				// Starts one screen width to the right and ends at its laid-out position, over the
				// same 2000 ms as the outgoing bar.
				TranslateAnimation trans2 = new TranslateAnimation(ScreenInfoUtil.screenWidth(getContext()), 0, 0, 0);
				trans2.setDuration(2000);
				ly_sub_blur.startAnimation(trans2);
				ly_sub_blur.setVisibility(View.VISIBLE);
			}
		});
		
		
	}
	
}
