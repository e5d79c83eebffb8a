/*
 * Keeps the overlay type given at construction and leaves the list empty until initResource fills
 * it with five GPUFilterRes for that type. The lookups only see what the last initResource call
 * built, so they find nothing before it is called.
 */
package com.miribex.lidowlib.resource.manager;

import android.content.Context;

import com.miribex.lidowlib.widget.OverlayModeBar;

import java.util.ArrayList;
import java.util.List;

import org.aurona.instafilter.resource.GPUFilterRes;
import org.aurona.lib.filter.gpu.GPUFilterType;
import org.aurona.lib.resource.WBRes;
import org.aurona.lib.resource.WBRes.LocationType;
import org.aurona.lib.resource.manager.WBManager;

/**
 * Overlay layers of one OverlayModeBar type, filled by initResource: OVERLAY_NOISE gives the noise
 * layers, any other type the texture layers. Items are named "blur_1".."blur_10", the names whose
 * preset strengths OverlayActivity sets; each layer image is also its list icon.
 */
public class OverlayManager implements WBManager {

	private Context mContext;
	private int type;
	private List<GPUFilterRes> resList = new ArrayList<GPUFilterRes>();

	public OverlayManager(Context context, int type) {
		mContext = context;
		this.type = type;
	}

	/**
	 * Clearing first makes a repeated call rebuild the same five items rather than grow the list
	 * to ten.
	 */
	public void initResource() {
		resList.clear();
		// Each item is a name, a blend mode and an asset path. The noise set mixes screen,
		// lighten, soft light and overlay; the texture set uses overlay, multiply, soft light and
		// darken.
		if (type == OverlayModeBar.OVERLAY_NOISE) {
			resList.add(initItem("blur_6", GPUFilterType.BLEND_SCREEN, "overlay/noise/blur_6.jpg"));
			resList.add(initItem("blur_7", GPUFilterType.BLEND_LIGHTEN, "overlay/noise/blur_7.jpg"));
			resList.add(initItem("blur_8", GPUFilterType.BLEND_SCREEN, "overlay/noise/blur_8.jpg"));
			resList.add(initItem("blur_9", GPUFilterType.BLEND_SOFT_LIGHT, "overlay/noise/blur_9.jpg"));
			resList.add(initItem("blur_10", GPUFilterType.BLEND_OVERLAY, "overlay/noise/blur_10.jpg"));
		} else {
			resList.add(initItem("blur_1", GPUFilterType.BLEND_OVERLAY, "overlay/texture/blur_1.jpg"));
			resList.add(initItem("blur_2", GPUFilterType.BLEND_MULTIPLY, "overlay/texture/blur_2.jpg"));
			resList.add(initItem("blur_3", GPUFilterType.BLEND_SOFT_LIGHT, "overlay/texture/blur_3.jpg"));
			resList.add(initItem("blur_4", GPUFilterType.BLEND_OVERLAY, "overlay/texture/blur_4.jpg"));
			resList.add(initItem("blur_5", GPUFilterType.BLEND_DARKEN, "overlay/texture/blur_5.jpg"));
		}
	}

	/**
	 * The same asset path serves as both the list icon and the blended image, and both are read
	 * from assets.
	 */
	private GPUFilterRes initItem(String name, GPUFilterType filterType, String layer) {
		GPUFilterRes res = new GPUFilterRes();
		res.setContext(mContext);
		res.setName(name);
		res.setFilterType(filterType);
		res.setIconFileName(layer);
		res.setIconType(LocationType.ASSERT);
		res.setImageFileName(layer);
		res.setImageType(LocationType.ASSERT);
		return res;
	}

	@Override
	public int getCount() {
		return resList.size();
	}

	@Override
	public WBRes getRes(int pos) {
		return resList.get(pos);
	}

	@Override
	public WBRes getRes(String name) {
		for (int i = 0; i < resList.size(); i++) {
			WBRes r = resList.get(i);
			if (r.getName().compareTo(name) == 0) {
				return r;
			}
		}
		return null;
	}

	@Override
	public boolean isRes(String name) {
		return false;
	}
}
