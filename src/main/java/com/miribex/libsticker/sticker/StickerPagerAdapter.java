/*
 * Builds one GridView page per sticker mode except STICKERALL and serves these pages to a
 * ViewPager. Each grid is inflated from the same layout, tagged with its mode and backed by a
 * StikcerAdapter set to that mode. All pages are created once in the constructor and then reused:
 * instantiateItem attaches the stored grid, and destroyItem detaches it and disposes its adapter.
 */
package com.miribex.libsticker.sticker;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.miribex.lidowlib.R;

import java.util.ArrayList;
import java.util.List;

public class StickerPagerAdapter extends PagerAdapter {

	private Context mContext;
	
	private List<GridView> gridViewArrayList;
	
	public StickerPagerAdapter(Context context){
		mContext = context;
		
		gridViewArrayList = new ArrayList<GridView>();
		StickerModeManager.StickerMode[]  modes = StickerModeManager.StickerMode.values();
		for(StickerModeManager.StickerMode m:modes)
        {
			// STICKERALL gets no page, so positions follow the remaining modes in enum order; for
			// example, page 0 is the first mode that is not STICKERALL.
			if (m!=StickerModeManager.StickerMode.STICKERALL) {
				GridView mGridView = (GridView)  LayoutInflater.from(mContext) .inflate(R.layout.sticker_pager_gridview, null, false);
				mGridView.setTag(m);
				
				StikcerAdapter mStikcerAdapter = new StikcerAdapter(mContext);
				mStikcerAdapter.setStickerMode(m);
				mGridView.setAdapter(mStikcerAdapter);
				
				gridViewArrayList.add(mGridView);
			}
		}
		
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		GridView gridview = gridViewArrayList.get(position);
		if (gridview != null){
   		 StikcerAdapter adapter = (StikcerAdapter) gridview.getAdapter();
   		 if (adapter != null){
   			 adapter.dispose();
   		 }
   	    }
		container.removeView(gridview);
	}
	
	/**
	 * Disposes each grid's adapter and empties the list, after which getCount returns 0 and
	 * instantiateItem's get(position) would throw for any position.
	 */
	public void dispose(){
		
		if (gridViewArrayList != null && gridViewArrayList.size() > 0){
			for (int i = 0 ; i < gridViewArrayList.size(); i++){
				GridView gridview = gridViewArrayList.get(i);
				if (gridview != null){
		   		 StikcerAdapter stikcerListAdapter = (StikcerAdapter) gridview.getAdapter();
		   		 if (stikcerListAdapter != null){
		   			stikcerListAdapter.dispose();
		   		 }
		   	    }
			}
			gridViewArrayList.clear();
		}
		
	}

	@Override
	public int getCount() {
		// Returns 0 when the list is null.
		return (gridViewArrayList != null && gridViewArrayList.size() >= 0 ) ? gridViewArrayList.size() : 0; 
	}

	/**
	 * Identity comparison works because instantiateItem returns the GridView itself as the page
	 * key.
	 */
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getItemPosition(Object object) {
		// Always POSITION_UNCHANGED, so notifyDataSetChanged never moves or removes existing pages.
		return POSITION_UNCHANGED;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(gridViewArrayList.get(position));
		return gridViewArrayList.get(position);
	}
	
	/**
	 * Sets one shared listener on every grid currently in the list; the clicked grid's tag holds
	 * its sticker mode.
	 */
	public void setStickerOnItemClickListener(AdapterView.OnItemClickListener listener){
		if (gridViewArrayList != null && gridViewArrayList.size() > 0){
			for (int i = 0 ; i < gridViewArrayList.size(); i++){
				GridView m = gridViewArrayList.get(i);
				if(m!=null){
					m.setOnItemClickListener(listener);
				}
			}
		}
	} 

}
