/*
 * Hosts the adjustment tool strip: it inflates its own layout, finds the ResImageLayout inside it
 * and supplies that layout with an AdjustAdapter on demand. loadAdapter builds a fresh adapter and
 * shows the bar, while clearAdapter releases the adapter and hides the bar. Item clicks pass
 * through a private forwarder to the single public mListener.
 */
package com.miribex.lidowlib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.miribex.lidowlib.R;

import org.aurona.lib.resource.adapter.ResImageAdapter;
import org.aurona.lib.resource.view.ResImageLayout;
import org.aurona.lib.resource.view.ResImageLayout.OnItemClickListener;

public class AdjustModeBar extends RelativeLayout {

	/**
	 * These hold the same values as the AdjustAdapter ids, so the id passed to a click listener
	 * can be compared against them.
	 */
	public final static int BRIGHTNESS = 0xFF01;
	public final static int CONTRAST = 0xFF02;
	public final static int SATURATION = 0xFF03;
    public final static int EXPOSURE = 0xFF04;
    public final static int TEMPERATURE = 0xFF05;
    public final static int SHARPEN = 0xFF06;
    public final static int GAMMA = 0xFF07;
    public final static int HUE = 0xFF08;
    public final static int SHADOW = 0xFF09;
    public final static int HIGHLIGHT = 0xFF10;
    public final static int RCHANNEL = 0xFF11;
    public final static int GCHANNEL = 0xFF12;
    public final static int BCHANNEL = 0xFF13;
    public final static int VIGNEETE = 0xFF14;
    
	private ResImageLayout imgLayout;
	private Context mContext;
	private ResImageAdapter adapter;
    public OnItemClickListener mListener;


	public AdjustModeBar(Context context) {
		super(context);
		init(context);
	}

	public AdjustModeBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	private void init(Context context) {
		LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		li.inflate(R.layout.view_adjust_bar, this, true);
		mContext = context;
		imgLayout = (ResImageLayout) findViewById(R.id.bottomImageLayout);
        // imgLayout is private, so callers register through setItemClickListener and receive
        // clicks only through this forwarder.
        imgLayout.mitemListener = new AdjustItemClickListener();
	}

	public void loadAdapter() {
		// Any earlier adapter is disposed before it is replaced, so repeated calls release the
		// previous adapter first.
		if (adapter != null) {
			adapter.dispose();
			adapter = null;
		}
		adapter = new AdjustAdapter(mContext);
		adapter.setImageItemSize(40, 40);
		imgLayout.setSelectImageLocation(0);
		imgLayout.setAdapter(adapter);
		this.setVisibility(View.VISIBLE);
	}
	
	public void clearAdapter(){
		if(adapter != null){
			adapter.dispose();
			adapter = null;
			imgLayout.setAdapter(null);
		}
		// The bar is hidden even when no adapter was loaded.
		this.setVisibility(View.INVISIBLE);
	}

    public void setItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

	private class AdjustItemClickListener implements OnItemClickListener {

        @Override
        public void ItemClick(View vw, int id, String strMessage) {
        	// resetBarImageView has an empty body, so a click only forwards the view, id and
        	// message, and a null mListener drops the click.
        	resetBarImageView();
            if (mListener != null)
                mListener.ItemClick(vw, id, strMessage);
        }

    }

	private void resetBarImageView() {

	}

	/**
	 * Unlike clearAdapter, this keeps the adapter reference and leaves the layout and the
	 * visibility untouched.
	 */
	public void dispose() {
		if (adapter != null) {
			adapter.dispose();
		}
	}

    
}
