/*
 * Bar view that shows the background choices in a horizontal list backed by a NewBgAdapter, and
 * reports taps to an OnNewBgItemClickListener with the tapped item and its position. All three
 * constructors run the same init, which inflates the layout, wires the click handler and builds
 * the adapter, so the list is filled as soon as the view exists. dispose detaches and clears the
 * adapter, and taps are ignored until initBgAdapter runs again.
 */
package com.miribex.lisquare.resource.bg;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.miribex.lidowlib.R;

import org.aurona.lib.resource.WBRes;
import org.aurona.lib.resource.widget.WBHorizontalListView;

public class SquareBgBarNewView extends FrameLayout {

	private WBHorizontalListView bgListView;
	private LocalWBScrollBarArrayAdapter scrollBarAdapter;
	private Context mContext;
	private OnNewBgItemClickListener mListener;
	private NewBgAdapter mBgAdapter;
	
	public interface OnNewBgItemClickListener {

		void onBgChanged(WBRes res, int pos);
		
		/**
		 * Nothing in this view calls this method.
		 */
		void onBgImageSeekbarChanged(float percent);
	}
	public void setOnNewBgItemClickListener(OnNewBgItemClickListener l) {
		mListener = l;
	}
	
	public SquareBgBarNewView(Context context) {
		super(context);
		mContext = context;
		init(context);
	}

	public SquareBgBarNewView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init(context);
	}

	public SquareBgBarNewView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init(context);
	}
	
	private void init(Context context) {
		LayoutInflater li = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		li.inflate(R.layout.view_bg, this, true);

		bgListView = (WBHorizontalListView) findViewById(R.id.horizontalListView1);

		bgListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Both checks are needed because a tap can arrive before a listener is set or
				// after dispose has dropped the adapter.
				if (mListener != null && mBgAdapter != null) {
					mListener.onBgChanged((WBRes) mBgAdapter.getItem(position), position);
				}
			}

		});

		initBgAdapter();
	}
	
	/**
	 * The old adapter is cleared first so that its cell bitmaps are recycled before it is
	 * replaced.
	 */
	public void initBgAdapter(){
		if (mBgAdapter != null) {
			mBgAdapter.clearAll();
		}
		mBgAdapter = new NewBgAdapter(mContext);
		// Cells are 60 dp high and 48 dp wide, with 8 dp of padding split evenly on either side of
		// each icon.
		mBgAdapter.setSize(60, 48, 8);
		bgListView.setAdapter(mBgAdapter);
	}
	
	public void dispose(){
		if (mBgAdapter != null) {
			// The list is detached before clearAll so it stops drawing cells whose bitmaps are
			// about to be recycled.
			bgListView.setAdapter(null);
			mBgAdapter.clearAll();
		}
		mBgAdapter = null;
	}
	
}
