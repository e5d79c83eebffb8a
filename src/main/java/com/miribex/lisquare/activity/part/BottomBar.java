/*
 * Hosts the bottom tab strip. init inflates the bar and installs an inner click listener on its
 * ResImageLayout, and loadAdapter attaches a new BottomAdapter with 28 dp icons. A click is passed
 * on to the listener given to setItemClickListener. After that, captions are recolored through the
 * TextView references that BottomAdapter stored in each item map: the clicked tab turns pink-red
 * and the rest turn black. clearAdapter disposes the adapter and hides the bar, so loadAdapter has
 * to run again before clicks or clearSelectViewBackImage have any items to work on.
 */
package com.miribex.lisquare.activity.part;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miribex.lidowlib.R;

import java.util.Map;

import org.aurona.lib.resource.adapter.ResImageAdapter;
import org.aurona.lib.resource.view.ResImageLayout;
import org.aurona.lib.sysutillib.PreferencesUtil;

public class BottomBar extends RelativeLayout{
	private Context mContext;
	
	public static final int ADJUST = 1;
	private ResImageLayout imgLayout;
	private ResImageAdapter adapter;
	public BottomBar(Context context) {
		super(context);
		init(context);
	}
	public BottomBar(Context context ,AttributeSet attrs) {
		super(context,attrs);
		init(context);
	}
	
	private void init(Context context) {
		LayoutInflater li = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		li.inflate(R.layout.view_bottom_bar, this, true);
		mContext = context;
		imgLayout = (ResImageLayout) findViewById(R.id.bottomImageLayout);
		// The layout reports clicks to this inner listener rather than to mListener, so caption
		// coloring happens inside the same callback as the forwarded click.
		imgLayout.mitemListener = new ItemClickListener();
	}

	
	/**
	 * Any previous adapter is disposed before it is replaced, so calling this more than once
	 * leaves only the new adapter attached.
	 */
	public void loadAdapter(){
		if(adapter != null){
			adapter.dispose();
			adapter = null;
		}
		adapter = new BottomAdapter(mContext);
		adapter.setImageItemSize(28, 28);
		imgLayout.setAdapter(adapter);
		setVisibility(View.VISIBLE);
	}
	
	/**
	 * Resets every caption to black as well as clearing the selection background; items whose cell
	 * has not been built yet have no stored TextView and are skipped.
	 */
	public void clearSelectViewBackImage(){		
		imgLayout.clearSelectViewBackImage();
		try {
			for(int i = 0; i < adapter.getCount();i++){
				Map<String, Object> item = adapter.getItem(i);
				if(item != null){
					Object obj = item.get("TextViewObgect"); 
					if(obj instanceof TextView){
						((TextView)obj).setTextColor(Color.BLACK);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void clearAdapter(){
		if(adapter != null){
			adapter.dispose();
			adapter = null;
			imgLayout.setAdapter(null);
		}
		setVisibility(View.INVISIBLE);
	}
	
	public ResImageLayout.OnItemClickListener mListener;
	
	public void setItemClickListener(ResImageLayout.OnItemClickListener listener){
		mListener = listener;
	}

	private class ItemClickListener implements ResImageLayout.OnItemClickListener {

		@Override
		public void ItemClick(View vw, int id, String strMessage) {
			// If no external listener is set, the click is dropped completely, including the
			// caption recoloring below.
			if (mListener != null) {
				mListener.ItemClick(vw, id, strMessage);
				adapter.notifyDataSetChanged();
				try {
					for(int i = 0; i < adapter.getCount();i++){
						Map<String, Object> item = adapter.getItem(i);
						if(item != null){
							if(id == ((Integer)item.get("id"))){
								Object obj = item.get("TextViewObgect"); 
								if(obj instanceof TextView){
									((TextView)obj).setTextColor(Color.rgb(255, 54, 92));
								}
								
							}
							else{
								Object obj = item.get("TextViewObgect"); 
								if(obj instanceof TextView){
									((TextView)obj).setTextColor(Color.BLACK);
								}	
							}
						}
					}
					
					// On the first flare click, the flare tab's background (index 8) is cleared once
					// and a preference flag is saved so later clicks skip this.
					if(id == ClickedIdConfig.BOTTOM_FLARE)
					{
						if(PreferencesUtil.get(getContext(), "temp", "click_new_flare_btn") == null){
							Map<String, Object> item = adapter.getItem(8);
							Object obj = item.get("ImageViewObgect");
							if(obj instanceof View){
								((View)obj).setBackgroundColor(Color.TRANSPARENT);
							}
							PreferencesUtil.save(getContext(), "temp", "click_new_flare_btn", "yes");
						}
					}	
				} catch (Exception e) {
					e.printStackTrace();
				}		
			}
		}
	}
}
