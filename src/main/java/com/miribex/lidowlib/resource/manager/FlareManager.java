package com.miribex.lidowlib.resource.manager;

import android.content.Context;

import com.miribex.lidowlib.resource.res.FlareRes;

import java.util.ArrayList;
import java.util.List;

import org.aurona.lib.resource.WBRes;
import org.aurona.lib.resource.WBRes.LocationType;
import org.aurona.lib.resource.manager.WBManager;

/**
 * The flare groups: each item names an asset folder flares/flares_N/ holding the flareinfo.xml that
 * FlareFactory reads, and an icon.png for the list.
 */
public class FlareManager implements WBManager {

	private List<FlareRes> resList = new ArrayList<FlareRes>();

	public FlareManager(Context context) {
		// Four groups, "flare_1" to "flare_4", in flares/flares_1/ to flares/flares_4/.
		for (int i = 1; i <= 4; i++) {
			resList.add(initItem(context, "flare_" + i, "flares/flares_" + i + "/"));
		}
	}

	/**
	 * The folder path ends with "/", since FlareFactory appends file names to it directly.
	 */
	private FlareRes initItem(Context context, String name, String folder) {
		FlareRes res = new FlareRes();
		res.setContext(context);
		res.setName(name);
		res.setIconFileName(folder + "icon.png");
		res.setIconType(LocationType.ASSERT);
		// The flare path is the folder itself, not a file in it.
		res.setFlarePath(folder);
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
			// Exact, case-sensitive match; an unknown name gives null.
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
