/*
 * A RelativeLayout that inflates view_frame and fills its horizontal list with every resource from
 * a FrameIconManager, shown through a WBScrollBarArrayAdapter. A tap on a list item is passed to
 * the registered listener as the resource at that position. A tap on the mask hides the bar, but
 * only when a listener is set. dispose() detaches and disposes the adapter and drops the manager
 * and the list view.
 */
package com.miribex.lisquare.resource.border;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.miribex.lidowlib.R;

import org.aurona.lib.resource.WBRes;
import org.aurona.lib.resource.widget.WBScrollBarArrayAdapter;
import org.aurona.lib.ui.HorizontalListView;

public class SquareFrameBarView extends RelativeLayout implements
		AdapterView.OnItemClickListener {

	final String TAG = "SquareFrameBarView";

	public SquareFrameBarView(Context context) {
		super(context);
		init(context);
	}

	public SquareFrameBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private OnSquareFrameChangedListener mListener;

	public void setOnSquareFrameChangedListener(
			OnSquareFrameChangedListener listener) {
		mListener = listener;
	}

	/**
	 * Gets the resource picked in the list.
	 */
	public interface OnSquareFrameChangedListener {
		public void FrameChanged(WBRes res);

	}

	private FrameIconManager mManager;

	private HorizontalListView horizontalListView1;

	private void init(Context context) {
		LayoutInflater li = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		li.inflate(R.layout.view_frame, this, true);

		mManager = new FrameIconManager(getContext());

		horizontalListView1 = (HorizontalListView) findViewById(R.id.horizontalListView22);

		layout_mask = findViewById(R.id.layout_mask);
		// Hides the whole bar, but only when a listener is registered.
		layout_mask.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (mListener != null) {
					setVisibility(View.INVISIBLE);
				}

			}
		});
		bg_function_area = findViewById(R.id.bg_function_area);
		// Empty handler: taps on this area are handled as clicks that do nothing.
		bg_function_area.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

			}
		});
		setBgAdapter();
	}

	/**
	 * Copies the manager's resources into an array in index order, disposes any previous adapter
	 * before replacing it, and sets each item layout to 50x50.
	 */
	private void setBgAdapter() {
		int count = mManager.getCount();
		WBRes[] resArray = new WBRes[count];
		for (int i = 0; i < count; i++) {
			resArray[i] = mManager.getRes(i);
		}
		if (scrollBarAdapter != null) {
			scrollBarAdapter.dispose();
		}
		scrollBarAdapter = null;
		horizontalListView1.setVisibility(View.VISIBLE);
		scrollBarAdapter = new WBScrollBarArrayAdapter(getContext(), resArray);
		scrollBarAdapter.setImageBorderViewLayout(50, 50);
		horizontalListView1.setAdapter(scrollBarAdapter);
		horizontalListView1.setOnItemClickListener(this);
	}

	WBScrollBarArrayAdapter scrollBarAdapter;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		if (mListener != null) {
			// The array given to the adapter was built in manager order, so a list position is
			// also the manager index.
			WBRes res = mManager.getRes(pos);
			mListener.FrameChanged(res);
		}
	}

	private View layout_mask;
	private View bg_function_area;

	public static int DELETE_BORDER = -1;

	/**
	 * Clears the list's adapter before disposing the adapter.
	 */
	public void dispose() {
		if (mManager != null) {
			mManager = null;
		}
		if (horizontalListView1 != null) {
			horizontalListView1.setAdapter(null);
			horizontalListView1 = null;
		}
		if (scrollBarAdapter != null) {
			scrollBarAdapter.dispose();
		}
		scrollBarAdapter = null;
	}
}
