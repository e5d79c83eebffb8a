/*
 * Inflates R.layout.view_bottom_edit into itself, finds its ResImageLayout and relays that
 * layout's item clicks to one outside listener. loadAdapter fills the layout with a fresh
 * CropBottomAdapter and shows the bar. clearAdapter disposes that adapter and hides the bar, and
 * the two calls can alternate any number of times.
 */
package com.miribex.lidowlib.widget.crop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.miribex.lidowlib.R;

import org.aurona.lib.resource.adapter.ResImageAdapter;
import org.aurona.lib.resource.view.ResImageLayout;

/**
 * The crop screen's ratio bar, built from CropBottomAdapter. Clicks go straight to the outside
 * listener with the item's id (CropBottomAdapter.ORIGIN to B_0618).
 */
public class CropBottomBar extends RelativeLayout {
	private Context mContext;
	private ResImageLayout imgLayout;
	private ResImageAdapter adapter;

	private ResImageLayout.OnItemClickListener mListener;

	public CropBottomBar(Context context) {
		super(context);
		init(context);
	}

	public CropBottomBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Both constructors end here. Attaching the inflated layout to this bar is what lets
	 * findViewById find R.id.ImageLayout below.
	 */
	private void init(Context context) {
		LayoutInflater li = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		li.inflate(R.layout.view_bottom_edit, this, true);

		mContext = context;
		imgLayout = (ResImageLayout) findViewById(R.id.ImageLayout);
		// Installed once, so setItemClickListener only swaps the target it forwards to; clicks
		// before a target is set are dropped.
		imgLayout.setOnItemClickListener(new ItemClickListener());
	}

	/**
	 * Disposes the old adapter before building a new one. Images are 32 by 32.
	 */
	public void loadAdapter() {
		if (adapter != null) {
			adapter.dispose();
			adapter = null;
		}
		adapter = new CropBottomAdapter(mContext);
		adapter.setImageItemSize(32, 32);
		imgLayout.setAdapter(adapter);
		setVisibility(View.VISIBLE);
	}

	public void clearAdapter() {
		if (adapter != null) {
			adapter.dispose();
			adapter = null;
			imgLayout.setAdapter(null);
		}
		// INVISIBLE keeps the bar's space in its parent, and this runs even when no adapter was
		// loaded.
		setVisibility(View.INVISIBLE);
	}

	public void setItemClickListener(
			ResImageLayout.OnItemClickListener listener) {
		mListener = listener;
	}

	private class ItemClickListener implements ResImageLayout.OnItemClickListener {

		@Override
		public void ItemClick(View vw, int id, String strMessage) {
			if (mListener != null) {
				mListener.ItemClick(vw, id, strMessage);
			}
		}

	}
}
