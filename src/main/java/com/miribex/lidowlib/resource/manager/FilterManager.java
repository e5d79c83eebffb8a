package com.miribex.lidowlib.resource.manager;

import android.content.Context;

import com.miribex.lidowlib.widget.FilterModeBar;

import java.util.ArrayList;
import java.util.List;

import org.aurona.instafilter.resource.GPUFilterRes;
import org.aurona.lib.filter.gpu.GPUFilterType;
import org.aurona.lib.resource.WBRes;
import org.aurona.lib.resource.WBRes.LocationType;
import org.aurona.lib.resource.manager.WBManager;

/**
 * Filters of one FilterModeBar mode: the original first, then five soft-light looks, each blending
 * its own texture from filter/<mode>/tex_N.jpg. RETRO and FILM have their own textures; every other
 * mode gets the CLASSIC ones. Soft light is the one blend FilterActivity hands its texture to.
 */
public class FilterManager implements WBManager {

	private Context mContext;
	private List<GPUFilterRes> resList = new ArrayList<GPUFilterRes>();

	public FilterManager(Context context, int mode) {
		mContext = context;
		String folder = "classic";
		if (mode == FilterModeBar.RETRO) {
			folder = "retro";
		} else if (mode == FilterModeBar.FILM) {
			folder = "film";
		}

		// Position 0 is always the unfiltered original, with no texture.
		resList.add(initItem("ori", GPUFilterType.NOFILTER, null));
		for (int i = 1; i <= 5; i++) {
			// Item N of a mode is named after its folder. For RETRO, "retro_3" blends
			// filter/retro/tex_3.jpg.
			resList.add(initItem(folder + "_" + i, GPUFilterType.BLEND_SOFT_LIGHT, "filter/" + folder + "/tex_" + i + ".jpg"));
		}
	}

	/**
	 * The icon is the source thumbnail run through the filter (FilterActivity sets it), so only the
	 * texture is named here.
	 */
	private GPUFilterRes initItem(String name, GPUFilterType type, String texture) {
		GPUFilterRes res = new GPUFilterRes();
		res.setContext(mContext);
		res.setName(name);
		res.setFilterType(type);
		res.setImageFileName(texture);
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
			// Exact, case-sensitive match. The first hit wins, and an unknown name gives null.
			if (r.getName().compareTo(name) == 0) {
				return r;
			}
		}
		return null;
	}

	@Override
	public boolean isRes(String name) {
		// Always false, whatever the name.
		return false;
	}
}
