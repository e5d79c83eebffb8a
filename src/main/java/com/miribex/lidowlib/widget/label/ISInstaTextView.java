/*
 * Subclass of InstaTextView whose only change is supplying this library's layout resource through
 * getLayoutView.
 */
package com.miribex.lidowlib.widget.label;

import android.content.Context;
import android.util.AttributeSet;

import com.miribex.lidowlib.R;

import org.aurona.instatextview.textview.InstaTextView;

public class ISInstaTextView extends InstaTextView{

	public ISInstaTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public ISInstaTextView(Context context) {
		super(context);
	}
	
	/**
	 * The superclass builds its content from the layout id returned here.
	 */
	@Override
	public int getLayoutView() {
		return R.layout.insta_text_view;
	}
}
