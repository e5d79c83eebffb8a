/*
 * Adds no behaviour: its single constructor passes the context and resource array unchanged to
 * WBScrollBarArrayAdapter.
 */
package com.miribex.lisquare.resource.bg;

import android.content.Context;

import org.aurona.lib.resource.WBRes;
import org.aurona.lib.resource.widget.WBScrollBarArrayAdapter;

/**
 * The library's WBScrollBarArrayAdapter under this package's name.
 */
public class LocalWBScrollBarArrayAdapter extends WBScrollBarArrayAdapter {

	public LocalWBScrollBarArrayAdapter(Context context, WBRes[] resArray) {
		super(context, resArray);
	}
}
