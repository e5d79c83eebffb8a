package com.miribex.lisquare.resource.border;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import org.aurona.lib.resource.WBRes;
import org.aurona.lib.ui.HorizontalListView;

/**
 * The Border tab's bar: a horizontal list of SquareUiFrameManager's frames, each drawn by
 * FrameIconAdapter over the cached "bordrori" thumbnail; a tap reports the frame and its position.
 */
public class SquareUiFrameToolBarView extends FrameLayout implements
		AdapterView.OnItemClickListener {

	public interface OnSquareUiFrameToolBarViewListener {
		void onFrameClick(WBRes res, int pos);
	}

	private OnSquareUiFrameToolBarViewListener mListener;
	private SquareUiFrameManager mManager;
	private FrameIconAdapter mAdapter;
	private HorizontalListView mListView;

	public SquareUiFrameToolBarView(Context context, int selected) {
		super(context);
		mManager = new SquareUiFrameManager(context);
		// Filled in the manager's order, so list position i shows getRes(i); onItemClick depends
		// on this to look the frame up by position.
		WBRes[] resArray = new WBRes[mManager.getCount()];
		for (int i = 0; i < resArray.length; i++) {
			resArray[i] = mManager.getRes(i);
		}
		mAdapter = new FrameIconAdapter(context, resArray);
		// selected is a position in that same order.
		mAdapter.setCurrentSelectPos(selected);
		mListView = new HorizontalListView(context, null);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		addView(mListView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setOnSquareUiFrameToolBarViewListener(OnSquareUiFrameToolBarViewListener listener) {
		mListener = listener;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		if (mListener != null) {
			// The frame comes from the manager, not the adapter. A tap does not move the adapter's
			// selection here.
			mListener.onFrameClick(mManager.getRes(pos), pos);
		}
	}

	/**
	 * Detaches the adapter before freeing its icons; the bar is unusable afterwards.
	 */
	public void dispose() {
		mListView.setAdapter(null);
		mAdapter.dispose();
	}
}
