/*
 * Subclass of ListLabelView that runs an extra setup hook after either constructor.
 */
package com.miribex.lidowlib.widget.label;

import android.content.Context;
import android.util.AttributeSet;

import org.aurona.instatextview.labelview.ListLabelView;

public class ISListLabelView extends ListLabelView {
	public ISListLabelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		iniISView();
	}
	
	public ISListLabelView(Context context) {
		super(context);
		iniISView();
	}

	/**
	 * Empty hook, called last by both constructors.
	 */
	private void iniISView(){
	}
	
}
