/*
 * Horizontal strip of background choices taken from its own SquareBgIconManager, shown through a
 * WBScrollBarArrayAdapter. Taps are classified and passed to an optional listener: color entries
 * and the "blur" entry go to onBgItemClicked with an action code, and every other entry goes to
 * resourceChanged. dispose releases the list and adapter, after which the view is not usable.
 */
package com.miribex.lidowlib.widget.square;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.miribex.lidowlib.R;

import org.aurona.lib.resource.WBColorRes;
import org.aurona.lib.resource.WBRes;
import org.aurona.lib.resource.manager.WBManager;
import org.aurona.lib.resource.widget.WBHorizontalListView;
import org.aurona.lib.resource.widget.WBScrollBarArrayAdapter;

public class SquareSubBarBgView extends FrameLayout implements
		AdapterView.OnItemClickListener {

	/**
	 * Callback set by the host; may stay null, in which case taps only move the selection.
	 */
	public interface OnSquareSubBarBgViewListener {
		public void onBgItemClicked(int action, WBRes res);

		public void resourceChanged(WBRes res, String name, int count, int pos);
	}

	/**
	 * Action codes; this class only sends COMMON_PURE_COLOR and COMMON_BLUR.
	 */
	public static final int COMMON_SCALETYPE = 1;
	public static final int COMMON_PURE_COLOR = 2;

	public static final int COMMON_BLUR = 3;
	public static final int COMMON_MOSAIC = 4;

	public static final int COMMON_PUZZLE = 5;
	public static final int COMMON_GRADIENT_COLOR = 6;
	public static final int COMMON_IMAGE = 7;
	
	public static final int COMMON_DOUBLE_BLUR =8;
	
	protected WBScrollBarArrayAdapter scrollBarAdapter;
	private WBHorizontalListView toolView;
	/**
	 * A new manager per view, not the shared instance.
	 */
	private SquareBgIconManager commonIconManager = null;
	
	public OnSquareSubBarBgViewListener mListener;

	private boolean isShowTofill = true;
	
	/**
	 * The layout must be inflated before the list view is looked up, and the list view must exist
	 * before setAdapter runs.
	 */
	public SquareSubBarBgView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater li = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		li.inflate(R.layout.view_size_common, this, true);

		commonIconManager = new SquareBgIconManager(context);
		
		toolView = (WBHorizontalListView) findViewById(R.id.horizontalListView1);
		setAdapter(commonIconManager);
	}

	public void setOnSquareBglickedListener(
			OnSquareSubBarBgViewListener listener) {
		mListener = listener;
	}

	/**
	 * Copies every resource into an array by index, builds a 70 dp wide item adapter with the
	 * first item selected, and attaches it with this view as click handler.
	 */
	private void setAdapter(WBManager manager) {
		int resCount = manager.getCount();
		WBRes[] res = new WBRes[resCount];
		for (int i = 0; i < resCount; i++) {
			res[i] = manager.getRes(i);
		}

		scrollBarAdapter = null;
		scrollBarAdapter = new WBScrollBarArrayAdapter(getContext(), res);
		scrollBarAdapter.setViewWidthDp(70);
		scrollBarAdapter.setImageBorderViewLayout(70, 62, 62);
		scrollBarAdapter.setSelectPosition(0);
		toolView.setAdapter(scrollBarAdapter);
		toolView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) 
	{
		// The highlight moves before the listener check, so it changes even when no listener is
		// set.
		scrollBarAdapter.setSelectPosition(pos);

		WBScrollBarArrayAdapter adapter = (WBScrollBarArrayAdapter) toolView.getAdapter();
		WBRes res = adapter.getItem(pos);
				
		// E.g. position 0 (white) sends COMMON_PURE_COLOR, position 2 sends COMMON_BLUR, and
		// position 3 (bg_04) calls resourceChanged(res, "ImageRes", 23, 3).
		if (res instanceof WBColorRes) 
		{
			WBColorRes colorRes = (WBColorRes) res;
			if (mListener != null) {
				mListener.onBgItemClicked(COMMON_PURE_COLOR, colorRes);
			}
		} else {
			   if(res.getName().compareTo("blur") == 0){
				   if (mListener != null) {
					mListener.onBgItemClicked(COMMON_BLUR, res);
				}
				   
			   }else{
				   if(mListener != null){
					   mListener.resourceChanged(res, "ImageRes", adapter.getCount(), pos);
				   }
			   }
		}
	}

	/**
	 * Detaches and drops the adapter and list view; setAdapter and onItemClick use these fields,
	 * so the view must not be used afterwards.
	 */
	public void dispose() {
		if (toolView != null) {
			toolView.setAdapter(null);
			toolView = null;
		}
		if (scrollBarAdapter != null) {
			scrollBarAdapter.dispose();
			scrollBarAdapter = null;
		}
	}
}
